/*
 * Handles a tap in the smoke sticker list. The tapped position picks a drawable id from the
 * activity's stickerResIds, which is decoded into a new StickerView. The activity's mainFrame,
 * viewList and current stickerView are state shared by this method and the sticker's delete, focus
 * and bring-to-front callbacks, so the list and the frame's children must be changed together.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.Smoke_effect_Activity;

// Adds the picked smoke sticker to the smoke screen's frame as a movable sticker and makes it the current one
public class SmokeItemClickListener implements AdapterView.OnItemClickListener {
    public Smoke_effect_Activity activity;

    public SmokeItemClickListener(Smoke_effect_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final StickerView stickerView = new StickerView(activity);
        // position indexes stickerResIds directly, so the adapter's items must be in the same
        // order as that list.
        stickerView.setBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.stickerResIds.get(position)));
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                activity.viewList.remove(stickerView);
                activity.mainFrame.removeView(stickerView);
            }

            @Override
            public void onFocus(StickerView focused) {
                activity.stickerView.setInEdit(false);
                Smoke_effect_Activity.setStickerView(activity, focused).setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView front) {
                int index = activity.viewList.indexOf(front);
                // Moves the sticker to the end of viewList unless it is already last. Example:
                // with [a, b, c], bringing a forward removes index 0 and appends it, giving [b, c,
                // a].
                if (index != activity.viewList.size() - 1) {
                    activity.viewList.add(activity.viewList.remove(index));
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        activity.mainFrame.addView(stickerView, layoutParams);
        activity.viewList.add(stickerView);
        // Null only before the first sticker; otherwise the old current sticker leaves edit mode
        // before the new one enters it.
        if (activity.stickerView != null) {
            activity.stickerView.setInEdit(false);
        }
        // The new sticker is stored as current through the activity's static setter, and edit mode
        // is switched on for the sticker that call returns.
        Smoke_effect_Activity.setStickerView(activity, stickerView).setInEdit(true);
    }
}
