// Stand-in for Google Mobile Ads' InterstitialAd: never fills, shows nothing, no network.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdManager {
    public final Ad ad = new Ad();
    public AdListener listener;

    public InterstitialAdManager(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    // The ad behind the manager: a load ends in "no fill" (error 3) on the main thread
    public class Ad {
        public void setAdUnitId(String adUnitId) {
        }

        public void zza(Bundle request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(3);
                }
            });
        }

        public void show() {
        }
    }
}
