package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;

// Tools screen's second Audience Network interstitial (shown by the screen's runnable; nothing to do here)
public class SecondInterstitialListener implements com.facebook.ads.InterstitialAdListener {
    public final MainActivity activity;

    public SecondInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
