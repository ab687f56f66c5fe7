/*
 * Writes solid-colour 40x40 JPEGs into the "Auto Cut Paste" folder under external storage, each
 * with a chosen modification time. It then opens the creations screen through the tools screen's
 * button and checks the grid's order, the tap that leads to the share screen, and the back path.
 * Thumbnails are told apart by colour ranges of one pixel, since JPEG encoding shifts exact
 * values.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.MyCreationActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppLinks;

// My creations: opened by the tools screen's button, lists the saved pictures newest first, opens the share screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {

    private static File save(String name, int color, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Auto Cut Paste");
        // The folder the editor saves into; created here for the first file.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Timestamps, not names, set the order: 2,000,000 ms is newer than 1,000,000 ms.
        file.setLastModified(modified);
        return file;
    }

    // Opens the screen the way the tools screen's My creation button does
    private static MyCreationActivity open() {
        MainActivity tools = Robolectric.buildActivity(MainActivity.class).setup().get();
        tools.myCreation.performClick();
        // The tools screen finishes itself when it opens the creations screen.
        assertTrue(tools.isFinishing());
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static int thumbColor(GridView grid, int position) {
        ImageView thumb = (ImageView) grid.getChildAt(position);
        // Pixel (5,5) of the thumbnail; any pixel of a solid picture would do.
        return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void savedPicturesShowNewestFirstAndATapOpensTheShareScreen() throws Exception {
        File older = save("a.jpeg", Color.BLUE, 1_000_000L);
        save("b.jpeg", Color.GREEN, 2_000_000L);
        MyCreationActivity screen = open();
        GridView grid = screen.creationGrid;
        assertEquals(2, grid.getChildCount());
        // Green, the newer file, comes first and blue, the older one, second.
        assertTrue(Color.green(thumbColor(grid, 0)) > 200 && Color.blue(thumbColor(grid, 0)) < 60);
        assertTrue(Color.blue(thumbColor(grid, 1)) > 200 && Color.green(thumbColor(grid, 1)) < 60);

        // Tapping position 1, the older file, stores its path in AppLinks.savedPath and opens the
        // share screen.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), AppLinks.savedPath);
    }

    @Test
    public void nothingSavedShowsAnEmptyListAndBackReturnsToTheTools() {
        MyCreationActivity screen = open();
        // With no saved files the adapter holds nothing.
        assertEquals(0, screen.creationGrid.getAdapter().getCount());
        // Back opens the tools screen and finishes this one.
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
