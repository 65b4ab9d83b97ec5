/*
 * Renders one wallpaper frame onto a canvas it is handed. drawBattery paints the background, then
 * the fill and the outline from the level that BatteryManager reports. drawPercentage centres a
 * label on the canvas middle, which is also the battery's middle, because the body spans one width
 * above and one width below the vertical centre. shouldDrawPercentage reads the switch that
 * SettingsActivity saves under SHOW_PERCENTAGE, so a caller can decide whether to draw the label.
 * drawBattery has to run first, since its background covers whatever the canvas held before.
 */
package com.calterel.earthquake.batterysimplysolid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

/**
 * Draws the battery and its percentage, centred on the wallpaper's canvas.
 */
public class BatteryDrawer {

    /**
     * The saved setting: whether the percentage shows.
     */
    public static final String SHOW_PERCENTAGE = "show_percentage";

    /**
     * A dark background, then a battery a third of the shorter side wide and twice that high,
     * outlined in strokeColor, filled in fillColor up to the level.
     */
    static void drawBattery(Context context, Canvas canvas, int fillColor, int strokeColor) {
        canvas.drawColor(0xFF101010);
        // On a 300 x 600 canvas the shorter side is 300, so width is 100, left is 100, top is 200
        // and bottom is 400.
        int width = Math.min(canvas.getWidth(), canvas.getHeight()) / 3;
        int left = (canvas.getWidth() - width) / 2;
        int top = canvas.getHeight() / 2 - width;
        int bottom = top + 2 * width;
        int level = ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Clamping keeps any reported value outside 0 to 100 from drawing the fill above the top
        // or below the bottom.
        level = Math.max(0, Math.min(100, level));

        Paint paint = new Paint();
        paint.setColor(fillColor);
        // The fill rises from the bottom by 2 * width * level / 100; multiplying before dividing
        // keeps integer precision. Level 50 on 300 x 600 gives 400 - 100 = 300.
        canvas.drawRect(left, bottom - 2 * width * level / 100, left + width, bottom, paint);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke scales with the battery: width 100 gives 5 pixels.
        paint.setStrokeWidth(width / 20f);
        canvas.drawRect(left, top, left + width, bottom, paint);
        // The terminal cap spans the middle third of the body's width and is width / 6 high,
        // sitting on top of the body.
        canvas.drawRect(left + width / 3, top - width / 6, left + 2 * width / 3, top, paint);
    }

    /**
     * The saved percentage setting; true when none is saved.
     */
    public static boolean shouldDrawPercentage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SHOW_PERCENTAGE, true);
    }

    /**
     * Draws text and "%" in textColor, 32dp high, centred in the battery, measured into textBounds.
     */
    static void drawPercentage(Context context, Paint paint, Canvas canvas, String text,
                               int textColor, Rect textBounds) {
        String percentage = text + "%";
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // Scaling by density turns 32 into 32dp, so the label keeps its size across screens.
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
        paint.getTextBounds(percentage, 0, percentage.length(), textBounds);
        // Bounds are measured from the baseline, so subtracting their centre puts the text's
        // visual centre, not its baseline, at the canvas centre.
        canvas.drawText(percentage, canvas.getWidth() / 2f - textBounds.exactCenterX(),
                canvas.getHeight() / 2f - textBounds.exactCenterY(), paint);
    }
}
