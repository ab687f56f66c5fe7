/*
 * When a content ad arrives, inflates the ad layout, swaps it into the tools screen's placeholder,
 * then passes the ad and its view to MainActivity.bindNativeAd to fill in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.R;

import com.google.android.gms.ads.formats.NativeContentAdView;

// Tools screen's content ad: when loaded, it is shown in the screen's ad placeholder
public class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    public final MainActivity activity;

    public ContentAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        // With attachToRoot false the view is returned unattached. The cast needs the layout's
        // root to be a NativeContentAdView.
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(activity).inflate(R.layout.ad_content, frameLayout, false);
        // Drops any earlier ad so only one shows.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        // Binding happens after the view is attached.
        MainActivity.bindNativeAd(activity, ad, adView);
    }
}
