/*
 * Starts the splash screen with both servers running and advances the main looper's clock, so the
 * home screen must not start at 5900 ms but must start at 6000 ms. The home screen is then built
 * from the started intent. The test waits for the more-apps grid to get an adapter and for every
 * cell's icon, lays the grid out at 1080x1920, and prints the content view tree with ids, texts
 * and icon states.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SpleshActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;
import standin.SegmentServer;
import unnamed.ApiClient;

// The app's start: the launcher opens the home screen after 6 seconds. Run alone it is the README's start command,
// and prints the screen that opens, with whether each app's icon is set.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppServer appServer;
    private SegmentServer segmentServer;

    @Before
    public void startServers() throws Exception {
        // The app list is read from the stubs file; the SegmentServer starts and stops along with
        // the app server.
        appServer = AppServer.start(new File("stubs/standin/apps.json"));
        segmentServer = SegmentServer.start();
        ApiClient.baseUrl = appServer.baseUrl();
        ApiClient.imageUrl = appServer.baseUrl() + "images/";
    }

    @After
    public void stopServers() {
        appServer.stop();
        segmentServer.stop();
    }

    @Test
    public void launcherOpensHomeScreenAfterSixSeconds() throws Exception {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        // idleFor moves the looper's clock; at 5900 ms no activity has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The further 100 ms reach 6000 ms, when the splash starts the home screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.grid_More_Apps);
        // Up to 200 polls of 50 ms for the background fetch to set an adapter.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // EXACTLY specs fix the grid at 1080x1920 so the RecyclerView lays out its cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Then waits, for at most another 10 s, until every icon is set.
        for (int i = 0; i < 200 && !iconsSet(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen opened: " + home.getClass().getName());
        print(home.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static boolean iconsSet(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() == null) {
                return false;
            }
        }
        // False for an empty grid, so the wait cannot end before any cells exist.
        return grid.getChildCount() > 0;
    }

    private static void print(View view, String indent) {
        // Uses the id's resource entry name, or nothing for views without an id.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only app_icon views report whether a drawable is set.
        String icon = view.getId() == R.id.app_icon ? (((ImageView) view).getDrawable() != null ? " (icon set)" : " (no icon)") : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + icon);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses into each child, two more spaces deeper per level.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
