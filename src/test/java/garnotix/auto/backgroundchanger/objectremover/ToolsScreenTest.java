/*
 * Robolectric tests drive MainActivity, the tools screen, against a SegmentServer that start opens
 * before each test and stop closes after it, with the activity's apiUrl aimed at it. Picture tests
 * click a tool and answer its ACTION_PICK with a PNG written to the cache dir. waitForScreen then
 * waits for the progress dialog to close, and the tests read the next started activity and the
 * static BitmapHolder.bitmap, which start clears so no cut-out carries over between tests.
 * RealGetBitmap, set in the class's @Config, lets MediaStore decode the real file. Other tests
 * cover a failing ad loader, reruns after an ad closes, the native ad placeholder and back.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.CameraActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.Erase_Lasso_Activity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.Smoke_effect_Activity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SecondStart_Activity;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.internal.ads.zzve;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import standin.SegmentServer;
import unnamed.BitmapHolder;
import unnamed.ContentAdLoadedListener;
import unnamed.NativeAd;
import unnamed.NativeContentAd;

// Tools screen: a picked picture goes to the segmentation stand-in and its cut-out opens the erase or smoke screen
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ToolsScreenTest.RealGetBitmap.class)
public class ToolsScreenTest {
    /**
     * Opened anew in start and closed in stop, so each test talks to its own server through the
     * url() handed to the activity.
     */
    private SegmentServer server;
    private MainActivity tools;

    // Robolectric's MediaStore hands back a blank 100x100 bitmap; a phone decodes the picked picture
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Forwards to the framework's own getBitmap through MediaReflector, so the picked PNG
            // is decoded from its file instead of being replaced.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    @Before
    public void start() throws Exception {
        server = SegmentServer.start();
        // BitmapHolder.bitmap is static, so it is cleared before the activity is built, and the
        // refused-upload test can expect null.
        BitmapHolder.bitmap = null;
        tools = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Can be set only once setup has made the activity; later requests then go to this test's
        // server.
        tools.apiUrl = server.url();
        // Runs whatever the launch posted to the main looper before a test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    // Clicks a tool and answers its picker with a 40x30 PNG; returns the screen it opens, or null
    private Intent pickPicture(int toolId) throws Exception {
        tools.findViewById(toolId).performClick();
        // getNextStartedActivity also takes the picker off the queue, so waitForScreen later sees
        // only what the picked result led to.
        Intent pick = shadowOf(tools).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Solid (200, 40, 40), so the cut-out's centre pixel can be checked against these values
        // within 8 per channel.
        picture.eraseColor(Color.rgb(200, 40, 40));
        File file = new File(tools.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(tools).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return waitForScreen();
    }

    private Intent waitForScreen() throws Exception {
        // A dialog must already have been shown; if getLatestDialog is null, isShowing throws, so
        // this suits only paths that show a progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits at most 300 x 30 ms = 9 s: each round sleeps so work on other threads can go on,
        // then idles the main looper so what it posted runs.
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails once 9 s pass with the dialog still up, so a slow run is not mistaken for one that
        // opened nothing.
        assertFalse(progress.isShowing());
        // Null when the work ended without starting a screen.
        return shadowOf(tools).getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensEraseScreenWithTheCutOut() throws Exception {
        Intent next = pickPicture(R.id.gallery);
        assertEquals(Erase_Lasso_Activity.class.getName(), next.getComponent().getClassName());
        // The cut-out keeps the picked 40x30 size.
        assertEquals(40, BitmapHolder.bitmap.getWidth());
        assertEquals(30, BitmapHolder.bitmap.getHeight());
        int pixel = BitmapHolder.bitmap.getPixel(20, 15);
        // Centre pixel (20, 15) must keep the picked colour within 8, e.g. any red from 192 to 208
        // passes.
        assertEquals(200, Color.red(pixel), 8);
        assertEquals(40, Color.green(pixel), 8);
        // Built from the very intent the tools screen started, so it sees what the tools screen
        // passed on.
        Erase_Lasso_Activity erase = Robolectric.buildActivity(Erase_Lasso_Activity.class, next).setup().get();
        assertEquals(40, erase.originalBitmap.getWidth());
    }

    @Test
    public void smokePickOpensSmokeScreenWithTheCutOut() throws Exception {
        Intent next = pickPicture(R.id.smokeeffect);
        assertEquals(Smoke_effect_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, BitmapHolder.bitmap.getWidth());
        Smoke_effect_Activity smoke = Robolectric.buildActivity(Smoke_effect_Activity.class, next).setup().get();
        ImageView cutImage = smoke.findViewById(R.id.cut_image);
        // assertSame: the smoke screen must show the very bitmap object in BitmapHolder, not a
        // copy.
        assertSame(BitmapHolder.bitmap, ((BitmapDrawable) cutImage.getDrawable()).getBitmap());
    }

    @Test
    public void refusedUploadOpensNothingAndClosesTheProgress() throws Exception {
        // Empty parameter maps give a request the server refuses; the task runs directly, without
        // a pick.
        tools.apiParams = new HashMap<>();
        tools.fileParams = new HashMap<>();
        tools.new EraseLassoTask().execute();
        // The task must still close its dialog and start no screen, leaving BitmapHolder.bitmap at
        // the null start set.
        assertNull(waitForScreen());
        assertNull(BitmapHolder.bitmap);

        // With the server closed nothing can connect, and a real gallery pick must end the same
        // way.
        server.stop();
        assertNull(pickPicture(R.id.gallery));
    }

    @Test
    public void unreadablePickOpensNothing() throws Exception {
        // gone.png is never written, so the picked Uri cannot be read.
        Uri gone = Uri.fromFile(new File(tools.getCacheDir(), "gone.png"));
        for (int tool : new int[]{R.id.gallery, R.id.smokeeffect}) {
            tools.findViewById(tool).performClick();
            shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
            // Nothing has shown a dialog in this test, so it stays null only if neither tool
            // starts one for an unreadable pick.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(tools).getNextStartedActivity());
        }
    }

    // The ad SDK fails to build its native ad loader
    @Implements(zzve.class)
    public static class BrokenLoaderBuilder {
        @Implementation
        protected zzve zzor() throws RemoteException {
            // Makes building the native ad loader fail, where zzor otherwise hands back the
            // builder itself.
            throw new RemoteException("binder died");
        }
    }

    @Test
    @Config(shadows = BrokenLoaderBuilder.class)
    public void toolsOpenWhenTheAdLoaderCannotBeBuilt() {
        tools.findViewById(R.id.camera).performClick();
        // The camera tool must still open CameraActivity when no ad loader exists.
        assertEquals(CameraActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adClosingRunsTheChosenTool() {
        tools.findViewById(R.id.camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // onAdClosed starts CameraActivity a second time, so the listener reruns the last chosen
        // tool.
        tools.adManager.listener.onAdClosed();
        assertEquals(CameraActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        tools.findViewById(R.id.smokeeffect).performClick();
        // Takes the smoke tool's picker off the queue so the next check sees only what onAdClosed
        // starts.
        shadowOf(tools).getNextStartedActivityForResult();
        tools.adManager.listener.onAdClosed();
        // The rerun asks for a picture with request code 222.
        assertEquals(222, shadowOf(tools).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void loadedContentAdIsShownInThePlaceholder() {
        // An ad with text assets, an empty image list and a null logo.
        new ContentAdLoadedListener(tools).onContentAdLoaded(new NativeContentAd() {
            public CharSequence getHeadline() { return "Headline"; }
            public CharSequence getBody() { return "Body"; }
            public CharSequence getCallToAction() { return "Install"; }
            public CharSequence getAdvertiser() { return "Maker"; }
            public List<NativeAd.Image> getImages() { return new ArrayList<>(); }
            public NativeAd.Image getLogo() { return null; }
        });
        FrameLayout placeholder = tools.findViewById(R.id.fl_adplaceholder);
        // The placeholder's first child must be the filled-in ad view.
        NativeContentAdView adView = (NativeContentAdView) placeholder.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        // A null logo must leave the logo view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, adView.getLogoView().getVisibility());
    }

    @Test
    public void backOpensStartScreen() {
        tools.onBackPressed();
        assertEquals(SecondStart_Activity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // Back both starts SecondStart_Activity and finishes the tools screen.
        assertTrue(tools.isFinishing());
    }
}
