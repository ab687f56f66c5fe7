/*
 * Drives CameraActivity under Robolectric with native graphics, swapping the media provider for
 * the in-test Media class and pointing the activity's apiUrl at a SegmentServer that start opens
 * and stop closes around every test. Picture tests press the shutter, poll the main looper until
 * the progress dialog closes, then check the started Intent and the bitmap left in BitmapHolder.
 * Other tests cover the facing, flash and ratio buttons and the permission-rationale flow. Media's
 * static files and BitmapHolder.bitmap outlive each test, so start resets them.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.CameraActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.Erase_Lasso_Activity;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SegmentServer;
import unnamed.BitmapHolder;

// Camera screen: a taken picture is saved, made upright and small, cut out by the stand-in server and opened for erasing
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    /**
     * One server per test, opened in start and closed in stop.
     */
    private SegmentServer server;

    // The host's MediaStore: keeps an inserted image's bytes in `saved`; its DATA column names `data`
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself, so tests reach it only
         * through these fields; the two start as the same file and differ only when a test points
         * data elsewhere.
         */
        static File saved, data;

        public boolean onCreate() { return true; }
        /**
         * Every insert reports row 1, and openFile ignores the Uri, so whatever the activity
         * writes through it lands in saved.
         */
        public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public String getType(Uri uri) { return "image/jpeg"; }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every open, for reading or writing, goes to the saved file, with the mode string
            // turned into the matching flags.
            return ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode));
        }

        // No "original format" copies: ExifInterface reads the file itself
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String type, Bundle opts) throws FileNotFoundException {
            throw new FileNotFoundException(type);
        }

        /**
         * One row whatever the query, so any lookup of the _data column yields data's path; this
         * is how the sideways test swaps in its own JPEG.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{data.getPath()});
            return cursor;
        }
    }

    @Before
    public void start() throws Exception {
        server = SegmentServer.start();
        // Cleared so a size assertion can only pass on a bitmap this test's picture produced.
        BitmapHolder.bitmap = null;
        // Registered under "media", the authority MediaStore Uris use, so the activity's inserts
        // and queries reach this class.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.saved = Media.data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
    }

    @After
    public void stop() {
        server.stop();
    }

    private CameraActivity openCamera() {
        // Granted before setup so the activity skips the rationale flow covered by the permission
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Uploads must reach this test's server, so the URL is replaced before any shutter press.
        camera.apiUrl = server.url();
        return camera;
    }

    // Presses the shutter, waits for the upload to end and returns the screen it opens
    private Intent takePicture(CameraActivity camera) throws Exception {
        camera.findViewById(R.id.take_picture).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 300 times with 30 ms sleeps, about 9 seconds, idling the main looper each
        // time so the upload's result can be posted and the dialog dismissed.
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the upload has not ended within that window.
        assertFalse(progress.isShowing());
        return shadowOf(camera).getNextStartedActivity();
    }

    private static AlertDialog dialog(CameraActivity camera) {
        // Idling first runs any pending fragment transaction that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is reached through the fragment tagged "dialog", which must be a
        // DialogFragment holding an AlertDialog.
        return (AlertDialog) ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void takenPictureOpensEraseScreenWithTheCutOut() throws Exception {
        Intent next = takePicture(openCamera());
        assertEquals(Erase_Lasso_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(640, BitmapHolder.bitmap.getWidth());
        assertEquals(480, BitmapHolder.bitmap.getHeight());
        // Building the erase screen from the same Intent checks it can start with what the camera
        // handed over.
        Robolectric.buildActivity(Erase_Lasso_Activity.class, next).setup();
    }

    @Test
    public void largeSidewaysPictureComesOutUprightSmallAndUnder200KB() throws Exception {
        int[] pixels = new int[2000 * 1500];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Red steps every 8 columns (i % 2000 / 8, 0 to 249), green is seeded noise below 64
            // and blue steps every 12000 pixels, that is every 6 rows (0 to 249), giving the JPEG
            // enough detail to exceed 200 KB.
            pixels[i] = 0xff000000 | (i % 2000 / 8 << 16) | (random.nextInt(64) << 8) | (i / 12000);
        }
        Media.data = new File(Media.saved.getParent(), "sideways.jpg");
        FileOutputStream out = new FileOutputStream(Media.data);
        Bitmap.createBitmap(pixels, 2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ExifInterface exif = new ExifInterface(Media.data.getPath());
        // Exif orientation 6 means the picture must turn 90 degrees clockwise to be upright, so
        // the 2000 by 1500 image should become 1500 wide by 2000 tall before shrinking.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The source must start above 200 KB (204,800 bytes) for the size check after the picture
        // to mean anything.
        assertTrue(Media.data.length() > 200 * 1024);

        Intent next = takePicture(openCamera());
        assertEquals(Erase_Lasso_Activity.class.getName(), next.getComponent().getClassName());
        // The activity rewrote data in place, so the same file must now be under 204,800 bytes.
        assertTrue(Media.data.length() < 200 * 1024);
        // 750 by 1000 is the upright 1500 by 2000 image halved on each side, keeping its 3:4
        // ratio.
        assertEquals(750, BitmapHolder.bitmap.getWidth());
        assertEquals(1000, BitmapHolder.bitmap.getHeight());
    }

    @Test
    public void buttonsSwitchFacingFlashAndRatio() {
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.switch_camera).performClick();
        assertEquals(CameraView.FACING_FRONT, camera.mCameraView.getFacing());

        camera.findViewById(R.id.switch_flash).performClick();
        assertEquals(CameraView.FLASH_OFF, camera.mCameraView.flash);
        // The flash state and the button's icon must change together; the icon is checked through
        // the resource it was created from.
        assertEquals(R.drawable.ic_flash_off, shadowOf(camera.flashImg.getDrawable()).getCreatedFromResId());

        camera.findViewById(R.id.aspect_ratio).performClick();
        ListView ratios = dialog(camera).getListView();
        // Position 1 in the ratio list must be 16:9, and the toast echoes the chosen ratio.
        ratios.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AspectRatio.of(16, 9), camera.mCameraView.getAspectRatio());
        assertEquals("16:9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsRationaleAndToasts() {
        // Denied with rationale enabled, so setup shows the explanation dialog instead of
        // requesting straight away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        String notGranted = camera.getString(R.string.camera_permission_not_granted);

        dialog(camera).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 1 is the code the activity requests with, and the results fed in below
        // reuse it.
        assertEquals(1, shadowOf(camera).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, which must produce the not-granted toast.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(notGranted, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        camera.onRequestPermissionsResult(1, new String[0], new int[0]); // the prompt was cancelled
        // An empty result must show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        ShadowToast.reset();
        // Pausing and resuming brings the rationale dialog back so the negative-button path can be
        // tested.
        controller.pause().resume();
        dialog(camera).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining in the dialog gives the same not-granted toast as a denied request.
        assertEquals(notGranted, ShadowToast.getTextOfLatestToast());
    }
}
