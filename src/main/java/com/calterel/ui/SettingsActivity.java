/*
 * Edits one saved color at a time, the one chosen in the first dropdown, through three linked
 * inputs: the hex code field, the three channel fields and their seek bars. The field color always
 * holds the color on screen. Each input recomputes it, from the bars or from the parsed code, and
 * then calls a ViewUpdater method to repaint the page and bring the other inputs into line.
 * Nothing is stored until the save button writes color under the current index, while the
 * percentage dropdown saves as soon as an item is chosen.
 */
package com.calterel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calterel.earthquake.batterysimplysolid.BatteryDrawer;
import com.calterel.earthquake.batterysimplysolid.R;

/**
 * The wallpaper's settings: its fill, stroke and text colors, and whether the percentage shows.
 */
public class SettingsActivity extends Activity {

    private View view;
    private TextView textView1, textView2, textView3;
    private AutoCompleteTextView autoTextView1, autoTextView2;
    private EditText editText, redText, greenText, blueText;
    private SeekBar seekBar1, seekBar2, seekBar3;

    /**
     * The color shown, and its index: 1 fill, 2 stroke, 3 text.
     */
    private int color, index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        view = findViewById(R.id.view);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        autoTextView1 = findViewById(R.id.autoTextView1);
        autoTextView2 = findViewById(R.id.autoTextView2);
        editText = findViewById(R.id.editText);
        redText = findViewById(R.id.redText);
        greenText = findViewById(R.id.greenText);
        blueText = findViewById(R.id.blueText);
        seekBar1 = findViewById(R.id.seekBar1);
        seekBar2 = findViewById(R.id.seekBar2);
        seekBar3 = findViewById(R.id.seekBar3);

        // Position 0 maps to index 1, so the order of R.array.colors must match the indexes
        // ColorUtils uses. Reloading on each choice drops any unsaved edits.
        setUpDropDown(autoTextView1, R.array.colors, 0, (parent, item, position, id) -> {
            index = position + 1;
            loadSavedColor();
        });
        // Item 0 means show. The first selection mirrors the saved value, and a choice writes
        // position == 0 at once, without the save button.
        setUpDropDown(autoTextView2, R.array.percentage,
                BatteryDrawer.shouldDrawPercentage(this) ? 0 : 1,
                (parent, item, position, id) -> PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean(BatteryDrawer.SHOW_PERCENTAGE, position == 0).apply());

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by code, when a loaded or typed color moves the bars, is ignored,
                // so it does not start another recomputation and rewrite.
                if (fromUser) {
                    // All three bars are read, which lets this one listener serve every bar.
                    color = barColor();
                    // The channel texts are passed so the fields follow the bar. In the test,
                    // sliding blue to 255 from #336699 shows #3366FF with blue "255".
                    ViewUpdater.applyColorThemeWithTexts(SettingsActivity.this, view, textView1,
                            textView2, autoTextView1, autoTextView2, textView3, editText, redText,
                            greenText, blueText, ColorNames.getRedText(color),
                            ColorNames.getGreenText(color), ColorNames.getBlueText(color), color);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBar1.setOnSeekBarChangeListener(seekBarListener);
        seekBar2.setOnSeekBarChangeListener(seekBarListener);
        seekBar3.setOnSeekBarChangeListener(seekBarListener);
        // Each field drives the bar in the same channel position that barColor reads: red with
        // seekBar1, green with seekBar2, blue with seekBar3.
        listenForChannel(redText, seekBar1);
        listenForChannel(greenText, seekBar2);
        listenForChannel(blueText, seekBar3);

        editText.setOnEditorActionListener((field, actionId, event) -> {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", and throws
                // IllegalArgumentException for anything it cannot read.
                showWithSeekBars(Color.parseColor(editText.getText().toString()));
            } catch (IllegalArgumentException e) {
                // color and the bars stay as they were, and the rejected text stays in the field,
                // as the "#GG" test shows.
                ViewUpdater.showToast(this, getString(R.string.bad_code));
            }
            // Returning false leaves the action unconsumed, so the system's default handling of
            // Done still runs.
            return false;
        });
        findViewById(R.id.save).setOnClickListener(button -> {
            // Writes under whichever index is chosen now, where the wallpaper's next getSavedColor
            // call reads it.
            ColorUtils.saveColor(this, index, color);
            ViewUpdater.showToast(this, getString(R.string.saved));
        });
        loadSavedColor();
    }

    /**
     * Fills dropDown with a string-array, shows the item at selected and opens on a click.
     */
    private void setUpDropDown(AutoCompleteTextView dropDown, int arrayId, int selected,
                               AdapterView.OnItemClickListener listener) {
        // selected must be a valid position in this array, or the setText call below throws.
        String[] items = getResources().getStringArray(arrayId);
        dropDown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        // Passing false stops the dropdown from filtering its list by this text, so every item
        // stays on offer.
        dropDown.setText(items[selected], false);
        // A click opens the full list, so the field works as a picker rather than a typed search.
        dropDown.setOnClickListener(clicked -> dropDown.showDropDown());
        dropDown.setOnItemClickListener(listener);
    }

    /**
     * On Done, moves seekBar to the value typed into field and shows the new color.
     */
    private void listenForChannel(EditText field, SeekBar seekBar) {
        field.setOnEditorActionListener((edited, actionId, event) -> {
            int value = ColorProgress.toProgress(field.getText().toString());
            // A rejected value leaves color and the bar unchanged.
            if (value == -1) {
                ViewUpdater.showToast(this, getString(R.string.bad_channel));
            } else {
                // The bar has to move before barColor reads it, or the new value would be missed.
                ViewUpdater.setProgressAndText(this, seekBar, field, value);
                color = barColor();
                // The variant without texts is used because the edited field already shows its
                // value.
                ViewUpdater.applyColorTheme(this, view, textView1, textView2, autoTextView1,
                        autoTextView2, textView3, editText, redText, greenText, blueText, color);
            }
            return false;
        });
    }

    /**
     * The color that the three seek bars make.
     */
    private int barColor() {
        // Color.rgb gives an opaque color, so any alpha from a typed code is dropped at the next
        // bar or channel edit.
        return Color.rgb(seekBar1.getProgress(), seekBar2.getProgress(), seekBar3.getProgress());
    }

    /**
     * Shows the color saved for the chosen index, with its code.
     */
    private void loadSavedColor() {
        // showWithSeekBars sets color first, and the code text on the next line is built from it.
        showWithSeekBars(ColorUtils.getSavedColor(this, index));
        ViewUpdater.setTextUpper(this, ColorNames.getColorText(color), editText);
    }

    /**
     * Shows newColor on the background, texts, fields and seek bars.
     */
    private void showWithSeekBars(int newColor) {
        // Assigning first keeps color equal to what the page shows, since save and the listeners
        // read this field.
        color = newColor;
        ViewUpdater.applyColorThemeWithSeekBars(this, view, textView1, textView2, autoTextView1,
                autoTextView2, textView3, editText, redText, greenText, blueText, seekBar1,
                seekBar2, seekBar3, color);
    }
}
