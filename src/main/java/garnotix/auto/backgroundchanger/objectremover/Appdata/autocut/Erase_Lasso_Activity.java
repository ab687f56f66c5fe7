/*
 * Lets the user clean up the cut-out in BitmapHolder.bitmap before it goes to ActivityImageEditor.
 * An untouched originalBitmap is kept, and every stroke changes a mutable editedBitmap. The inner
 * DrawingView shows editedBitmap fitted to the view and maps each touch back to bitmap pixels. In
 * erase mode it clears pixels along the stroke. In lasso mode it clears everything outside the
 * closed loop when the finger lifts. Each finished stroke pushes a snapshot taken at touch-down
 * onto undoStack, and undo and redo swap whole bitmaps between the two stacks. Done hands
 * editedBitmap on through AppLinks.initialBitmap.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.autocut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor;
import garnotix.auto.backgroundchanger.objectremover.R;

import java.util.Stack;

import unnamed.AppLinks;
import unnamed.BitmapHolder;

// Cleans up the cut-out: erase with a finger or keep only a lasso'd area, undo/redo, reset, then on to the editor
public class Erase_Lasso_Activity extends AppCompatActivity implements View.OnClickListener {

    public Bitmap originalBitmap, editedBitmap;
    public Canvas canvas;
    public DrawingView drawingView;
    public Button eraseButton, lassoButton, undoButton, redoButton, resetButton, doneButton;
    public boolean isModified = false;
    /**
     * When false, strokes erase along the finger. When true, a stroke outlines the area to keep.
     */
    public boolean lassoMode = false;

    // Each undo step is a whole copy of the picture: only the latest MAX_UNDO are kept
    public static final int MAX_UNDO = 5;
    /**
     * Stack extends Vector, so push adds at the end and remove(0) drops the oldest snapshot.
     */
    public Stack<Bitmap> undoStack = new Stack<>();
    public Stack<Bitmap> redoStack = new Stack<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase_lasso);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        originalBitmap = BitmapHolder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Canvas only draws into a mutable bitmap, so strokes go into this second copy and
        // originalBitmap stays as the source for a reset.
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(editedBitmap);

        FrameLayout drawingFrame = findViewById(R.id.drawing_frame);
        drawingView = new DrawingView(this);
        drawingFrame.addView(drawingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        eraseButton = findViewById(R.id.erase_btn);
        eraseButton.setOnClickListener(this);
        lassoButton = findViewById(R.id.lasso_btn);
        lassoButton.setOnClickListener(this);
        undoButton = findViewById(R.id.undo_btn);
        undoButton.setOnClickListener(this);
        // Both buttons start disabled because both stacks are empty. The enabled state is what
        // keeps pop from being called on an empty Stack, which would throw EmptyStackException.
        undoButton.setEnabled(false);
        redoButton = findViewById(R.id.redo_btn);
        redoButton.setOnClickListener(this);
        redoButton.setEnabled(false);
        resetButton = findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this);
        doneButton = findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.erase_btn:
                lassoMode = false;
                return;
            case R.id.lasso_btn:
                lassoMode = true;
                return;
            case R.id.undo_btn:
                // The current picture moves onto redoStack and the last snapshot becomes
                // editedBitmap. The canvas field still points at the old bitmap until the next
                // touch-down rebinds it.
                redoStack.push(editedBitmap);
                editedBitmap = undoStack.pop();
                undoButton.setEnabled(!undoStack.isEmpty());
                redoButton.setEnabled(true);
                drawingView.invalidate();
                return;
            case R.id.redo_btn:
                undoStack.push(editedBitmap);
                editedBitmap = redoStack.pop();
                redoButton.setEnabled(!redoStack.isEmpty());
                undoButton.setEnabled(true);
                drawingView.invalidate();
                return;
            case R.id.reset_btn:
                new AlertDialog.Builder(this)
                        .setMessage("Discard all changes and start again from the original?")
                        .setPositiveButton("Discard", new DiscardChangesListener(this))
                        .setNegativeButton("Cancel", new CancelResetListener(this))
                        .show();
                return;
            case R.id.done_btn:
                // Hands over the editedBitmap object itself; no copy is made here.
                AppLinks.initialBitmap = editedBitmap;
                startActivity(new Intent(this, ActivityImageEditor.class));
                return;
            default:
                return;
        }
    }

    // Forgets the undo/redo steps and any stroke in progress
    public void resetState() {
        undoStack.clear();
        redoStack.clear();
        drawingView.path.reset();
    }

    // Shows editedBitmap fitted into the view and turns finger strokes into edits of it
    public class DrawingView extends View {
        public Matrix matrix = new Matrix();
        public Path path = new Path();
        public Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Bitmap before;

        public DrawingView(Context context) {
            super(context);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setStyle(Paint.Style.STROKE);
            // The path is in bitmap pixels, so the 30-pixel width is measured on the picture. On
            // screen it appears scaled by the fit factor.
            erasePaint.setStrokeWidth(30);
            erasePaint.setStrokeCap(Paint.Cap.ROUND);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            lassoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            lassoPaint.setStyle(Paint.Style.FILL);
            outlinePaint.setColor(Color.RED);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(3);
        }

        // Scales editedBitmap to fit the view, centred
        public void fitMatrix() {
            // Taking the smaller ratio makes the whole bitmap fit. A 2000x1000 bitmap in a
            // 1080x1920 view gives min(0.54, 1.92) = 0.54, so it is drawn at 1080x540 and shifted
            // down (1920 - 540) / 2 = 690 to centre it.
            float scale = Math.min(getWidth() / (float) editedBitmap.getWidth(), getHeight() / (float) editedBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - editedBitmap.getWidth() * scale) / 2, (getHeight() - editedBitmap.getHeight() * scale) / 2);
        }

        @Override
        public void onDraw(Canvas viewCanvas) {
            fitMatrix();
            viewCanvas.drawBitmap(editedBitmap, matrix, null);
            if (lassoMode) {
                Path shown = new Path();
                // The path is stored in bitmap coordinates, so a copy is mapped through matrix
                // before the outline is drawn. The stored path is reset on lift, so the outline
                // shows only while the finger is down.
                path.transform(matrix, shown);
                viewCanvas.drawPath(shown, outlinePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            fitMatrix();
            // The inverse of the fit matrix turns screen points into bitmap pixels. With scale
            // 0.54 and offset 690, a touch at (540, 960) maps to (1000, 500).
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh canvas on the current editedBitmap is needed because undo, redo and
                    // reset swap in other bitmap objects that the old canvas does not draw to.
                    canvas = new Canvas(editedBitmap);
                    before = editedBitmap.copy(editedBitmap.getConfig(), true);
                    path.reset();
                    path.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(point[0], point[1]);
                    if (!lassoMode) {
                        // The whole path is redrawn on every move. With CLEAR, drawing over pixels
                        // that are already cleared changes nothing, so the repeats are harmless.
                        canvas.drawPath(path, erasePaint);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(point[0], point[1]);
                    if (lassoMode) {
                        // A closed copy filled with inverse even-odd makes CLEAR hit everything
                        // outside the loop and keep its inside. Where the loop crosses itself,
                        // areas enclosed twice count as outside and are cleared as well.
                        Path outside = new Path(path);
                        outside.close();
                        outside.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                        canvas.drawPath(outside, lassoPaint);
                    } else {
                        canvas.drawPath(path, erasePaint);
                    }
                    path.reset();
                    if (undoStack.size() == MAX_UNDO) {
                        undoStack.remove(0);
                    }
                    undoStack.push(before);
                    redoStack.clear();
                    undoButton.setEnabled(true);
                    redoButton.setEnabled(false);
                    isModified = true;
                    break;
            }
            invalidate();
            return true;
        }
    }

    // Reset dialog's Cancel: keeps the edits
    public static class CancelResetListener implements DialogInterface.OnClickListener {
        public CancelResetListener(Erase_Lasso_Activity activity) {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    public static class DiscardChangesListener implements DialogInterface.OnClickListener {
        public final Erase_Lasso_Activity activity;

        public DiscardChangesListener(Erase_Lasso_Activity activity) {
            this.activity = activity;
        }

        // Discards the edits and restores the original bitmap
        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.resetState();
            // Draws the original over the bitmap the canvas is bound to, then replaces
            // editedBitmap with a fresh mutable copy, so originalBitmap is never written to. The
            // next touch-down binds canvas to that new copy.
            this.activity.canvas.drawBitmap(this.activity.originalBitmap, 0.0F, 0.0F, null);
            this.activity.editedBitmap = this.activity.originalBitmap.copy(this.activity.originalBitmap.getConfig(), true);
            this.activity.drawingView.invalidate();
            this.activity.undoButton.setEnabled(false);
            this.activity.redoButton.setEnabled(false);
            this.activity.isModified = false;
        }
    }
}
