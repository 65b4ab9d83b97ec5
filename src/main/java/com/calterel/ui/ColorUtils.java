/*
 * Keeps the three wallpaper colors in default shared preferences under "color" plus the index. The
 * settings screen and the drawer therefore read and write the same keys, and the defaults apply
 * until a color is saved. It also derives colors from others: black or white for contrast, and a
 * copy with its channels scaled.
 */
package com.calterel.ui;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The wallpaper's saved colors, by index: 1 fill, 2 stroke, 3 text.
 */
public class ColorUtils {

    /**
     * Index appended gives the keys "color1", "color2" and "color3".
     */
    private static final String COLOR_KEY = "color";

    /**
     * Green fill, light grey stroke, white text that reads on the green.
     */
    private static final int[] DEFAULT_COLORS = {0xFF2E7D32, 0xFFE0E0E0, 0xFFFFFFFF};

    /**
     * The color saved for index 1, 2 or 3, else its default.
     */
    public static int getSavedColor(Context context, int index) {
        // An index outside 1 to 3 throws ArrayIndexOutOfBoundsException from the default lookup
        // before the preferences are read.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(COLOR_KEY + index, DEFAULT_COLORS[index - 1]);
    }

    /**
     * Saves color for index 1, 2 or 3, where getSavedColor reads it.
     */
    static void saveColor(Context context, int index, int color) {
        // apply writes to disk later but updates the in-memory preferences at once, so an
        // immediate getSavedColor sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(COLOR_KEY + index, color).apply();
    }

    /**
     * Black for a light color, white for a dark one, by the color's luminance.
     */
    static int getContrastColor(int color) {
        // Weighted sum of the channels, ranging from 0 to 255, with green counting most.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color);
        // The threshold is half of 255. 0xFF808080 gives 128, which is black; 0xFF7F7F7F gives
        // 127, which is white.
        return luminance > 127.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Red, green and blue multiplied by factor, each kept at 255 at most; alpha stays.
     */
    static int adjustColor(int color, float factor) {
        // Example: 0x80C86432 by 0.5 gives 0x80643219, since 200, 100 and 50 halve to 100, 50 and
        // 25.
        return Color.argb(Color.alpha(color), scale(Color.red(color), factor),
                scale(Color.green(color), factor), scale(Color.blue(color), factor));
    }

    /**
     * One channel multiplied by factor, rounded and kept at 255 at most.
     */
    private static int scale(int channel, float factor) {
        // Example: 128 by 2 is 256, which is capped to 255.
        return Math.min(255, Math.round(channel * factor));
    }
}
