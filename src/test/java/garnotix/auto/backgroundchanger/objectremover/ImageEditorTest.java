/*
 * Drives the image editor over a 100x100 green picture placed in AppLinks.initialBitmap before
 * setup, with native graphics so colour filters, saved JPEGs and sticker bitmaps hold real pixels.
 * Cases press the editor's buttons, tap list items through the row views the HorizontalListView
 * adapters made, and read back views, filters and mainFrame's children. Saving writes a JPEG into
 * an "Auto Cut Paste" folder under external storage and records its path in AppLinks.savedPath,
 * which the share screen then opens; blockSaving makes that folder impossible to create.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppLinks;

// Image editor on a green picture: background, effects, flip, drag, stickers, text, save; the share screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    private ActivityImageEditor a;

    @Before
    public void start() throws Exception {
        // FileProvider keeps, per process, the external storage root it saw first: every test of the run shares one
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(
                Paths.get(System.getProperty("java.io.tmpdir"), "external-" + ProcessHandle.current().pid())));
        // Set before the activity is built, since the editor is expected to take its picture from
        // here.
        AppLinks.initialBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        AppLinks.initialBitmap.eraseColor(Color.GREEN);
        a = Robolectric.buildActivity(ActivityImageEditor.class).setup().get();
        idle();
    }

    // External storage with a file where the "Auto Cut Paste" folder goes: no picture can be saved there
    static void blockSaving() throws IOException {
        Path storage = Files.createTempDirectory("full");
        Files.createFile(storage.resolve("Auto Cut Paste"));
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the item view the list's adapter made
    private static void tapItem(HorizontalListView list, int position) {
        // Idles first so the adapter's views are in the row, then again so work posted by the
        // click has run.
        idle();
        list.row.getChildAt(position).performClick();
        idle();
    }

    private StickerView lastSticker() {
        // Stickers are added as mainFrame's last child; null when the last child is anything else,
        // such as after the sticker is removed.
        View v = a.mainFrame.getChildAt(a.mainFrame.getChildCount() - 1);
        return v instanceof StickerView ? (StickerView) v : null;
    }

    @Test
    public void backgroundPickGoesBehindThePicture() {
        a.bgButton.performClick();
        assertEquals(View.VISIBLE, a.bgList.getVisibility());
        // Seven backgrounds; position 2 is expected to be natural_3.
        assertEquals(7, a.bgList.row.getChildCount());
        tapItem(a.bgList, 2);
        assertEquals(R.drawable.natural_3, shadowOf(a.backgroundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void effectsSetNineteenColourFiltersNoneClearsAndFlipTurns() {
        a.effectButton.performClick();
        assertEquals(View.VISIBLE, a.effectPanel.getVisibility());
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.horizontalscroll)).getChildAt(0);
        Set<String> matrices = new HashSet<>();
        // The loop starts at 1, so the row's first child is not clicked; every other child must
        // leave a ColorMatrixColorFilter on the picture.
        for (int i = 1; i < row.getChildCount(); i++) {
            row.getChildAt(i).performClick();
            ColorMatrix m = new ColorMatrix();
            ((ColorMatrixColorFilter) a.finalImage.getColorFilter()).getColorMatrix(m);
            // Matrices are stored as strings so the set counts distinct ones: 19 means no two
            // effects share a matrix.
            matrices.add(Arrays.toString(m.getArray()));
        }
        assertEquals(19, matrices.size());
        a.noneImage.performClick();
        assertNull(a.finalImage.getColorFilter());

        a.flipButton.performClick();
        assertEquals(180f, a.finalImage.getRotationY(), 0);
        a.flipButton.performClick();
        // Flip turns rotationY by 180, so after two flips the modulo accepts either 0 or 360.
        assertEquals(0f, a.finalImage.getRotationY() % 360, 0);
    }

    @Test
    public void dragMovesThePicture() {
        a.finalImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down at (100,100), then move to (130,140): the picture follows by the difference, 30 and
        // 40.
        a.finalImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 140, 0));
        assertEquals(30f, a.finalImage.getTranslationX(), 0.01);
        assertEquals(40f, a.finalImage.getTranslationY(), 0.01);
    }

    @Test
    public void stickerTapAddsAStickerItsBodyDragsItAndItsDeleteHandleRemovesIt() {
        a.stickerButton.performClick();
        // Thirty sticker items; position 1 is expected to add sticky2.
        assertEquals(30, a.stickerList.row.getChildCount());
        tapItem(a.stickerList, 1);
        StickerView sticker = lastSticker();
        assertTrue(sticker.bitmap.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.sticky2)));
        // A new sticker starts in edit mode, with its handles shown.
        assertTrue(sticker.inEdit);

        float[] c = sticker.corners();
        // corners() holds x,y pairs, so indices 0/1 and 4/5 are opposite corners and their
        // midpoint is the centre, where a touch hits the body rather than a handle.
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20, y + 30, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 20, y + 30, 0));
        // Dragging the body moves it by (20,30) and keeps the same view on top.
        assertSame(sticker, lastSticker());
        assertEquals(c[0] + 20, sticker.corners()[0], 0.01);
        assertEquals(c[1] + 30, sticker.corners()[1], 0.01);

        c = sticker.corners();
        // A down on the first corner hits the delete handle: the view leaves mainFrame and
        // stickerViews empties.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        assertNull(lastSticker());
        assertTrue(a.stickerViews.isEmpty());
    }

    @Test
    public void textResultAddsItsPictureAsASticker() {
        // The text screen's result is read from this static bitmap.
        Act_TextEffect.savedBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        a.textButton.performClick();
        Intent text = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Act_TextEffect.class.getName(), text.getComponent().getClassName());
        // A cancelled result adds nothing; only RESULT_OK adds savedBitmap itself as a sticker.
        shadowOf(a).receiveResult(text, Activity.RESULT_CANCELED, null);
        assertNull(lastSticker());
        shadowOf(a).receiveResult(text, Activity.RESULT_OK, null);
        assertSame(Act_TextEffect.savedBitmap, lastSticker().bitmap);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        // Redirects storage after setup, so the save at click time fails, shows a toast and starts
        // nothing.
        blockSaving();
        a.saveButton.performClick();
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheFrameAsJpegAndTheShareScreenSharesIt() throws Exception {
        a.stickerButton.performClick();
        tapItem(a.stickerList, 0);
        // Corners are read before saving, so the pixel just above and left of the first corner,
        // where a handle is drawn, can be checked in the file.
        float[] c = lastSticker().corners();
        a.saveButton.performClick();

        File saved = new File(AppLinks.savedPath);
        assertEquals("Auto Cut Paste", saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the frame's width, not the 100-pixel width of the picture.
        assertEquals(a.mainFrame.getWidth(), jpeg.getWidth());
        int mid = jpeg.getPixel(jpeg.getWidth() / 2, (int) (jpeg.getHeight() * 0.2));
        // Colour ranges rather than exact values allow for JPEG loss; the point at 20% height in
        // the middle shows the green picture.
        assertTrue(Color.green(mid) > 200 && Color.red(mid) < 60 && Color.blue(mid) < 60);
        // the sticker's handles are not saved
        assertTrue(Color.red(jpeg.getPixel((int) c[0] - 6, (int) c[1] - 6)) < 60);
        Intent scan = shadowOf(a).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved.getAbsolutePath(), scan.getDataString());

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareNewActivity.class.getName(), next.getComponent().getClassName());
        ShareNewActivity share = Robolectric.buildActivity(ShareNewActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) share.shareImage.getDrawable()).getBitmap();
        // The share screen decodes and shows the same pixels that were written.
        assertTrue(shown.sameAs(jpeg));

        share.shareButton.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser that wraps an ACTION_SEND of image/jpeg.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI that reads back, through the resolver, to the same JPEG; it
        // is served from the storage root fixed in start.
        assertTrue(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).sameAs(jpeg));
    }
}
