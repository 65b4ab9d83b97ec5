/*
 * Pushes color-theme and value updates onto an activity's widgets from any thread by wrapping each
 * change in Activity.runOnUiThread. The theme methods set a background color and use
 * ColorUtils.getContrastColor for label text. They pass that contrast color through
 * ColorUtils.adjustColor with 0.9f for the edit fields, then fill fields with names from
 * ColorNames. The seek-bar variant also moves three bars using ColorProgress.toProgress on the
 * per-channel strings. Nested helpers called inside a runnable are already on the UI thread, so
 * runOnUiThread runs them immediately and their steps keep the written order.
 */
package com.calterel.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

class ViewUpdater {
    /**
     *
     * These functions modify the UI from other threads by running the updates on the activity's UI thread
     * @param activity View activity
     * @param view View
     * @param color Integer
     */
    static void setBackgroundColorOnUi(final Activity activity, final View view,
                                          final int color) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(color);
            }
        });
    }

    /**
     * Sets the background and the contrast text colors, then writes the color's name in upper case
     * into editText. redText, greenText and blueText only get recolored, not rewritten.
     */
    static void applyColorTheme(final Activity activity, final View view, final TextView textView1,
                                final TextView textView2, final EditText autoTextView1,
                                final EditText autoTextView2, final TextView textView3,
                                final EditText editText, final EditText redText, final EditText greenText,
                                final EditText blueText, final int color) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(color);
                // Because this runs on the UI thread, the nested runOnUiThread inside
                // setTextViewColors executes at once, so colors are applied before any text is
                // written below.
                setTextViewColors(activity, ColorUtils.getContrastColor(color), textView1, textView2,
                        autoTextView1, autoTextView2, textView3);
                // The edit fields take a separate color from the labels: the same contrast color,
                // passed through adjustColor with factor 0.9f.
                setEditTextColors(activity, ColorUtils.adjustColor(ColorUtils.getContrastColor(color), 0.9f),
                        editText, redText, greenText, blueText);
                editText
                        .setText(ColorNames.getColorText(color).toUpperCase());
            }
        });
    }

    static void applyColorThemeWithSeekBars(final Activity activity, final View view, final TextView textView1,
                                final TextView textView2, final EditText autoTextView1,
                                final EditText autoTextView2, final TextView textView3,
                                final EditText editText, final EditText redText, final EditText greenText,
                                final EditText blueText, final SeekBar seekBar1, final SeekBar seekBar2,
                                            final SeekBar seekBar3, final int color) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(color);
                setTextViewColors(activity, ColorUtils.getContrastColor(color), textView1, textView2,
                        autoTextView1, autoTextView2, textView3);
                setEditTextColors(activity, ColorUtils.adjustColor(ColorUtils.getContrastColor(color), 0.9f),
                        editText, redText, greenText, blueText);
                // The same ColorNames channel strings feed both the text fields and the seek bars,
                // so a field and its bar stay consistent for a given color.
                setTextUpper(activity, ColorNames.getRedText(color), redText);
                setTextUpper(activity, ColorNames.getGreenText(color), greenText);
                setTextUpper(activity, ColorNames.getBlueText(color), blueText);
                // toProgress converts each channel string to a bar position; setProgress then
                // clamps it to the bar's 0 to max range.
                seekBar1.setProgress(ColorProgress.toProgress(
                        ColorNames.getRedText(color)));
                seekBar2.setProgress(ColorProgress.toProgress(
                        ColorNames.getGreenText(color)));
                seekBar3.setProgress(ColorProgress.toProgress(
                        ColorNames.getBlueText(color)));
            }
        });
    }

    /**
     * text1, text2 and text3 must be non-null, since toUpperCase on null throws. They go to
     * redText, greenText and blueText in that order.
     */
    static void applyColorThemeWithTexts(final Activity activity, final View view, final TextView textView1,
                                         final TextView textView2, final EditText autoTextView1,
                                         final EditText autoTextView2, final TextView textView3,
                                         final EditText editText, final EditText redText, final EditText greenText,
                                         final EditText blueText, final String text1, final String text2, final String text3, final int color) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(color);
                setTextViewColors(activity, ColorUtils.getContrastColor(color), textView1, textView2,
                        autoTextView1, autoTextView2, textView3);
                setEditTextColors(activity, ColorUtils.adjustColor(ColorUtils.getContrastColor(color), 0.9f),
                        editText, redText, greenText, blueText);
                redText.setText(text1.toUpperCase());
                greenText.setText(text2.toUpperCase());
                blueText.setText(text3.toUpperCase());
                // The name field comes from color, not from text1 to text3, so if the supplied
                // texts disagree with color, the name still follows color.
                editText.setText(ColorNames.getColorText(color).toUpperCase());
            }
        });
    }

    /**
     * The field gets the decimal form of value.
     */
    static void setProgressAndText(final Activity activity, final SeekBar seekBar,
                                   final EditText editText, final int value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text gets value unchanged while setProgress clamps to the bar's range, so
                // with a max of 255 a value of 300 shows "300" beside a full bar.
                editText.setText(Integer.toString(value));
                seekBar.setProgress(value);
            }
        });
    }

    static void setHexAndDecimalText(final Activity activity, final SeekBar seekBar,
                                     final EditText hexText, final EditText decText, final int value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // toHexString adds no padding, so 10 gives "A" and 255 gives "FF", and a negative
                // value yields eight hex digits from its two's-complement form.
                hexText.setText(Integer.toHexString(value).toUpperCase());
                decText.setText(Integer.toString(value));
                seekBar.setProgress(value);
            }
        });
    }

    /**
     * Calls Toast directly rather than through runOnUiThread, so it runs on whatever thread calls
     * it.
     */
    static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    static void setTextUpper(Activity activity, final String message, final EditText editText) {
        // toUpperCase runs inside the runnable, so a null message throws on the UI thread rather
        // than in the caller.
        activity.runOnUiThread(() -> editText.setText(message.toUpperCase()));
    }

    /**
     *
     * Private void functions, applying only text color
     */
    private static void setEditTextColors(Activity activity, final int color, final EditText... editTexts) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The varargs array may be empty, in which case the runnable changes nothing.
                for (EditText e : editTexts) {
                    e.setTextColor(color);
                }
            }
        });
    }

    /**
     * Labels receive exactly the color passed in, whereas setEditTextColors callers pass the
     * adjusted one.
     */
    private static void setTextViewColors(Activity activity, final int color, final TextView... textViews) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TextView t : textViews) {
                    t.setTextColor(color);
                }
            }
        });
    }

}
