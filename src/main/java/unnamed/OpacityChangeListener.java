/*
 * Rebuilds the text colour from the activity's currentColor, using the seek bar value as alpha, so
 * changing opacity keeps the hue.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;

// Opacity seek bar (0..255): the text's alpha over the current text colour
public class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
    public Act_TextEffect activity;

    public OpacityChangeListener(Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the RGB parts of currentColor are used; its own alpha is replaced.
        int color = activity.currentColor;
        // E.g. progress 128 with 0xFF3366CC gives 0x803366CC, about half see-through.
        activity.textField.setTextColor(Color.argb(progress, Color.red(color), Color.green(color), Color.blue(color)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
