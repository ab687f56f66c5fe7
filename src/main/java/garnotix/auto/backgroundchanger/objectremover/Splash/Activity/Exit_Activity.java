/*
 * Exit screen with home, exit and rate buttons plus a native ad. The back key is swallowed, so the
 * user leaves only through one of the buttons. When the device is online, the section with id exit
 * is shown and a native ad is requested; its listener builds the ad view only after loading
 * succeeds. When offline, both that section and the ad container are hidden.
 */
package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;


public class Exit_Activity extends AppCompatActivity {
    public ImageView exitButton, homeButton, rateButton;
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;

    @Override
    public void onBackPressed() {
        // Back does nothing here, so the user must pick one of the three buttons.
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        homeButton = (ImageView) findViewById(R.id.home_btn);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts SecondStart_Activity on top without finishing this screen.
                Intent i = new Intent(Exit_Activity.this, SecondStart_Activity.class);
                startActivity(i);
            }
        });
        exitButton = (ImageView) findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                finishAffinity();
            }
        });
        rateButton = (ImageView) findViewById(R.id.Rate_us);
        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openPlayStore();
            }

        });
        final LinearLayout ourapp_lin = (LinearLayout) findViewById(R.id.exit);
        // Checked once at creation, so the section does not follow later changes in connectivity.
        if (isNetworkAvailable()) {
            ourapp_lin.setVisibility(View.VISIBLE);
        } else {
            ourapp_lin.setVisibility(View.GONE);
        }


        // Integrate native ad
        nativeAdContainer = findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The placement id comes from the native_fb string resource.
            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    nativeAdContainer = findViewById(R.id.native_ad_container);

                    // Inflate the Ad view.
                    LayoutInflater inflater = LayoutInflater.from(Exit_Activity.this);
                    // attachToRoot is false, so the container only supplies layout params and the
                    // view is added explicitly on the next line.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(adView);

                    // Add the AdOptionsView
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adOptionsView = new AdChoicesView(Exit_Activity.this, nativeAd, true);
                    // Index 0 puts the AdChoices view first in its container.
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE still reserves the button's space when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });
            // Loading is asynchronous and the views above are built only in onAdLoaded; on error
            // the container stays visible but empty.
            nativeAd.loadAd();

        } else {
            // If network not available, just hide the container so it doesn't take up space.
            nativeAdContainer.setVisibility(View.GONE);
        }


    }

    public void openPlayStore() {
        // Points the market scheme at this app's own package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK together with CLEAR_TASK opens the listing in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles market URIs, startActivity throws and a toast is shown instead.
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


}
