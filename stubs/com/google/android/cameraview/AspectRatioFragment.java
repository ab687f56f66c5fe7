// Stand-in for Google's cameraview sample AspectRatioFragment: lists the ratios, hands the pick to the host.
package com.google.android.cameraview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class AspectRatioFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final Parcelable[] ratios = args.getParcelableArray("aspect_ratios");
        AspectRatio current = (AspectRatio) args.getParcelable("current_aspect_ratio");
        String[] labels = new String[ratios.length];
        int checked = -1;
        for (int i = 0; i < ratios.length; i++) {
            labels[i] = ratios[i].toString();
            if (ratios[i].equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).onAspectRatioSelected((AspectRatio) ratios[which]);
                        dismiss();
                    }
                })
                .create();
    }

    public interface Listener {
        void onAspectRatioSelected(AspectRatio ratio);
    }
}
