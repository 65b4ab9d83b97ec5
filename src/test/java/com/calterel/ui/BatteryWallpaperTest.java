/*
 * Robolectric tests that run the wallpaper engine and the settings screen together, checking that
 * colors saved through ColorUtils or through the screen appear in the rects and text recorded on a
 * 300 x 600 canvas. Helpers set the reported battery level, advance the main looper to count
 * frames, and imitate a user typing, sliding and picking dropdown items. assertShows checks the
 * page after each step. The pure helpers getContrastColor, adjustColor and toProgress are tested
 * at boundary values.
 */
package com.calterel.ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calterel.earthquake.batterysimplysolid.LiveWallpaper;
import com.calterel.earthquake.batterysimplysolid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryWallpaperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * 300 x 600 gives a battery 100 wide, with left 100, top 200 and bottom 400, which the
     * asserted rect tops rely on.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
    /**
     * The shadow records every draw call on canvas, so frame counts, rect tops and paint colors
     * can be read back.
     */
    private final ShadowLegacyCanvas drawn = Shadow.extract(canvas);
    private WallpaperService.Engine engine;
    private SettingsActivity activity;

    /**
     * Creates the wallpaper and an engine as the system does; its 300 x 600 surface draws a frame.
     */
    private void startEngine() {
        engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        // These fields are set directly so that drawing on the engine's surface goes to canvas
        // without a real window.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        ReflectionHelpers.setField(Shadow.extract(engine.getSurfaceHolder().getSurface()),
                "canvas", canvas);
        // Reporting the 300 x 600 size makes the engine draw its first frame at once.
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
     * Runs the main looper for millis, then gives the frames drawn so far, three rects each.
     */
    private int framesAfter(long millis) {
        idleMainLooper(millis, MILLISECONDS);
        // Each frame draws three rects: the fill, the body outline and the cap. The count is
        // cumulative because the history is never cleared.
        return drawn.getRectPaintHistoryCount() / 3;
    }

    /**
     * Saves fill #336699 and stroke #EEDDCC, then opens the settings as the system does.
     */
    private void open() {
        ColorUtils.saveColor(context, 1, 0xFF336699);
        ColorUtils.saveColor(context, 2, 0xFFEEDDCC);
        // setup runs the activity through onCreate to resume, so the saved fill is already loaded.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The text of the view with the given id.
     */
    private String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Types text into the field with the given id and presses Done.
     */
    private void type(int id, String text) {
        TextView field = activity.findViewById(id);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Moves the seek bar with the given id as the user does.
     */
    private void slide(int id, int progress) {
        SeekBar seekBar = activity.findViewById(id);
        seekBar.setProgress(progress);
        // setProgress from code reaches the listener with fromUser false, which the activity
        // ignores, so the listener is called again as if the user had moved the bar.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    /**
     * Chooses the second item of the dropdown with the given id.
     */
    private void chooseSecond(int id) {
        // Position 1 is the second item; the activity's listeners read only the position, so null
        // parent and view are enough.
        activity.<AutoCompleteTextView>findViewById(id).getOnItemClickListener()
                .onItemClick(null, null, 1, 1);
    }

    /**
     * Checks the background, the code, the red seek bar and the blue field.
     */
    private void assertShows(int color, String code, int red, String blue) {
        assertEquals(color, ((ColorDrawable) activity.findViewById(R.id.view).getBackground()).getColor());
        assertEquals(code, text(R.id.editText));
        assertEquals(red, activity.<SeekBar>findViewById(R.id.seekBar1).getProgress());
        assertEquals(blue, text(R.id.blueText));
    }

    @Test
    public void frameDrawsBatteryAndPercentageInSavedColors() {
        for (int index = 1; index <= 3; index++) {
            // Saving the colors as the plain ints 1, 2 and 3 makes each paint identifiable by its
            // color.
            ColorUtils.saveColor(context, index, index);
        }
        setLevel(50);
        startEngine();
        assertEquals(1, drawn.getDrawnRect(0).paint.getColor());
        // Level 50: 400 - 2 * 100 * 50 / 100 = 300.
        assertEquals(300f, drawn.getDrawnRect(0).top, 0);
        assertEquals(2, drawn.getDrawnRect(1).paint.getColor());
        assertEquals("50%", drawn.getDrawnTextEvent(0).text);
        assertEquals(3, drawn.getDrawnTextEvent(0).paint.getColor());

        setLevel(100);
        // Rect 3 is the fill of the second frame; at level 100 its top is 400 - 200 = 200.
        assertEquals(2, framesAfter(100));
        assertEquals(200f, drawn.getDrawnRect(3).top, 0);
    }

    @Test
    public void framesRepeatWhileVisible() {
        startEngine();
        // Hiding stops new frames and showing resumes them; after the surface or the engine is
        // destroyed, the count stays unchanged.
        assertEquals(4, framesAfter(300));
        engine.onVisibilityChanged(false);
        assertEquals(4, framesAfter(300));
        engine.onVisibilityChanged(true);
        assertEquals(8, framesAfter(300));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(8, framesAfter(300));
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertEquals(8, framesAfter(300));
    }

    @Test
    public void settingsOpenOnSavedFillColor() {
        open();
        // 0x33 is 51 and 0x99 is 153.
        assertShows(0xFF336699, "#336699", 51, "153");
        // The fill's luminance is about 92.6, below 127.5, so texts on it turn white.
        assertEquals(Color.WHITE,
                activity.<TextView>findViewById(R.id.textView1).getCurrentTextColor());
    }

    @Test
    public void editsRecolorAndRewriteTheOthers() {
        open();
        // Blue moves to 255, so #336699 becomes #3366FF.
        slide(R.id.seekBar3, 255);
        assertShows(0xFF3366FF, "#3366FF", 51, "255");
        // Red typed as 255 moves seekBar1 and gives #FF66FF.
        type(R.id.redText, "255");
        assertShows(0xFFFF66FF, "#FF66FF", 255, "255");
        // 0x10 is 16 and 0x30 is 48, so the bar and the blue field follow the code.
        type(R.id.editText, "#102030");
        assertShows(0xFF102030, "#102030", 16, "48");
    }

    @Test
    public void badValuesToastAndChangeNothing() {
        open();
        // Empty text fails to parse, 256 is out of range, and "#GG" is no color code.
        type(R.id.redText, "");
        assertEquals(activity.getString(R.string.bad_channel), getTextOfLatestToast());
        type(R.id.greenText, "256");
        assertEquals(activity.getString(R.string.bad_channel), getTextOfLatestToast());
        type(R.id.editText, "#GG");
        assertEquals(activity.getString(R.string.bad_code), getTextOfLatestToast());
        // The color and the bars keep #336699 while the field keeps the rejected "#GG".
        assertShows(0xFF336699, "#GG", 51, "153");
    }

    @Test
    public void savedStrokeReachesNewEngine() {
        open();
        // The second item is the stroke, index 2; 0xEE is 238 and 0xCC is 204.
        chooseSecond(R.id.autoTextView1);
        assertShows(0xFFEEDDCC, "#EEDDCC", 238, "204");
        // Red at 0 gives 0xFF00DDCC, which the new engine uses to paint the outline, rect 1.
        slide(R.id.seekBar1, 0);
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.saved), getTextOfLatestToast());
        startEngine();
        assertEquals(0xFF00DDCC, drawn.getDrawnRect(1).paint.getColor());
    }

    @Test
    public void hiddenPercentageLeavesItOut() {
        open();
        // The second percentage item saves false, so the frame draws no text at all.
        chooseSecond(R.id.autoTextView2);
        startEngine();
        assertEquals(0, drawn.getTextHistoryCount());
    }

    @Test
    public void contrastColorIsBlackOnLightAndWhiteOnDark() {
        // 0x80 gives luminance 128 and 0x7F gives 127, one on each side of 127.5.
        assertEquals(0xFF000000, ColorUtils.getContrastColor(0xFF808080));
        assertEquals(0xFFFFFFFF, ColorUtils.getContrastColor(0xFF7F7F7F));
    }

    @Test
    public void adjustColorScalesChannelsUpTo255AndKeepsAlpha() {
        // Alpha 0x80 stays while 0xC8, 0x64 and 0x32 halve to 0x64, 0x32 and 0x19.
        assertEquals(0x80643219, ColorUtils.adjustColor(0x80C86432, 0.5f));
        // 0x80 doubled is 256, capped to 0xFF.
        assertEquals(0xFFFFFFFF, ColorUtils.adjustColor(0xFF808080, 2f));
    }

    @Test
    public void toProgressRefusesWhatIsNoChannelValue() {
        // "" and "red" fail to parse, while "300" and "-1" parse but fall outside 0 to 255.
        for (String text : new String[] {"", "red", "300", "-1"}) {
            assertEquals(text, -1, ColorProgress.toProgress(text));
        }
    }

    @Test
    public void defaultColorsDifferAndTextReadsOnFill() {
        // Nothing is saved in this test, so the defaults are read.
        int stroke = ColorUtils.getSavedColor(context, 2);
        int text = ColorUtils.getSavedColor(context, 3);
        assertNotEquals(stroke, text);
        assertNotEquals(stroke, ColorUtils.getSavedColor(context, 1));
        // The default fill 0xFF2E7D32 has luminance about 92.8, so its contrast color is white,
        // which is the default text color.
        assertEquals(ColorUtils.getContrastColor(ColorUtils.getSavedColor(context, 1)), text);
    }
}
