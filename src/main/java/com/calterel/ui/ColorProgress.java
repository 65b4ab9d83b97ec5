/*
 * Checks a typed channel value and returns -1 rather than throwing, so a caller can show an error
 * with one comparison.
 */
package com.calterel.ui;

/**
 * Turns a channel's text into a seek bar progress.
 */
class ColorProgress {

    /**
     * The channel value 0 to 255 that text holds, or -1 when it holds no whole number in that
     * range.
     */
    static int toProgress(String text) {
        try {
            int value = Integer.parseInt(text);
            // "300" and "-1" parse but fall outside the range, so they give -1 just as unparsable
            // text does.
            return value >= 0 && value <= 255 ? value : -1;
        } catch (NumberFormatException e) {
            // Empty text, letters and numbers beyond int range all land here.
            return -1;
        }
    }
}
