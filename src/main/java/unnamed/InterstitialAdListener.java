package unnamed;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SpleshActivity;

// Splash screen's interstitial: when it closes, the next one is loaded
public class InterstitialAdListener extends AdListener {
    public final SpleshActivity activity;

    public InterstitialAdListener(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Runs on every close, so each closed interstitial is followed by a new request.
        SpleshActivity.requestAd(activity);
    }
}
