/*
 * Builds the app's second start screen: icon buttons that start the editor, rate the app, open the
 * privacy page, share and show more apps, an ad area chosen by connectivity, and a sideways grid
 * of featured apps. The grid data is JSON cached in AppPrefs under "splash1_json", with its
 * download time under "time_of_get_app_splash". onCreate ends in checkSplashCache, which parses
 * the cache or, when it is six hours old or more and the device is online, runs fetchSplashData on
 * a new thread. A successful fetch stores the body and the time and calls checkSplashCache again,
 * so new data reaches the grid by the same path.
 */
package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.R;

import com.facebook.ads.NativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppGridAdapter;
import unnamed.AppLinks;
import unnamed.AppPrefs;
import unnamed.StartNativeAdListener;
import unnamed.UrlBuilder;

public class SecondStart_Activity extends AppCompatActivity {

    public ImageView privacyButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public AppPrefs preferenceStore;
    /**
     * Age of the cached splash JSON in milliseconds, written by checkSplashCache; timeDiffInHours
     * is the same age rounded down to whole hours.
     */
    public long timeDiffMillis=0;
    public int timeDiffInHours;
    public RecyclerView appGrid;
    public static boolean startClicked = false;
    /**
     * Static, so the list outlives the activity; onCreate empties it each time the screen is
     * created so entries from an earlier visit do not pile up.
     */
    public static ArrayList<String> featuredApps = new ArrayList<>();
    public LinearLayout nativeAdContainer;
    public NativeAd nativeAd;
    public LinearLayout bannerLayout;
    /**
     * Set once a fetch succeeds. parseSplashJson checks it so that an empty cache after a fresh
     * download does not start another fetch, which would otherwise repeat fetch, store, check,
     * parse, fetch without end.
     */
    public boolean responseReceived=false;
    public ImageView startButton;
    public ImageView rateUsButton;
    /**
     * The three static lists run in parallel: index k in each holds the icon URL, name and link of
     * entry k of the "data" array, and parseSplashJson clears and refills all three together.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    /**
     * Static wrapper through which the share click listener calls shareImage once the storage
     * permission check has passed.
     */
    public static void shareFromActivity(SecondStart_Activity activity) {
        activity.shareImage();
    }

