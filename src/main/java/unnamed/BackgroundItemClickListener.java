package unnamed;

import android.view.View;
import android.widget.AdapterView;

import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor;

// Puts the picked background's full image behind the picture on the image editor
public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    public ActivityImageEditor activity;

    public BackgroundItemClickListener(ActivityImageEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.backgroundImage.setImageResource(activity.backgroundItems.get(position).imageRes);
    }
}
