/*
 * Exercises the home screen against an AppServer that answers with the contents of a temporary
 * file, so a case chooses the JSON answer by rewriting that file. ApiClient's base and image URLs
 * point at the server, and both preference stores and the AppLinks links are cleared before each
 * case. Server request counts tell whether the screen fetched the list or used the copy cached
 * under splash1_json with its time_of_get_app_splash stamp. Background work is waited for by
 * polling in await, and the grid is measured and laid out by hand so its cells exist to be read.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SecondStart_Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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

import standin.AppServer;
import unnamed.ApiClient;
import unnamed.AppListAdapter;
import unnamed.AppLinks;
import unnamed.AppPrefs;

// Home screen: permissions, first-run task, the "more apps" grid (names and icons) from the app server and its 6-hour
// cache, start button.
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Two apps plus account and privacy links; only two.png is copied beside the data file, so App
     * One has no icon on the server and App Two has one.
     */
    static final String APPS = "{\"ac_link\":\"https://maker/page\",\"privacy_link\":\"https://maker/privacy\",\"data\":["
            + "{\"application_name\":\"App One\",\"application_link\":\"https://store/one\",\"icon\":\"one.png\"},"
            + "{\"application_name\":\"App Two\",\"application_link\":\"https://store/two\",\"icon\":\"two.png\"}]}";
    /**
     * The same list with the first name changed, so the grid shows which copy was used.
     */
    static final String OLD = APPS.replace("App One", "Old One");
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private File data;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        // An empty file for the server to answer with; serve overwrites it per case.
        data = tmp.newFile();
        serve(APPS);
        // The body is written before the server starts, so even an early request gets APPS.
        server = AppServer.start(data);
        ApiClient.baseUrl = server.baseUrl();
        ApiClient.imageUrl = server.baseUrl() + "images/";
        // App Two's icon, placed in the folder the image URL is expected to serve; its width of 48
        // is checked once it loads.
        Files.copy(Paths.get("stubs/standin/text.png"), tmp.getRoot().toPath().resolve("two.png"));
        // Clears app_prefs and the package-named store that holds gm; leftovers from another case
        // would change whether a fetch or the first-run task happens.
        app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        // The links are static and set by a successful fetch, so they are reset to keep stale
        // values from passing the assertions.
        AppLinks.accountLink = AppLinks.privacyLink = null;
        prefs = AppPrefs.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeFillsGridFromServerAndSecondStartMakesNoRequest() throws Exception {
        MainActivity home = start();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The first start asks for six permissions in one request.
        assertEquals(6, asked.length);
        await(() -> home.moreAppsGrid.getAdapter() != null);
        RecyclerView grid = grid(home);
        // Three columns, and two cells for the two apps.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("App Two", name(grid, 1));
        // Icons arrive after the names, so this waits for the second cell's drawable.
        await(() -> icon(grid, 1) != null);
        assertEquals(48, ((BitmapDrawable) icon(grid, 1)).getBitmap().getWidth()); // the served icon
        // A successful parse also copies ac_link and privacy_link into AppLinks.
        assertEquals("https://maker/page", AppLinks.accountLink);
        assertEquals("https://maker/privacy", AppLinks.privacyLink);

        // A tapped cell opens its application_link with ACTION_VIEW.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://store/two", open.getDataString());
        home.findViewById(R.id.main_start).performClick();
        assertEquals(SecondStart_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A cell bound again, to an app with no icon, before its earlier icon arrives: the late icon is not shown
        AppListAdapter adapter = (AppListAdapter) grid.getAdapter();
        // Rebinding the cell to position 1 and then at once to position 0 (App One, whose icon is
        // missing) checks that App Two's icon, loading late, does not land in the reused view.
        AppListAdapter.ViewHolder cell = (AppListAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(1));
        adapter.onBindViewHolder(cell, 1);
        adapter.onBindViewHolder(cell, 0);
        await(() -> true);
        assertNull(cell.icon.getDrawable());

        // Second start, permissions granted, list under 6 hours old: no request, no permission prompt
        int requests = server.requests();
        // With the asked permissions granted and the list just fetched, the next start should
        // neither prompt nor fetch.
        shadowOf(app).grantPermissions(asked);
        MainActivity again = start();
        await(() -> true);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(requests, server.requests());
        assertEquals("App Two", name(grid(again), 1));
    }

    @Test
    public void firstRunTaskRunsOnceOnFirstOnlineStart() throws Exception {
        // The cached list is only an hour old, but gm is not yet set.
        cache(OLD, 1);
        // Goes offline and keeps the previous network info so the case can come back online.
        NetworkInfo network = online(null);
        MainActivity offline = start();
        await(() -> true);
        // Offline the first-run task does not run: gm reads "0" and no request is made, yet the
        // fresh cached list still fills the grid.
        assertEquals("0", offline.prefs.getString("gm", ""));
        assertEquals(0, server.requests());
        assertEquals("Old One", name(grid(offline), 0));

        online(network);
        MainActivity first = start();
        // Back online with the same fresh cache, the first start fetches once, the fetched body
        // replaces the cache, and gm becomes "1".
        await(() -> prefs.getString("splash1_json").equals(APPS));
        assertEquals("1", first.prefs.getString("gm", ""));
        assertEquals(1, server.requests());
        // A third start finds gm set and a fresh cache, so the count stays at one.
        start();
        await(() -> true);
        assertEquals(1, server.requests());
    }

    @Test
    public void listOverSixHoursOldIsFetchedAgainOnlineAndUsedOffline() throws Exception {
        // First run marked done, so only the age of the cache decides whether to fetch.
        firstRunDone();
        // Seven hours is past the six-hour limit, so an online start fetches and shows App One.
        cache(OLD, 7);
        MainActivity home = start();
        await(() -> home.moreAppsGrid.getAdapter() != null);
        assertEquals(1, server.requests());
        assertEquals("App One", name(grid(home), 0));

        cache(OLD, 7);
        // The same stale cache offline is shown as it is, with no request.
        online(null);
        MainActivity offline = start();
        // Read without waiting: the cached list is bound while the activity is set up.
        assertEquals("Old One", name(grid(offline), 0));
        await(() -> true);
        assertEquals(1, server.requests());
    }

    @Test
    public void emptyBrokenOrErrorAnswersLeaveGridEmpty() throws Exception {
        firstRunDone();
        // An empty data array is fetched and cached, but no adapter is set.
        serve("{\"data\":[]}");
        MainActivity empty = start();
        await(() -> server.requests() == 1);
        assertNull(grid(empty).getAdapter());
        // The cached list is empty: fetched once more, not again and again
        MainActivity again = start();
        await(() -> server.requests() == 2);
        assertEquals(2, server.requests());
        assertNull(grid(again).getAdapter());

        // A body that is not JSON is still cached as received and leaves the grid without an
        // adapter.
        serve("not json");
        MainActivity broken = start();
        await(() -> prefs.getString("splash1_json").equals("not json"));
        assertNull(grid(broken).getAdapter());

        // An empty cache forces a fetch, and the wrong path makes the answer an error.
        prefs.putString("splash1_json", "");
        ApiClient.baseUrl = server.baseUrl() + "missing/";
        MainActivity error = start();
        await(() -> server.requests() == 4);
        assertEquals(4, server.requests());
        // The error answer leaves the cache empty rather than storing its body.
        assertEquals("", prefs.getString("splash1_json"));
        assertNull(grid(error).getAdapter());

        // An empty answer is cached; it is not fetched again and again
        ApiClient.baseUrl = server.baseUrl();
        serve("");
        MainActivity blank = start();
        await(() -> server.requests() == 5);
        assertEquals(5, server.requests());
        assertNull(grid(blank).getAdapter());
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void serve(String body) throws Exception {
        // The server answers from this file, so a body written mid-case applies to its next
        // request without a restart.
        Files.write(data.toPath(), body.getBytes("UTF-8"));
    }

    private void cache(String body, int hoursAgo) {
        // Writes the cache stamped hoursAgo earlier in dd-MM-yyyy HH:mm:ss form; e.g. hoursAgo 7
        // subtracts 7 × 3600000 = 25,200,000 ms, and the long literal keeps the product in long
        // arithmetic.
        prefs.putString("splash1_json", body);
        prefs.putString("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
    }

    private void firstRunDone() {
        // gm set to "1" in the package-named store marks the first-run task as done.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("gm", "1").commit();
    }

    private NetworkInfo online(NetworkInfo info) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo was = cm.getActiveNetworkInfo();
        // A null info makes the device look offline; the previous info is returned so it can be
        // put back.
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    // Waits for the background work (at most 10 s), then 300 ms more for what it started (() -> true: only that)
    private static void await(BooleanSupplier done) throws Exception {
        // At most 200 polls of 50 ms each; every poll idles the main looper so results posted from
        // background threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(MainActivity home) {
        // Measured and laid out so the RecyclerView creates the child views that getChildAt reads.
        home.moreAppsGrid.measure(1080, 1920);
        home.moreAppsGrid.layout(0, 0, 1080, 1920);
        return home.moreAppsGrid;
    }

    private static Drawable icon(RecyclerView grid, int i) {
        // Null while the cell's image has not loaded.
        return ((ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable();
    }

    private static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString();
    }
}
