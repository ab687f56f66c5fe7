/*
 * Drives the erase/lasso screen in Robolectric with native graphics, so strokes really change
 * pixels of the activity's editedBitmap. Each case starts from a fresh activity built over a
 * 100x100 all-red bitmap that is placed in BitmapHolder.bitmap before setup. Strokes are given in
 * picture coordinates, and stroke maps them to view coordinates through the drawing view's matrix,
 * so the checks do not depend on the view's size. Results are read back as pixel colour or alpha,
 * together with the undo and redo buttons' enabled state, undoStack and isModified.
 */
package garnotix.auto.backgroundchanger.objectremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.Erase_Lasso_Activity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppLinks;
import unnamed.BitmapHolder;

// Erase/lasso screen: finger strokes on a red 100x100 cut-out, undo/redo, the reset dialog, done.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseLassoTest {
    private Erase_Lasso_Activity a;

    @Before
    public void start() {
        // Set before the activity is built, since the screen is expected to take its picture from
        // here; an all-red start makes any untouched pixel compare equal to Color.RED.
        BitmapHolder.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        BitmapHolder.bitmap.eraseColor(Color.RED);
        a = Robolectric.buildActivity(Erase_Lasso_Activity.class).setup().get();
        // Runs whatever the activity posted to the main thread during setup, before any touch is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A finger stroke through the given picture points, turned into view points the way the view shows the picture
    private void stroke(float... pts) {
        // Fitted before mapping so the matrix matches the view as it is now; mapPoints then
        // rewrites pts in place from picture to view coordinates.
        a.drawingView.fitMatrix();
        a.drawingView.matrix.mapPoints(pts);
        for (int i = 0; i < pts.length; i += 2) {
            // The first pair is the DOWN and each later pair a MOVE, e.g. stroke(10,50, 50,50,
            // 90,50) sends DOWN, MOVE, MOVE, then UP at (90,50); pts must hold at least one x,y
            // pair.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(action, pts[i], pts[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, pts[pts.length - 2], pts[pts.length - 1]);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Same down time and event time and no meta state: a single pointer at (x, y).
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        a.drawingView.dispatchTouchEvent(e);
        // Dispatch runs synchronously, so the view is done with the event before it goes back to
        // the pool.
        e.recycle();
    }

    private int alphaAt(int x, int y) {
        // Reads editedBitmap in picture coordinates; 0 means the pixel was erased.
        return Color.alpha(a.editedBitmap.getPixel(x, y));
    }

    private AlertDialog openReset() {
        a.resetButton.performClick();
        // The reset button is expected to show an AlertDialog, so the latest dialog shown is that
        // one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eraseStrokeClearsPixelsAndUndoRedoStepThroughIt() {
        assertFalse(a.undoButton.isEnabled());
        // A horizontal stroke along row 50; (50,5) lies far enough off the row to stay red.
        stroke(10, 50, 50, 50, 90, 50);
        assertEquals(0, alphaAt(50, 50));
        assertEquals(Color.RED, a.editedBitmap.getPixel(50, 5));
        assertTrue(a.undoButton.isEnabled());
        assertTrue(a.isModified);

        // With only one step on the stack, undo brings the red back, disables undo and enables
        // redo.
        a.undoButton.performClick();
        assertEquals(Color.RED, a.editedBitmap.getPixel(50, 50));
        assertFalse(a.undoButton.isEnabled());
        assertTrue(a.redoButton.isEnabled());
        // the view shows the picture it holds now
        Bitmap shot = Bitmap.createBitmap(a.drawingView.getWidth(), a.drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view offscreen to check that the picture on display is the restored one and
        // not only editedBitmap; picture point (50,50) is mapped into the snapshot's coordinates.
        a.drawingView.draw(new Canvas(shot));
        float[] p = {50, 50};
        a.drawingView.matrix.mapPoints(p);
        assertEquals(Color.RED, shot.getPixel((int) p[0], (int) p[1]));

        a.redoButton.performClick();
        assertEquals(0, alphaAt(50, 50));
        assertFalse(a.redoButton.isEnabled());

        // a new stroke after an undo drops the redo step
        a.undoButton.performClick();
        // Redo holds one step here, and this vertical stroke through column 50 must drop it, while
        // (20,50) on the undone row stays red.
        stroke(50, 10, 50, 90);
        assertEquals(0, alphaAt(50, 30));
        assertEquals(Color.RED, a.editedBitmap.getPixel(20, 50));
        assertFalse(a.redoButton.isEnabled());
    }

    @Test
    public void undoKeepsOnlyTheLastStepsOfManyStrokes() {
        // Seven strokes, at y = 10, 20 … 70, each across x 10 to 90.
        for (int y = 10; y <= 70; y += 10) {
            stroke(10, y, 90, y);
        }
        // Seven strokes but five steps, so the undo stack keeps only the latest five.
        assertEquals(5, a.undoStack.size());
        // Five undos take back the strokes at y = 30 … 70 and empty the stack.
        for (int i = 0; i < 5; i++) {
            a.undoButton.performClick();
        }
        assertFalse(a.undoButton.isEnabled());
        assertEquals(0, alphaAt(50, 15)); // the first two strokes stay
        assertEquals(Color.RED, a.editedBitmap.getPixel(50, 60));
    }

    @Test
    public void lassoKeepsOnlyTheInside() {
        // In lasso mode the stroke's points trace a closed square from (20,20) to (80,80).
        a.lassoButton.performClick();
        stroke(20, 20, 80, 20, 80, 80, 20, 80);
        // The centre, inside the square, stays red, while (5,5) and (95,50), outside it, become
        // transparent.
        assertEquals(Color.RED, a.editedBitmap.getPixel(50, 50));
        assertEquals(0, alphaAt(5, 5));
        assertEquals(0, alphaAt(95, 50));
        assertTrue(a.undoButton.isEnabled());

        // Back in erase mode, a short stroke clears the centre, and (30,50), also inside the kept
        // square, stays red.
        a.eraseButton.performClick();
        stroke(50, 40, 50, 60);
        assertEquals(0, alphaAt(50, 50));
        assertEquals(Color.RED, a.editedBitmap.getPixel(30, 50));
    }

    @Test
    public void resetDialogCancelKeepsEditsAndDiscardRestoresTheOriginal() {
        stroke(10, 50, 90, 50);
        AlertDialog dialog = openReset();
        // The negative button cancels; idling lets the dismissal run before isShowing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, alphaAt(50, 50));
        assertTrue(a.undoButton.isEnabled());

        // Undo first so that redo has a step; discarding must still clear both stacks and the
        // modified flag.
        a.undoButton.performClick();
        openReset().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, a.editedBitmap.getPixel(50, 50));
        assertFalse(a.undoButton.isEnabled());
        assertFalse(a.redoButton.isEnabled());
        assertFalse(a.isModified);

        // strokes after the discard edit the picture on show
        stroke(50, 10, 50, 90);
        // Erasing after a discard must land in editedBitmap, so the view draws into the bitmap the
        // activity holds after the reset.
        assertEquals(0, alphaAt(50, 30));
        assertTrue(a.undoButton.isEnabled());
    }

    @Test
    public void doneOpensTheEditorWithTheEditedPicture() {
        stroke(10, 50, 90, 50);
        a.doneButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityImageEditor.class.getName(), next.getComponent().getClassName());
        ActivityImageEditor editor = Robolectric.buildActivity(ActivityImageEditor.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.final_image)).getDrawable()).getBitmap();
        // The editor shows the very same bitmap object, so the erased pixel at (50,50) is still
        // transparent there.
        assertSame(a.editedBitmap, shown);
        assertEquals(0, Color.alpha(shown.getPixel(50, 50)));
    }
}
