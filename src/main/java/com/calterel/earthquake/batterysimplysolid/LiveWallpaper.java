/*
 * Runs a live wallpaper that redraws a battery graphic, and optionally its charge percentage,
 * about every 100 ms while the wallpaper is visible. Each time the system asks for an engine, the
 * service reads three saved colors and builds a text paint and rect in its own fields, which every
 * engine then draws with. The engine's drawFrame locks the surface canvas, delegates drawing to
 * BatteryDrawer, posts the frame, and then reschedules itself through a Handler. Visibility
 * changes start and stop that loop, and surface destruction or engine destruction stop it.
 */
package com.calterel.earthquake.batterysimplysolid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.calterel.ui.ColorUtils;

public class LiveWallpaper extends WallpaperService {

    /**
     * These colors are overwritten on every onCreateEngine call and read by every engine, so
     * creating a new engine also changes what older engines draw.
     */
    int fillColor;

    int strokeColor;

    int textColor;

    /**
     * textPaint and textBounds are made once per engine creation and reused by drawPercentage on
     * every frame.
     */
    Paint textPaint;

    Rect textBounds;

    @Override
    public Engine onCreateEngine() {

        // get colors
        fillColor = ColorUtils.getSavedColor(getBaseContext(), 1);

        strokeColor = ColorUtils.getSavedColor(getBaseContext(), 2);

        textColor = ColorUtils.getSavedColor(getBaseContext(), 3);

        // paints and rects for text
        textBounds = new Rect();
        textPaint = new Paint();

        // create an instance of wallpaper engine
        return new WallpaperEngine();
    }

    //class that handles wallpaper drawing
    private class WallpaperEngine extends Engine {

        /**
         * A Handler built with no Looper binds to the thread constructing the engine, so
         * drawRunnable always runs on that thread.
         */
        private final Handler handler = new Handler();

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        /**
         * Starts true so that a drawFrame triggered by onSurfaceChanged before any visibility
         * callback still starts the loop.
         */
        private boolean visible = true;

        private void drawFrame() {

            // draw on the surface canvas
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas canvas = null;

            // The finally block unlocks and posts the canvas even if drawing throws; a null canvas
            // means nothing was locked, so nothing is posted.
            try {

                canvas = holder.lockCanvas();

                if (canvas != null) {

                    // draw the battery
                    BatteryDrawer.drawBattery(getBaseContext(), canvas,
                            fillColor, strokeColor);

                    // battery percentage
                    int batLevel = ((BatteryManager) getBaseContext()
                            .getSystemService(Context.BATTERY_SERVICE))
                            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);


                    // draw the percentage text if enabled
                    if (BatteryDrawer.shouldDrawPercentage(getBaseContext())) {
                        BatteryDrawer.drawPercentage(getBaseContext(),
                                textPaint, canvas,
                                Integer.toString(batLevel),
                                textColor, textBounds);
                    }
                }

            } finally {
                if (canvas != null)
                    // post the drawn frame
                    holder.unlockCanvasAndPost(canvas);
            }

            // frame rate handler
            handler.removeCallbacks(drawRunnable);

            // A 100 ms delay gives roughly ten frames per second; when hidden, nothing is
            // rescheduled.
            if (visible) {
                // only draw every 100ms
                handler.postDelayed(drawRunnable, 100);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clearing visible as well as the queue keeps any later drawFrame call from
            // rescheduling itself.
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // redraw when the surface changes
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // start drawing when visible, stop when hidden
            this.visible = visible;
            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

    }
}
