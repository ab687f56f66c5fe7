/*
 * Sets the text size of the activity's textField straight from the seek bar value.
 */
package unnamed;

import android.widget.SeekBar;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;

// Size seek bar: the text size in sp
public class SizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public Act_TextEffect activity;

    public SizeChangeListener(Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This overload is in sp: progress 20 gives 60 px at scaled density 3, and 0 gives size 0.
        activity.textField.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
