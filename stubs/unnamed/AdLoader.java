// Stand-in for Google Mobile Ads' AdLoader: a load ends in "no fill" (error 3) on the main thread, no network.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.zzve;

public class AdLoader {
    public final zzve loader;

    public AdLoader(Context context, zzve loader) {
        this.loader = loader;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loader.adListener.listener.onAdFailedToLoad(3);
            }
        });
    }
}
