package com.calterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorRulesTest {

    @Test
    public void contrastColorIsBlackOnLightAndWhiteOnDark() {
        assertEquals(Color.BLACK, ColorUtils.getContrastColor(Color.YELLOW));
        assertEquals(Color.BLACK, ColorUtils.getContrastColor(0xFF808080));
        assertEquals(Color.WHITE, ColorUtils.getContrastColor(0xFF7F7F7F));
        assertEquals(Color.WHITE, ColorUtils.getContrastColor(Color.BLUE));
    }

    @Test
    public void adjustColorScalesChannelsUpTo255AndKeepsAlpha() {
        assertEquals(0x80643219, ColorUtils.adjustColor(0x80C86432, 0.5f));
        assertEquals(0xFFFFFFFF, ColorUtils.adjustColor(0xFF808080, 2f));
    }

    @Test
    public void toProgressRefusesWhatIsNoChannelValue() {
        assertEquals(255, ColorProgress.toProgress("255"));
        for (String text : new String[] {"", "red", "300", "-1", "1.5"}) {
            assertEquals(text, -1, ColorProgress.toProgress(text));
        }
    }

    @Test
    public void defaultColorsDifferAndTextReadsOnFill() {
        Context context = RuntimeEnvironment.getApplication();
        int fill = ColorUtils.getSavedColor(context, 1);
        int stroke = ColorUtils.getSavedColor(context, 2);
        int text = ColorUtils.getSavedColor(context, 3);
        assertNotEquals(fill, stroke);
        assertNotEquals(stroke, text);
        assertEquals(ColorUtils.getContrastColor(fill), text);
    }
}
