/*
 * Runs the tool picked on the tools screen once its interstitial closes, then asks MainActivity to
 * load the next ad. The choice is read from activity.selectedAction when the ad closes, so it must
 * be set before the ad is shown. A value that matches no case still leads to the next ad request.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.MyCreationActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.CameraActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;

// Tools screen's interstitial: when it closes, the tool the user clicked runs and the next ad is requested
public class AdMobInterstitialListener extends AdListener {
    public final MainActivity activity;

    public AdMobInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        switch (activity.selectedAction) {
            case MainActivity.GALLERY_ACTION:
                activity.openGalleryPicker();
                break;
            case MainActivity.CAMERA_ACTION:
                activity.startActivity(new Intent(activity, CameraActivity.class));
                break;
            case MainActivity.PIP_CAMERA_ACTION:
                // The picked image comes back to the activity's onActivityResult with request code
                // 11.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 11);
                break;
            case MainActivity.SMOKE_EFFECT_ACTION:
                activity.openSmokePicker();
                break;
            case MainActivity.MY_CREATION_ACTION:
                activity.startActivity(new Intent(activity, MyCreationActivity.class));
                // The tools screen closes here; back from MyCreationActivity starts a new one.
                activity.finish();
                break;
        }
        MainActivity.requestAd(activity);
    }
}
