/*
 * Handles a tap in the image editor's sticker list by putting a new StickerView on its mainFrame.
 * The tapped position selects a drawable id from stickerIds, recorded in selectedStickerId before
 * decoding. The sticker's delete, focus and bring-to-front callbacks share stickerViews, mainFrame
 * and currentSticker with this method, and the new sticker ends as currentSticker with the
 * previous one out of edit mode.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor;

// Adds the picked sticker to the image editor's frame as a movable sticker, the way its addSticker does
public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public ActivityImageEditor activity;

    public StickerItemClickListener(ActivityImageEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes stickerIds directly, so the adapter must list stickers in that same
        // order; the id remains on the activity as the latest pick.
        activity.selectedStickerId = activity.stickerIds.get(position);
        final StickerView stickerView = new StickerView(activity);
        stickerView.setBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.selectedStickerId));
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                activity.stickerViews.remove(stickerView);
                // Removal from both stickerViews and the frame keeps the list and the frame's
                // children in step.
                activity.mainFrame.removeView(stickerView);
            }

            @Override
            public void onFocus(StickerView focused) {
                // Edit mode passes from the old current sticker to the focused one.
                activity.currentSticker.setInEdit(false);
                activity.currentSticker = focused;
                activity.currentSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView front) {
                int index = activity.stickerViews.indexOf(front);
                if (index != activity.stickerViews.size() - 1) {
                    // Example: with [a, b, c], bringing a forward removes index 0 and appends it,
                    // giving [b, c, a]; the last sticker stays where it is.
                    activity.stickerViews.add(activity.stickerViews.remove(index));
                }
            }
        });
        // Full-size, centred params give every sticker the whole frame as its area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        activity.mainFrame.addView(stickerView, layoutParams);
        activity.stickerViews.add(stickerView);
        // Null only before the first sticker; otherwise it leaves edit mode so the new one can
        // take over.
        if (activity.currentSticker != null) {
            activity.currentSticker.setInEdit(false);
        }
        activity.currentSticker = stickerView;
        activity.currentSticker.setInEdit(true);
    }
}
