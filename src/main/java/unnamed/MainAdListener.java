package unnamed;

import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.MainActivity;

// Home screen's interstitial: when it closes, the next one is requested
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivity.requestAd(activity);
    }
}
