package unnamed;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.BackActivity;

// Back screen's interstitial: when it closes, the next one is requested
public class BackAdListener extends AdListener {
    public final BackActivity activity;

    public BackAdListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        BackActivity.requestAd(activity);
    }
}
