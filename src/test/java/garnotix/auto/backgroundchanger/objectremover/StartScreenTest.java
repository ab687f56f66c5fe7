/*
 * Tests the start screen, the privacy web page, and the back path through the back screen to the
 * exit screen, with the app list and links fetched from a local AppServer. setUp writes a JSON
 * answer holding an account link, a privacy link on that server and two apps into a temporary file
 * the server answers with, and points ApiClient at the server. It also clears the app_prefs
 * preferences and resets the static links and startClicked, since statics outlive each test. Tests
 * build screens, wait for background fetches with await, lay grids out with grid, and read started
 * intents with next; the offline and cached cases seed preferences and remove the network.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.BackActivity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.Exit_Activity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SecondStart_Activity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import unnamed.ApiClient;
import unnamed.AppLinks;
import unnamed.AppPrefs;

// Start screen's buttons and grid, the privacy page, and back through BackActivity to Exit_Activity.
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Toast expected when no app can open a store link.
     */
    static final String NO_STORE = "You don't have Google Play installed";
    static final String STORE = "https://play.google.com/store/apps/details?id=garnotix.auto.backgroundchanger.objectremover";
    /**
     * Fresh folder per test, holding the server's data file and the share target that cannot be
     * written.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    /**
     * The JSON the server answers with; cached-answer tests put the same text into prefs.
     */
    private String apps;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFile();
        // The server starts on an empty file; data is filled in before any screen asks.
        server = AppServer.start(data);
        ApiClient.baseUrl = server.baseUrl();
        // Icons one.png and two.png are looked up under this images/ path on the same server.
        ApiClient.imageUrl = server.baseUrl() + "images/";
        prefs = AppPrefs.getInstance(app);
        apps = "{\"ac_link\":\"https://maker/page\",\"privacy_link\":\"" + server.baseUrl() + "privacy\",\"data\":["
                + "{\"application_name\":\"App One\",\"application_link\":\"https://store/one\",\"icon\":\"one.png\"},"
                + "{\"application_name\":\"App Two\",\"application_link\":\"https://store/two\",\"icon\":\"two.png\"}]}";
        Files.write(data.toPath(), apps.getBytes("UTF-8"));
        // commit rather than apply, so the preferences are empty before the next screen reads
        // them.
        app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
        AppLinks.accountLink = AppLinks.privacyLink = null;
        SecondStart_Activity.startClicked = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlineButtonsGridFromServerAndPrivacyPage() throws Exception {
        SecondStart_Activity start = Robolectric.buildActivity(SecondStart_Activity.class).setup().get();
        // Online, the native ad slot shows and the banner stays invisible; calling onAdLoaded
        // directly puts one view into the slot.
        assertEquals(View.VISIBLE, start.nativeAdContainer.getVisibility());
        assertEquals(View.INVISIBLE, start.bannerLayout.getVisibility());
        start.nativeAd.listener.onAdLoaded(start.nativeAd);
        assertEquals(1, start.nativeAdContainer.getChildCount());

        // The adapter appears only once the background fetch has come back.
        await(() -> start.appGrid.getAdapter() != null);
        RecyclerView grid = grid(start.appGrid);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Two rows scrolling sideways; child 1 is the second app, and clicking it views that app's
        // link.
        assertEquals(2, layout.getSpanCount());
        assertEquals(GridLayoutManager.HORIZONTAL, layout.getOrientation());
        assertEquals("App Two", name(grid, 1));
        grid.getChildAt(1).performClick();
        assertView(next(start), "https://store/two");

        // Start sets the static flag and opens the tools screen.
        start.startButton.performClick();
        assertTrue(SecondStart_Activity.startClicked);
        assertEquals(garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity.class.getName(), opened(start));
        // Rate views the https store page; More views the ac_link from the answer.
        start.rateUsButton.performClick();
        assertView(next(start), STORE);
        start.moreButton.performClick();
        assertView(next(start), "https://maker/page");

        // Privacy: WebActivity loads the parsed link, sends other than http(s) links out, shows load errors
        start.privacyButton.performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next(start)).setup().get();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        assertEquals(server.baseUrl() + "privacy", shadowOf(web.webView).getLastLoadedUrl());
        // false keeps an https link inside the WebView; true for mailto means the screen handled
        // it by starting a VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "https://maker/terms"));
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:maker@mail"));
        assertView(next(web), "mailto:maker@mail");
        // The error's description becomes the toast text.
        client.onReceivedError(web.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "x");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // Share asks for the storage permission first, then sends the banner with the text and store link
        start.shareButton.performClick();
        // Without the permission, Share only requests it, with request code 100.
        assertEquals(100, shadowOf(start).getLastRequestedPermission().requestCode);
        next(start); // the permission prompt
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        start.shareButton.performClick();
        // The chooser wraps the send, which carries an image stream and text ending in the store
        // link.
        Intent send = next(start).getParcelableExtra(Intent.EXTRA_INTENT); // inside the chooser
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The gallery can't take the picture: no share, the user is told
        CameraScreenTest.Media.saved = new File(tmp.getRoot(), "unmounted/banner.jpg");
        Robolectric.setupContentProvider(CameraScreenTest.Media.class, "media");
        assertEquals("Could not save the picture to share", toast(start.shareButton));
        assertNull(next(start));
    }

    @Test
    public void emptyAnswerIsFetchedOnceByStartAndBackScreens() throws Exception {
        Files.write(server.dataFile.toPath(), new byte[0]);
        Robolectric.buildActivity(SecondStart_Activity.class).setup();
        // await stops as soon as the count reaches 1; the assert after it catches a retry made
        // during the extra 300 ms.
        await(() -> server.requests() == 1);
        assertEquals(1, server.requests());
        Robolectric.buildActivity(BackActivity.class).setup();
        await(() -> server.requests() == 2);
        assertEquals(2, server.requests());
    }

    @Test
    public void offlineShowsBannerToastsAndCachedGrid() throws Exception {
        // A cached answer 7 hours old and no active network: the grid must come from prefs without
        // any request.
        prefs.putString("splash1_json", apps);
        prefs.putString("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 7 * 3600000L)));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SecondStart_Activity start = Robolectric.buildActivity(SecondStart_Activity.class).setup().get();
        // Offline, the banner takes the place of the native ad slot.
        assertEquals(View.GONE, start.nativeAdContainer.getVisibility());
        assertEquals(View.VISIBLE, start.bannerLayout.getVisibility());
        assertEquals("App One", name(grid(start.appGrid), 0));

        // Privacy and More need the network, so they only toast and start nothing.
        assertEquals("No Internet Connection..", toast(start.privacyButton));
        assertEquals("No Internet Connection..", toast(start.moreButton));
        assertNull(next(start));
        await(() -> true);
        assertEquals(0, server.requests());
    }

    @Test
    public void withoutStoreRateAndMoreShowToast() throws Exception {
        prefs.putString("splash1_json", apps);
        // checkActivities(true) makes starting an intent that no app handles fail; rate, More and
        // the exit screen's rate then fall back to the toast.
        shadowOf(app).checkActivities(true);
        SecondStart_Activity start = Robolectric.buildActivity(SecondStart_Activity.class).setup().get();
        assertEquals(NO_STORE, toast(start.rateUsButton));
        assertEquals(NO_STORE, toast(start.moreButton));
        assertEquals(NO_STORE, toast(Robolectric.buildActivity(Exit_Activity.class).setup().get().rateButton));
        // a privacy page link that no app here opens
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "mailto:maker@mail"));
        assertNull(next(web));
    }

    @Test
    public void backReachesBackAndExitScreens() throws Exception {
        prefs.putString("splash1_json", apps);
        SecondStart_Activity start = Robolectric.buildActivity(SecondStart_Activity.class).setup().get();
        // Back finishes the start screen and opens the back screen.
        start.onBackPressed();
        assertTrue(start.isFinishing());
        Intent toBack = next(start);
        assertEquals(BackActivity.class.getName(), toBack.getComponent().getClassName());

        BackActivity back = Robolectric.buildActivity(BackActivity.class, toBack).setup().get();
        await(() -> back.moreAppsGrid.getAdapter() != null);
        RecyclerView grid = grid(back.moreAppsGrid);
        // The back screen shows the same apps in 3 columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("App Two", name(grid, 1));
        // Note the count so the second back screen can be checked to send nothing.
        int requests = server.requests();
        Robolectric.buildActivity(BackActivity.class).setup();
        await(() -> true);
        assertEquals(requests, server.requests()); // exit list under 6 hours old: no request

        back.onBackPressed();
        Intent toExit = next(back);
        assertEquals(Exit_Activity.class.getName(), toExit.getComponent().getClassName());
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, toExit).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit).getVisibility());
        assertEquals(View.VISIBLE, exit.nativeAdContainer.getVisibility());
        exit.rateButton.performClick();
        // The exit screen rates through the market scheme, not the https link the start screen
        // uses.
        assertView(next(exit), "market://details?id=garnotix.auto.backgroundchanger.objectremover");
        exit.homeButton.performClick();
        assertEquals(SecondStart_Activity.class.getName(), opened(exit));
        exit.exitButton.performClick();
        assertTrue(exit.isFinishing());

        // Offline, the exit screen hides its exit view and the ad slot.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Exit_Activity offline = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, offline.nativeAdContainer.getVisibility());
    }

    private static String toast(View button) {
        // Reset first so the returned text comes only from this click; null when it showed no
        // toast.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String opened(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest started intent not yet read, or null; each call consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    // Waits for the background work (at most 10 s), then 300 ms more for what it started (() -> true: only that)
    private static void await(BooleanSupplier done) throws Exception {
        // The condition is checked before each round; the real sleep lets background threads
        // progress, and idling applies what they posted to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(RecyclerView grid) {
        // A 1080x1920 measure and layout make the RecyclerView create the child views that tests
        // read and click.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static String name(RecyclerView grid, int i) {
        // Reads the app_name text of the i-th laid-out child.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString();
    }
}
