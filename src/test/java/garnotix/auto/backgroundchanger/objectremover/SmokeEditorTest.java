/*
 * Tests the smoke screen and the shadow editor that its Next button opens, under Robolectric with
 * native graphics, so views can be drawn into bitmaps and their pixels read. Before each test the
 * static BitmapHolder.bitmap is set to a plain red 40x40 bitmap, and external storage is pointed
 * at a folder named after the process. The small helpers click and advance the looper, reach list
 * entries and sample drawn colours. next() presses Next, checks the JPEG written, and builds the
 * editor on the started intent, waiting until its picture shows; every editor test starts from its
 * result.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor2;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.Smoke_effect_Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppLinks;
import unnamed.BitmapHolder;

// The smoke screen (backgrounds, smoke stickers, Next) and the shadow editor it opens.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeEditorTest {
    /**
     * The screen under test; tests reach its views, such as mainFrame, smokeList, lastBgView and
     * topBgView, directly.
     */
    private Smoke_effect_Activity smoke;

    @Before
    public void open() throws Exception {
        // FileProvider keeps, per process, the external storage root it saw first: every test of the run shares one
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(
                Paths.get(System.getProperty("java.io.tmpdir"), "external-" + ProcessHandle.current().pid())));
        // Set before the screen is built; solid red makes this picture easy to recognise in every
        // later pixel check.
        BitmapHolder.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        BitmapHolder.bitmap.eraseColor(Color.RED);
        smoke = Robolectric.buildActivity(Smoke_effect_Activity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs what falls due, so delayed posts such
     * as the editor's 2 s wait really run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(View view) {
        // Idling right after the click finishes the work the handler posted before any assert
        // looks.
        view.performClick();
        idle(0);
    }

    private static View item(View list, int position) {
        // List entries sit inside the list's first child, so position counts from 0 within that
        // inner ViewGroup.
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position);
    }

    private static int pixel(View view) {
        return pixel(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int pixel(View view, int x, int y) {
        // Draws the whole view into a new bitmap of its own size; a view not laid out yet has zero
        // size, and createBitmap rejects that.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static void assertSize(View view, Bitmap bitmap) {
        // Comparing "WxH" strings puts both sizes into the failure message at once.
        assertEquals(view.getWidth() + "x" + view.getHeight(), bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void assertRed(int color) {
        // Red within JPEG tolerance: opaque, red above 240, green below 16; the hex colour becomes
        // the failure message.
        assertTrue(Integer.toHexString(color), Color.alpha(color) == 255 && Color.red(color) > 240 && Color.green(color) < 16);
    }

    // Waits (bounded) until Fresco has faded the picture fully into the drawee, laying the screen out meanwhile.
    private static int loaded(View drawee) throws Exception {
        // At most 300 rounds of 30 ms real sleep plus 20 ms of looper time; the sleep lets
        // background work progress, and the relayout keeps the drawee sized while it fills in.
        for (int i = 0; i < 300 && Color.alpha(pixel(drawee)) < 255; i++) {
            drawee.getRootView().requestLayout();
            Thread.sleep(30);
            idle(20);
        }
        // Returns the last sample even when the fade never finished, so the caller's colour check
        // reports the timeout.
        return pixel(drawee);
    }

    // Next on the smoke screen writes its frame as a JPEG and opens the editor: past its 2 s delay, picture loaded.
    private ActivityImageEditor2 next() throws Exception {
        tap(smoke.findViewById(R.id.smoke_o_btn)); // its list open: the frame has another shape than the editor's area
        tap(smoke.findViewById(R.id.btn_next));
        // Next stores the written path in AppLinks.savedPath; the file sits in a folder named
        // cutppotos and has mainFrame's size.
        File file = new File(AppLinks.savedPath);
        assertEquals("cutppotos", file.getParentFile().getName());
        assertSize(smoke.mainFrame, BitmapFactory.decodeFile(file.getPath()));
        Intent next = shadowOf(smoke).getNextStartedActivity();
        assertEquals(ActivityImageEditor2.class.getName(), next.getComponent().getClassName());
        // Building the editor on the started intent gives it exactly the extras Next put there.
        ActivityImageEditor2 editor = Robolectric.buildActivity(ActivityImageEditor2.class, next).setup().get();
        idle(2000);
        assertRed(loaded(editor.centerImage));
        return editor;
    }

    @Test
    public void backgroundPickSetsBothLayers() {
        tap(smoke.findViewById(R.id.smoke_o_btn));
        assertEquals(View.VISIBLE, smoke.smokeList.getVisibility());
        tap(item(smoke.smokeList, 2));
        assertEquals(R.drawable.bg04, shadowOf(smoke.lastBgView.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.top_layer04, shadowOf(smoke.topBgView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void smokeStickerTapAddsStickerView() {
        tap(smoke.findViewById(R.id.smoke_btn));
        assertEquals(33, ((ViewGroup) smoke.smokeList.getChildAt(0)).getChildCount());
        tap(item(smoke.smokeList, 0));
        StickerView sticker = (StickerView) smoke.mainFrame.getChildAt(smoke.mainFrame.getChildCount() - 1);
        assertTrue(sticker.inEdit && sticker.bitmap != null);
    }

    @Test
    public void nextOpensEditorWhoseShadowButtonsShowTheirGreyCopyBesideTheWholePicture() throws Exception {
        ActivityImageEditor2 editor = next();
        // the picture is shown whole: its frame has the file's shape and lies inside the area, with room around it
        Bitmap file = BitmapFactory.decodeFile(AppLinks.savedPath);
        View picture = editor.mainFrame;
        // Width-to-height ratios agree within 0.01, so the picture is scaled without stretching.
        assertEquals((float) file.getWidth() / file.getHeight(), (float) picture.getWidth() / picture.getHeight(), 0.01);
        // 8 dp converted to pixels; each point in beside lies that far outside the middle of one
        // edge (left, right, top, bottom), where a shadow copy would show.
        int d = (int) (8 * editor.getResources().getDisplayMetrics().density);
        int midX = (picture.getLeft() + picture.getRight()) / 2, midY = (picture.getTop() + picture.getBottom()) / 2;
        int[][] beside = {{picture.getLeft() - d, midY}, {picture.getRight() + d, midY}, {midX, picture.getTop() - d}, {midX, picture.getBottom() + d}};
        tap(editor.findViewById(R.id.effect_btn));
        // buttons, copies and beside all use the order left, right, top, bottom, so index b ties
        // each button to its copy and its sample point.
        int[] buttons = {R.id.imgblackleft, R.id.imgblackright, R.id.imgblacktop, R.id.imgblackbottom};
        View[] copies = {editor.leftImage, editor.rightImage, editor.topImage, editor.bottomImage};
        for (int b = 0; b < buttons.length; b++) {
            tap(editor.findViewById(buttons[b]));
            for (int c = 0; c < copies.length; c++) {
                assertEquals(c == b ? View.VISIBLE : View.GONE, copies[c].getVisibility());
            }
            int grey = loaded(copies[b]); // the file's red in black and white
            // Grey means red and blue within 4 of each other; red above 30 shows the copy is more
            // than black.
            assertTrue(Integer.toHexString(grey), Color.red(grey) > 30 && Math.abs(Color.red(grey) - Color.blue(grey)) < 4);
            int band = pixel(editor.canvasFrame, beside[b][0], beside[b][1]); // beside the picture, on the button's side
            assertTrue(Integer.toHexString(band), Color.alpha(band) == 255 && Math.abs(Color.red(band) - Color.blue(band)) < 4);
        }
        // imgnon hides every copy: the bands around the picture go fully transparent, while the
        // centre stays red.
        tap(editor.findViewById(R.id.imgnon));
        for (int c = 0; c < copies.length; c++) {
            assertEquals(View.GONE, copies[c].getVisibility());
            assertEquals(0, Color.alpha(pixel(editor.canvasFrame, beside[c][0], beside[c][1]))); // the background
        }
        assertRed(pixel(editor.canvasFrame, midX, midY));
    }

    @Test
    public void editorSaveWritesJpegAndOpensShare() throws Exception {
        ActivityImageEditor2 editor = next();
        tap(editor.findViewById(R.id.save_btn));
        File file = new File(AppLinks.savedPath);
        assertEquals("Auto Cut Paste", file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertSize(editor.canvasFrame, saved);
        assertRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        List<Intent> scans = shadowOf(editor).getBroadcastIntents(); // the smoke screen's, then the editor's
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(1).getAction());
        assertEquals("file://" + file.getAbsolutePath(), scans.get(1).getDataString());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareNewActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void editorSaveThatCannotWriteKeepsItsPictureAndOpensNoShare() throws Exception {
        ActivityImageEditor2 editor = next();
        // The path Next wrote; a save that fails must leave AppLinks.savedPath pointing at it.
        String picture = AppLinks.savedPath;
        ImageEditorTest.blockSaving();
        tap(editor.findViewById(R.id.save_btn));
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertEquals(picture, AppLinks.savedPath);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void editorStickerTapAndSavedTextBecomeStickers() throws Exception {
        ActivityImageEditor2 editor = next();
        tap(editor.findViewById(R.id.sticker_btn));
        tap(item(editor.stickerList, 0));
        tap(editor.findViewById(R.id.text_btn));
        // Text opens the text screen for a result with request code 200; the test runs that screen
        // on the same intent and returns its result code with no data.
        IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, text.requestCode);
        Act_TextEffect textScreen = Robolectric.buildActivity(Act_TextEffect.class, text.intent).setup().get();
        idle(0);
        ((EditText) textScreen.findViewById(R.id.texteffect_tabtxt_demo)).setText("Hi");
        tap(textScreen.findViewById(R.id.ivSave));
        shadowOf(editor).receiveResult(text.intent, shadowOf(textScreen).getResultCode(), null);

        // Two stickers in the order they were added; only the newest one, the text, stays in edit
        // mode.
        assertEquals(2, editor.overlayFrame.getChildCount());
        StickerView sticker = (StickerView) editor.overlayFrame.getChildAt(0);
        StickerView textSticker = (StickerView) editor.overlayFrame.getChildAt(1);
        assertTrue(sticker.bitmap != null && !sticker.inEdit && textSticker.inEdit);
        // With no data returned, the editor takes the text picture from
        // Act_TextEffect.savedBitmap, the very same object.
        assertSame(Act_TextEffect.savedBitmap, textSticker.bitmap);
    }
}
