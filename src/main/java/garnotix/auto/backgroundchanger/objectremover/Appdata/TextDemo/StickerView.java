/*
 * All placement lives in one Matrix that maps bitmap pixels to view pixels. centre() sets it when
 * a bitmap arrives or when the view first gets a size. Touch moves then post-apply translations,
 * scales and rotations to it, and onDraw and the hit tests read it back through corners() and its
 * inverse. ACTION_DOWN picks a mode from where the finger lands, the ACTION_MOVE events that
 * follow apply that mode, and any other action ends the gesture. The listener is called without a
 * null check, so it must be set before a touch reaches the view.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

// A bitmap the user drags with one finger, scales and rotates with the bottom-right handle
// and deletes with the top-left handle; the frame and handles show while it is in edit mode.
public class StickerView extends View {

    /**
     * Tapping the delete handle calls onDelete; starting a drag calls onFocus and then
     * onBringToFront.
     */
    public interface OperationListener {
        void onDelete();

        void onFocus(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * Gesture kinds set on ACTION_DOWN; in NONE, ACTION_MOVE only redraws.
     */
    public static final int NONE = 0, DRAG = 1, RESIZE = 2;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    public OperationListener operationListener;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used both as the drawn handle radius and as the tap radius in isNear; 14 dp is 42 px at
     * density 3.
     */
    public float handleRadius;

    // Touch state
    public int mode = NONE;
    /**
     * lastX/lastY are the previous point of a drag. For a resize, centerX/centerY is the bitmap
     * centre on screen, fixed for the whole gesture, and lastDistance/lastAngle (radians) are the
     * finger's previous distance and angle from it.
     */
    public float lastX, lastY, centerX, centerY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // centre() resets the matrix, so a new bitmap drops any earlier drag, scale or rotation.
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // Puts the bitmap in the middle of the view, shrunk to fit when it is bigger
    public void centre() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0) {
            return; // done again once the view has its size
        }
        // Fits the bitmap in 80% of the view and never enlarges it: view 1000x800 with bitmap
        // 2000x500 gives min(0.4, 1.28) = 0.4, and min(1, 0.4) = 0.4.
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / bitmap.getWidth(), getHeight() * 0.8f / bitmap.getHeight()));
        matrix.postScale(scale, scale);
        // Continuing the example, the scaled size is 800x200, so the shift is (1000-800)/2 = 100
        // and (800-200)/2 = 300.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing recentres; later size changes keep where the user put the sticker.
        if (oldw == 0) {
            centre();
        }
    }

    // The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left
    public float[] corners() {
        // Flat x,y pairs in bitmap pixels, mapped in place to screen; bitmap must not be null
        // here.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, which closes the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Handles sit on corner 0 (c[0], c[1]) and corner 2 (c[4], c[5]), the same points
            // onTouchEvent tests.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    public boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    public boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the test follows a rotated or scaled bitmap.
        // If the matrix cannot be inverted, inverse stays identity.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is checked first, so it wins where the two handles overlap on
                // a tiny sticker.
                if (inEdit && isNear(x, y, c[0], c[1])) {
                    mode = NONE;
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && isNear(x, y, c[4], c[5])) {
                    mode = RESIZE;
                    // The pivot is mapped once per gesture, so every later scale and rotation
                    // turns about the same screen point.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    centerX = centre[0];
                    centerY = centre[1];
                    lastDistance = (float) Math.hypot(x - centerX, y - centerY);
                    lastAngle = (float) Math.atan2(y - centerY, x - centerX);
                    return true;
                }
                // Returning false lets the touch reach views underneath, such as other stickers.
                if (!isOnBitmap(x, y)) {
                    return false;
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                operationListener.onFocus(this);
                operationListener.onBringToFront(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    float angle = (float) Math.atan2(y - centerY, x - centerX);
                    // The ratio of the new to the old finger distance, e.g. 150 px / 100 px gives
                    // 1.5x.
                    float scale = distance / lastDistance;
                    matrix.postScale(scale, scale, centerX, centerY);
                    // The change in angle, in degrees; with y pointing down, a move from 0 to π/2
                    // rotates 90° clockwise, matching postRotate.
                    matrix.postRotate((float) Math.toDegrees(angle - lastAngle), centerX, centerY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            default:
                // This covers UP, CANCEL and also POINTER_DOWN, so a second finger ends the
                // gesture.
                mode = NONE;
                return true;
        }
    }
}