    @Override
    public void onBackPressed() {
        // The back key sends the user on to BackActivity and closes this screen rather than simply
        // returning to the previous one.
        super.onBackPressed();
        startActivity(new Intent(SecondStart_Activity.this, BackActivity.class));
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.secondstart_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.nativeAdContainer = (LinearLayout) findViewById( R.id.native_ad_container);
        this.bannerLayout = (LinearLayout) findViewById( R.id.banner_layout);

        // With a network, the Facebook native ad is loaded into its container and the banner
        // layout keeps its space but is hidden (INVISIBLE). Offline, the native container is taken
        // out of the layout (GONE) and the banner layout is shown.
        if (isOnline()) {
            this.bannerLayout.setVisibility(View.INVISIBLE);
            this.nativeAdContainer.setVisibility(View.VISIBLE);
            // The placement id comes from the native_fb string resource; StartNativeAdListener is
            // given this activity and handles the load result.
            this.nativeAd = new NativeAd( this, this.getResources().getString( R.string.native_fb));
            this.nativeAd.setAdListener( new StartNativeAdListener( this));
            this.nativeAd.loadAd();
        } else {
            this.bannerLayout.setVisibility(View.VISIBLE);
            this.nativeAdContainer.setVisibility(View.GONE);
        }
        /////// START BUTTON ///////
        startButton = (ImageView) this.findViewById(R.id.start_btn);
        startButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClicked=true;
                SecondStart_Activity.this.startActivity(new Intent( SecondStart_Activity.this,
                        garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity.class));
            }
        });

        rateUsButton = (ImageView) this.findViewById(R.id.rate_us_btn);
        rateUsButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        this.privacyButton = (ImageView) this.findViewById(R.id.privacy_btn);
        this.privacyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SecondStart_Activity.this.isOnline()) {
                    SecondStart_Activity.this.startActivity(new Intent( SecondStart_Activity.this.getApplicationContext(), WebActivity.class));
                } else {
                    Toast.makeText( SecondStart_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.shareButton = (ImageView) this.findViewById(R.id.share_btn);
        this.shareButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to Android 9, putting the picture into the gallery needs write access
                String storage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
                // Runtime permissions exist only from Android 6 (M); before that the install-time
                // grant is enough, so sharing starts at once. When the permission is not granted,
                // it is requested with code 100 and this click shares nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (SecondStart_Activity.this.checkSelfPermission( storage) == PackageManager.PERMISSION_GRANTED) {
                        SecondStart_Activity.shareFromActivity(SecondStart_Activity.this);
                    } else if (SecondStart_Activity.this.checkSelfPermission( storage) != PackageManager.PERMISSION_GRANTED) {
                        SecondStart_Activity.this.requestPermissions( new String[]{storage}, 100);
                    }
                } else {
                    SecondStart_Activity.shareFromActivity(SecondStart_Activity.this);
                }
            }
        });

        this.moreButton = (ImageView) this.findViewById(R.id.more_btn);
        this.moreButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SecondStart_Activity.this.isOnline()) {
                    SecondStart_Activity.this.openMoreAppsLink();
                } else {
                    Toast.makeText( SecondStart_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        featuredApps.clear();
        //to get from share preferences//
        preferenceStore = AppPrefs.getInstance( SecondStart_Activity.this );

        //////// MORE APPS GRID ////////

        appGrid = findViewById( R.id.grid_More_Apps );

        // With HORIZONTAL orientation the span count of 2 sets rows, not columns, so the apps form
        // two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( SecondStart_Activity.this,
                2, GridLayoutManager.HORIZONTAL, false );

        appGrid.setLayoutManager( gridLayoutManager );

        // Must run after preferenceStore and the layout manager are set, since it reads
        // preferences and parsing may attach an adapter to appGrid.
        checkSplashCache();
    }


    /**
     * The request runs on a plain new thread so the network call stays off the UI thread.
     * UrlBuilder forms the URL from "splash_45/" and 1467; on failure nothing is stored, so
     * whatever cache exists stays in use.
     */
    public final void fetchSplashData(){

        new Thread( new Runnable() {

            @Override
            public void run() {
                ApiClient.request(
                        "",
                        UrlBuilder.create("splash_45/",
                        1467),
                        false,
                        new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess( int code, String response) {

                        // Set before the cache is written, so the parse that follows does not
                        // fetch again if the new data turns out empty.
                        responseReceived=true;
                        System.out.println( "Response-" + response );


                        System.out.println( "Code-" + code );


                        // The raw body replaces the cache, then the current time is saved, so the
                        // following checkSplashCache sees an age of 0 hours and goes straight to
                        // parseSplashJson.
                        preferenceStore.putString("splash1_json",response);

                        saveFetchTime();
                        checkSplashCache();
                    }

                    @Override
                    public void onFailure( int code, String response) {

                    }
                });
            }
        }).start();
    }

    public void openPlayStore() {
        Uri uri = Uri.parse
                ("https://play.google.com/store/apps/details?id=" + "garnotix.auto.backgroundchanger.objectremover");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK together with CLEAR_TASK opens the store page in a fresh task; the catch covers
        // devices with no app able to open the link.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            SecondStart_Activity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No Google Play installed on the device
            Toast.makeText( this, "You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }
    }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null result means there is no active network; isConnectedOrConnecting also counts a
        // connection still being set up as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * AppLinks.accountLink may have been replaced by the "ac_link" value from the splash JSON, so
     * the target can change after each parse.
     */
    public final void openMoreAppsLink() {
        Uri uri = Uri.parse(AppLinks.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            SecondStart_Activity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No Google Play installed on the device
            Toast.makeText( this, "You don't have Google Play installed",Toast.LENGTH_LONG).show();
        }

    }
    public final void checkSplashCache(){
        Calendar c = Calendar.getInstance();

        // Both dates go through the same pattern, so the current time loses its milliseconds just
        // as the stored one did. If the stored time is absent or unreadable, parse throws and the
        // age is taken as 0 hours, which picks the cache; an empty cache then starts a fetch from
        // parseSplashJson.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String fetchTime = preferenceStore.getString("time_of_get_app_splash");

        try {
            Date date1 = df.parse(formattedDate);
            Date date2 = df.parse(fetchTime);
            timeDiffMillis = date1.getTime() - date2.getTime();
            // Integer division rounds down: fetched at 10:00:00 and checked at 15:59:59 gives
            // 21599000 ms, which is 5 hours, so the cache is used; at 16:00:00 it is 6 and a fetch
            // starts if online.
            timeDiffInHours=(int) (timeDiffMillis/3600000);
        } catch (Exception e) {
            e.printStackTrace();
            timeDiffInHours=0;
        }

        // cached data is used for up to 6 hours
        if(timeDiffInHours>=0 && timeDiffInHours<6){
            parseSplashJson();
        }else {
            // A negative age, with the stored time later than the clock, also lands here. Offline,
            // stale data is parsed anyway rather than leaving the grid empty.
            if(isOnline()){
                fetchSplashData();
            }else {
                parseSplashJson();
            }
        }
    }

    /**
     * Stored in the same "dd-MM-yyyy HH:mm:ss" form that checkSplashCache parses back.
     */
    public void saveFetchTime(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        preferenceStore.putString("time_of_get_app_splash",formattedDate);
    }
    public final void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String sharesub = "Auto Cut Paste";
        intent.putExtra(Intent.EXTRA_TEXT, sharesub + " Created By :" + "https://play.google.com/store/apps/details?id=" + "garnotix.auto.backgroundchanger.objectremover");
        // insertImage writes the banner drawable as a new picture in the shared image store and
        // returns its content URI as a string, or null when saving fails; each share adds another
        // copy.
        String image = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory
                        .decodeResource(getResources(), R.drawable.banner),
                        null, null);
        if (image == null) {
            Toast.makeText( this, "Could not save the picture to share", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        startActivity(Intent.createChooser(intent, "share Image using"));
    }

    /**
     * Reads the cached JSON into the static lists and the grid. An empty cache or an empty "data"
     * array starts a fetch, unless a fetch has already succeeded while this screen exists.
     */
    public final void parseSplashJson(){
        final String result = this.preferenceStore.getString("splash1_json");

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObj = new JSONObject(result);

                // optString returns an empty string, not null, for a missing key, so JSON without
                // "ac_link" leaves the current AppLinks value in place.
                if (!(jsonObj.optString( "ac_link") == null || TextUtils.isEmpty(jsonObj.optString( "ac_link")))) {
                    AppLinks.accountLink = jsonObj.optString( "ac_link");
                }
                if (!(jsonObj.optString( "privacy_link") == null || TextUtils.isEmpty(jsonObj.optString( "privacy_link")))) {
                    AppLinks.privacyLink = jsonObj.optString( "privacy_link");
                }

                // getJSONArray throws when "data" is missing; the JSONException is caught below,
                // which skips the grid but keeps any links already set above.
                JSONArray jsonArray = jsonObj.getJSONArray( "data");
                if (jsonArray.length() != 0) {

                    // Cleared only when new entries exist, so an empty array leaves the previous
                    // lists and grid as they were.
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    for( int k = 0; k < jsonArray.length(); k++ ) {

                        JSONObject jsonObject = jsonArray.getJSONObject( k );

                        // getString throws on a missing field, so one incomplete entry ends the
                        // loop: the lists stay partly filled and no adapter is set.
                        String photo_name = jsonObject.getString( "application_name" );
                        String photo_link = jsonObject.getString( "application_link" );
                        String photo_icon = jsonObject.getString( "icon" );

                        System.out.println( "photo_name -" + photo_name );
                        System.out.println( "photo_link -" + photo_link );
                        System.out.println( "photo_icon -" + photo_icon );

                        // Each icon value is appended to ApiClient.imageUrl to form the URL the
                        // adapter receives.
                        iconUrls.add(ApiClient.imageUrl + photo_icon);
                        appNames.add(photo_name);
                        appLinks.add(photo_link );
                    }

                    // The adapter is built on the calling thread but attached on the UI thread,
                    // because this method can run inside the fetch thread's success callback.
                    AppGridAdapter adapter = new AppGridAdapter(this, appLinks, iconUrls, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });

                }else if(!responseReceived){
                    fetchSplashData();
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }else if(!responseReceived){
            fetchSplashData();
        }
    }


}
