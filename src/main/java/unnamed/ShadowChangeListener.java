package unnamed;

import android.widget.SeekBar;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;

// Shadow seek bar: the text's shadow grows (blur and offset) with the progress, in the chosen shadow colour
public class ShadowChangeListener implements SeekBar.OnSeekBarChangeListener {
    public Act_TextEffect activity;

    public ShadowChangeListener(Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.textField.setShadowLayer(progress, progress / 2f, progress / 2f, activity.shadowColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
