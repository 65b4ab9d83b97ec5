/*
 * Formats a packed color int as the texts the settings fields show: the hex code without alpha,
 * and each channel as a decimal string that ColorProgress.toProgress can read back.
 */
package com.calterel.ui;

import android.graphics.Color;

/**
 * Texts that name a color or one of its channels.
 */
class ColorNames {

    /**
     * The color's code, "#rrggbb", without alpha.
     */
    static String getColorText(int color) {
        // Masking drops alpha, and %06x zero-pads to six lowercase digits: 0xFF336699 gives
        // "#336699".
        return String.format("#%06x", color & 0xFFFFFF);
    }

    /**
     * The red channel, "0" to "255".
     */
    static String getRedText(int color) {
        return Integer.toString(Color.red(color));
    }

    /**
     * The green channel, "0" to "255".
     */
    static String getGreenText(int color) {
        return Integer.toString(Color.green(color));
    }

    /**
     * The blue channel, "0" to "255".
     */
    static String getBlueText(int color) {
        return Integer.toString(Color.blue(color));
    }
}
