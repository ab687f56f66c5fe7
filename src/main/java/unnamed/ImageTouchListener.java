package unnamed;

import android.view.MotionEvent;
import android.view.View;

// Moves the picture with one finger and scales it with a two-finger pinch
public class ImageTouchListener implements View.OnTouchListener {
    public float lastX, lastY, startDistance, startScale;
    public int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                lastCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = screenDistance(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float scale = startScale * screenDistance(view, event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (lastCount == 1) {
                    // not right after a pinch, when the remaining finger may be another one
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                lastCount = event.getPointerCount();
                break;
        }
        return true;
    }

    // Distance between the first two fingers on screen (event points are in the view's unscaled coordinates)
    public float screenDistance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
