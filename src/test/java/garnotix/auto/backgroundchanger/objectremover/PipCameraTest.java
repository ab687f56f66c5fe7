/*
 * Drives the tools screen's PIP camera flow under Robolectric with native graphics, so bitmaps are
 * really encoded, decoded and drawn. Each test starts from a set-up tools screen and a 60x40 PNG
 * whose left half is red and right half blue, so colour checks can tell which part landed where.
 * pickAndCrop chains the gallery pick, the crop screen run on the very intent the tools screen
 * started, and the handing back of its result; the tests then check that the PIP screen is
 * launched, or that it is not. The other tests start the PIP screen directly with an imageUri
 * extra and check its Save and its handling of an unreadable file.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.pipcamera.Activitypipimage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppLinks;

// The tools screen's PIP camera: pick, crop (uCrop replacement), the PIP screen and its Save.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipCameraTest {
    /**
     * Rebuilt for each test by open; pickAndCrop reads the intents it starts and feeds results
     * back to it.
     */
    private MainActivity tools;
    /**
     * The PNG written by open, passed as a file Uri either as the gallery's answer or as the PIP
     * screen's imageUri.
     */
    private File picked;

    @Before
    public void open() throws Exception {
        // setup() takes the screen through create, start and resume; idling the main looper then
        // runs whatever it posted while starting.
        tools = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery's picture: left half red, right half blue
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Fill blue first, then paint columns 0 to 29 red, so pixel (10,20) is red and (50,20) is
        // blue in any copy that keeps the whole frame.
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        picked = new File(tools.getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        // PNG at quality 100 is lossless, so both halves are stored exactly; the JPEG copies made
        // later are checked with tolerances instead.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    // PIP button, the gallery answers with the Uri, the crop screen runs on the intent the tools screen started,
    // and its result goes back to the tools screen. Returns the crop's result.
    private Intent pickAndCrop(Uri uri) {
        // The click must start the gallery pick with request code 11 and ACTION_PICK; answering it
        // with RESULT_OK and the Uri as data is what makes the tools screen start the crop with
        // request code 69.
        tools.findViewById(R.id.pipcamera).performClick();
        IntentForResult pick = shadowOf(tools).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(tools).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        IntentForResult crop = shadowOf(tools).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Running the crop screen on the captured intent gives it exactly the source, output and
        // options the tools screen set; it finishes during setup, so its result code and intent
        // are already there to read.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertTrue(cropScreen.isFinishing());
        Intent result = shadowOf(cropScreen).getResultIntent();
        int code = shadowOf(cropScreen).getResultCode();
        // Drop any earlier started intents, so the next intent a test reads can only come from
        // handling the crop result.
        shadowOf(tools).clearNextStartedActivities();
        shadowOf(tools).receiveResult(crop.intent, code, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The result code rides along as the "code" extra, so callers get data and code in one
        // Intent.
        return new Intent(result).putExtra("code", code);
    }

    @Test
    public void pickAndCropOpenPipScreenWithCroppedPicture() {
        // A readable picture must give RESULT_OK, with the output destination.jpg in the cache
        // directory, and the tools screen must pass that Uri on as a string to the PIP screen.
        Intent result = pickAndCrop(Uri.fromFile(picked));
        assertEquals(Activity.RESULT_OK, result.getIntExtra("code", 0));
        Uri output = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals(Uri.fromFile(new File(tools.getCacheDir(), "destination.jpg")), output);

        Intent pip = shadowOf(tools).getNextStartedActivity();
        assertEquals(Activitypipimage.class.getName(), pip.getComponent().getClassName());
        assertEquals(output.toString(), pip.getStringExtra("imageUri"));

        // The output keeps 60x40, so the whole frame was kept; as JPEG, each half is checked by
        // range: red above 240 with blue below 16 at (10,20), the reverse at (50,20).
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(60, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertTrue(Color.red(cropped.getPixel(10, 20)) > 240 && Color.blue(cropped.getPixel(10, 20)) < 16);
        assertTrue(Color.blue(cropped.getPixel(50, 20)) > 240 && Color.red(cropped.getPixel(50, 20)) < 16);
    }

    @Test
    public void unreadablePictureReturns96WithoutOpeningPipScreen() throws Exception {
        // Text bytes under a picture name cannot be decoded, which makes the crop fail.
        File notPicture = new File(tools.getFilesDir(), "broken.jpg");
        FileOutputStream out = new FileOutputStream(notPicture);
        out.write("not a picture".getBytes());
        out.close();

        Intent result = pickAndCrop(Uri.fromFile(notPicture));
        // 96 is the crop's error result, carrying a Throwable in its Error extra; after it nothing
        // is started, so the PIP screen stays closed.
        assertEquals(96, result.getIntExtra("code", 0));
        assertTrue(result.getSerializableExtra("com.yalantis.ucrop.Error") instanceof Throwable);
        assertNull(shadowOf(tools).getNextStartedActivity());
    }

    @Test
    public void pipSaveWritesScreenSizedJpegAndOpensShare() throws Exception {
        Intent intent = new Intent(tools, Activitypipimage.class).putExtra("imageUri", Uri.fromFile(picked).toString());
        Activitypipimage pip = Robolectric.buildActivity(Activitypipimage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pip.findViewById(R.id.pip_save).performClick();

        // Save records the file it wrote in AppLinks.savedPath, inside a folder named Auto Cut
        // Paste.
        File file = new File(AppLinks.savedPath);
        assertEquals("Auto Cut Paste", file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved picture has the decor view's size, so Save renders the whole window rather
        // than the 60x40 source.
        View screen = pip.getWindow().getDecorView();
        assertEquals(screen.getWidth(), saved.getWidth());
        assertEquals(screen.getHeight(), saved.getHeight());
        // the corner shows the enlarged, blurred copy of the picture's red half
        assertTrue(Color.red(saved.getPixel(2, 2)) > 150 && Color.blue(saved.getPixel(2, 2)) < 100);

        Intent share = shadowOf(pip).getNextStartedActivity();
        assertEquals(ShareNewActivity.class.getName(), share.getComponent().getClassName());

        // After blockSaving, a second Save must fail: the user gets the toast and no share screen
        // opens.
        ImageEditorTest.blockSaving();
        pip.findViewById(R.id.pip_save).performClick();
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pip).getNextStartedActivity());
    }

    @Test
    public void pictureThatCannotBeReadClosesThePipScreen() throws Exception {
        File notPicture = new File(tools.getFilesDir(), "broken.jpg");
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        Intent intent = new Intent(tools, Activitypipimage.class).putExtra("imageUri", Uri.fromFile(notPicture).toString());
        // An unreadable picture finishes the screen already during setup, and the toast tells the
        // user why.
        Activitypipimage pip = Robolectric.buildActivity(Activitypipimage.class, intent).setup().get();
        assertTrue(pip.isFinishing());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }
}
