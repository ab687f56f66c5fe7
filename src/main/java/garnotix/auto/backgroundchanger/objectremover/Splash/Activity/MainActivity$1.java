package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.content.Intent;
import android.view.View;

public class MainActivity$1 implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivity$1(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, SecondStart_Activity.class));
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.ad.show();
        }
    }
}
