/*
 * Shows the splash layout for six seconds while an interstitial ad loads, then opens the
 * MainActivity of this package, shows the ad only if it has finished loading, and closes itself. A
 * slow or failed ad therefore never delays the main screen past six seconds.
 */
package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.R;

import com.facebook.ads.AdSettings;

import unnamed.AdRequest;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdManager;

public class SpleshActivity extends AppCompatActivity {

    public InterstitialAdManager interstitialAd;
    public Handler handler = new Handler();

    /**
     * Repeats the ad request made in onCreate with freshly built request parameters.
     */
    public static void requestAd(SpleshActivity activity) {
        activity.interstitialAd.ad.zza(new AdRequest.Builder().build().params);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_splesh);
        // Registers the device id from resources as a Facebook Audience Network test device.
        AdSettings.addTestDevice(this.getResources().getString(R.string.device_id));

        InterstitialAdManager adManager = new InterstitialAdManager(this);
        adManager.ad.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        adManager.setAdListener(new InterstitialAdListener(this));

        this.interstitialAd = adManager;
        this.interstitialAd.ad.zza(new AdRequest.Builder().build().params);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The main screen is started before the ad is shown, so the ad appears over it and
                // closing the ad lands there; finish then removes the splash from the back stack.
                Intent intent = new Intent(SpleshActivity.this, MainActivity.class);
                SpleshActivity.this.startActivity(intent);
                SpleshActivity splashActivity = SpleshActivity.this;
                InterstitialAdManager adManager = splashActivity.interstitialAd;
                if (adManager != null && adManager.isLoaded()) {
                    SpleshActivity.this.interstitialAd.ad.show();
                }

                SpleshActivity.this.finish();
            }
        }, 6000L);
    }

    // Left before the 6 seconds: the main screen is not opened
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
