/*
 * Tests the text screen: typing, the style toggles, colour, size, shader and font controls, and
 * how Save and Back end the screen. Native graphics mode lets the saved bitmap be read pixel by
 * pixel. Each test builds a fresh screen and grabs its text field; click idles the looper after
 * each click, so handler work is done before the asserts. Save leaves the cropped text picture in
 * the static Act_TextEffect.savedBitmap, which the shadow editor reads after the result comes
 * back.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// The text editor styles the typed text and hands it back as a cropped bitmap.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditorTest {
    private Act_TextEffect activity;
    private EditText text;

    @Before
    public void open() {
        // Idling after setup runs posted work, so views such as FLText have their sizes.
        activity = Robolectric.buildActivity(Act_TextEffect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        text = activity.findViewById(R.id.texteffect_tabtxt_demo);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextIsSavedAsCroppedBitmap() {
        text.setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.ivSave);

        Bitmap saved = Act_TextEffect.savedBitmap;
        assertNotNull(saved);
        int frameW = activity.findViewById(R.id.FLText).getWidth();
        int frameH = activity.findViewById(R.id.FLText).getHeight();
        // Smaller than the FLText frame in both directions: the bitmap is cropped around the text
        // rather than copied from the frame.
        assertTrue(saved.getWidth() < frameW && saved.getHeight() < frameH);
        boolean drawn = false;
        // Any pixel with alpha above 0 in the middle row shows the text was actually drawn.
        for (int x = 0; x < saved.getWidth(); x++) {
            drawn |= Color.alpha(saved.getPixel(x, saved.getHeight() / 2)) > 0;
        }
        assertTrue(drawn);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextShowsErrorAndStays() {
        click(R.id.ivSave);
        // Empty text sets an error on the field, and the screen stays open.
        assertEquals("Please Enter Text", text.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void boldItalicAndUnderlineToggle() {
        text.setText("Hello");
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
        // Each style button toggles; a second click goes back to NORMAL.
        click(R.id.bold);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        click(R.id.bold);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
        click(R.id.italic);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        click(R.id.italic);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());

        // Underline works through the paint flag, not the typeface.
        click(R.id.underline);
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        click(R.id.underline);
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    @Test
    public void presetColourAndSizeChangeText() {
        text.setText("Hello");
        click(R.id.la_color);
        click(R.id.c1);
        assertEquals(Color.RED, text.getCurrentTextColor());

        click(R.id.la_size);
        ((SeekBar) activity.findViewById(R.id.size_seek)).setProgress(50);
        // Progress 50 means 50 sp, so the size in pixels is 50 times scaledDensity.
        assertEquals(50 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
    }

    @Test
    public void partSelectionIsRecordedAndColoured() {
        text.setText("Hello");
        text.requestFocus();
        // With characters 1 to 3 selected, the colour is recorded as one span with those bounds,
        // and the field's current colour becomes blue as well.
        text.setSelection(1, 3);
        click(R.id.c3);
        assertEquals(1, activity.spanList.size());
        assertEquals(1, activity.spanList.get(0).start);
        assertEquals(3, activity.spanList.get(0).end);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
    }

    @Test
    public void shaderSetsPaintShaderAndNoneClearsIt() {
        text.setText("Hello");
        click(R.id.la_shader);
        click(R.id.sh5);
        assertNotNull(text.getPaint().getShader());
        // sh clears the shader that sh5 set.
        click(R.id.sh);
        assertNull(text.getPaint().getShader());

        // a colour from the picker replaces the shader, as the colour buttons do
        click(R.id.sh5);
        click(R.id.colorpicker);
        // Confirming the picker dialog applies its colour and drops the shader.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text.getPaint().getShader());
    }

    @Test
    public void pickedFontIsSetOnText() {
        Spinner spinner = activity.findViewById(R.id.spinnerFont);
        // 24 fonts; choosing position 3 sets the very Typeface stored at fontList index 3.
        assertEquals(24, spinner.getCount());
        Typeface before = text.getTypeface();
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.fontList.get(3), text.getTypeface());
        assertNotEquals(before, text.getTypeface());
    }

    @Test
    public void backLeavesWithoutResult() {
        text.setText("Hello");
        click(R.id.ivBack);
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_CANCELED and no result intent, even with text typed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
