package com.calterel.earthquake.batterysimplysolid;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));

    private final ShadowLegacyCanvas drawn = Shadow.extract(canvas);

    private WallpaperService.Engine engine;

    /**
     * Saves fill, stroke and text colors and the level, then creates the service and its engine
     * as the system does, on a 300 x 600 surface, which draws the first frame.
     */
    private void start(int level) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color1", Color.RED)
                .putInt("color2", Color.BLUE).putInt("color3", Color.YELLOW).commit();
        setLevel(level);
        engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        ReflectionHelpers.setField(Shadow.extract(engine.getSurfaceHolder().getSurface()),
                "canvas", canvas);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 600);
    }

    /**
     * Sets the level that BatteryManager reports.
     */
    private void setLevel(int level) {
        shadowOf(context.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    /**
     * Frames drawn so far: each draws three rects.
     */
    private int frames() {
        return drawn.getRectPaintHistoryCount() / 3;
    }

    @Test
    public void frameDrawsBatteryInSavedColorsFilledToLevel() {
        start(50);
        RectPaintHistoryEvent fill = drawn.getDrawnRect(0);
        assertEquals(Color.RED, fill.paint.getColor());
        assertEquals(300f, fill.top, 0);
        assertEquals(400f, fill.bottom, 0);
        assertEquals(Color.BLUE, drawn.getDrawnRect(1).paint.getColor());
        assertEquals(Color.BLUE, drawn.getDrawnRect(2).paint.getColor());

        setLevel(100);
        idleMainLooper(100, MILLISECONDS);
        assertEquals(200f, drawn.getDrawnRect(3).top, 0);
    }

    @Test
    public void percentageFollowsSetting() {
        start(42);
        assertEquals("42%", drawn.getDrawnTextEvent(0).text);
        assertEquals(Color.YELLOW, drawn.getDrawnTextEvent(0).paint.getColor());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(BatteryDrawer.SHOW_PERCENTAGE, false).commit();
        idleMainLooper(100, MILLISECONDS);
        assertEquals(2, frames());
        assertEquals(1, drawn.getTextHistoryCount());
    }

    @Test
    public void framesRepeatWhileVisible() {
        start(50);
        idleMainLooper(300, MILLISECONDS);
        assertEquals(4, frames());

        engine.onVisibilityChanged(false);
        idleMainLooper(300, MILLISECONDS);
        assertEquals(4, frames());

        engine.onVisibilityChanged(true);
        idleMainLooper(300, MILLISECONDS);
        assertEquals(8, frames());

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        idleMainLooper(300, MILLISECONDS);
        assertEquals(8, frames());

        engine.onVisibilityChanged(true);
        engine.onDestroy();
        idleMainLooper(300, MILLISECONDS);
        assertEquals(8, frames());
    }
}
