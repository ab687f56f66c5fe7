/*
 * Sets the typeface at the picked spinner position, taken from the activity's fontList, on the
 * whole textField.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;

// Font spinner pick: sets the picked typeface on the text editor's text
public class FontSelectListener implements AdapterView.OnItemSelectedListener {
    public Act_TextEffect activity;

    public FontSelectListener(Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes fontList directly, so fontList must be in the same order as
        // the adapter's list.
        activity.textField.setTypeface(activity.fontList.get(position));
    }

    /**
     * The current typeface is left as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
