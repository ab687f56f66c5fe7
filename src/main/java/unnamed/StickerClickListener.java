/*
 * Handles a tap in the shadow editor's sticker list by putting a new StickerView on its
 * overlayFrame. The tapped position picks a drawable id from stickerIds, also kept in selectedId.
 * stickerViews, overlayFrame and activeSticker are activity state shared with the sticker's own
 * delete, focus and bring-to-front callbacks; the new sticker becomes the active one and the
 * previous one leaves edit mode.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor2;

// Adds the picked sticker to the shadow editor's overlay frame as a movable sticker, the way its addSticker does
public class StickerClickListener implements AdapterView.OnItemClickListener {
    public ActivityImageEditor2 activity;

    public StickerClickListener(ActivityImageEditor2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked id stays on the activity after this call as the last chosen sticker.
        activity.selectedId = activity.stickerIds.get(position);
        final StickerView stickerView = new StickerView(activity);
        // position indexes stickerIds directly, so the list's items must follow that list's order.
        stickerView.setBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.selectedId));
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                activity.stickerViews.remove(stickerView);
                activity.overlayFrame.removeView(stickerView);
            }

            @Override
            public void onFocus(StickerView focused) {
                activity.activeSticker.setInEdit(false);
                activity.activeSticker = focused;
                // Focus moves edit mode from the old active sticker to the one reported, keeping
                // one active sticker at a time.
                activity.activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView front) {
                int index = activity.stickerViews.indexOf(front);
                if (index != activity.stickerViews.size() - 1) {
                    // Example: with [a, b, c], bringing b forward removes index 1 and appends it,
                    // giving [a, c, b]; an already last sticker is left in place.
                    activity.stickerViews.add(activity.stickerViews.remove(index));
                }
            }
        });
        // Each sticker is given the whole frame as its area, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        activity.overlayFrame.addView(stickerView, layoutParams);
        activity.stickerViews.add(stickerView);
        // Null before the first sticker; otherwise the old active one leaves edit mode before the
        // new one enters it.
        if (activity.activeSticker != null) {
            activity.activeSticker.setInEdit(false);
        }
        activity.activeSticker = stickerView;
        activity.activeSticker.setInEdit(true);
    }
}
