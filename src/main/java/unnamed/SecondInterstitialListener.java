package unnamed;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;

// Tools screen's second Audience Network interstitial: the same empty listener as the first
public class SecondInterstitialListener extends FirstInterstitialListener {

    public SecondInterstitialListener(MainActivity activity) {
        super(activity);
    }
}
