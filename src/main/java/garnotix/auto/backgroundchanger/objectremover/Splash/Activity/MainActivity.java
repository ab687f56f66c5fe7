/*
 * Start screen that asks for storage, network and camera permissions, prepares an interstitial ad,
 * runs SplashLoadTask once and shows a three-column grid of other apps. The grid data follows a
 * cache cycle: loadSplashData compares the stored fetch time with now, reuses the cached JSON when
 * it is under six hours old and otherwise downloads it on a background thread. After a download,
 * fetchSplashData stores the body and the time and re-enters loadSplashData. parseSplashJson also
 * copies account and privacy links into AppLinks. The start button opens SecondStart_Activity and
 * shows the interstitial over it when loaded.
 */
package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRequest;
import unnamed.ApiClient;
import unnamed.AppLinks;
import unnamed.AppListAdapter;
import unnamed.AppPrefs;
import unnamed.InterstitialAdManager;
import unnamed.MainAdListener;
import unnamed.SplashLoadTask;
import unnamed.UrlBuilder;

public class MainActivity extends AppCompatActivity {

    public ImageView startButton;
    public InterstitialAdManager interstitialAd;
    public RecyclerView moreAppsGrid;
    public int launchState = 0;
    /**
     * Value of the "gm" preference: empty before the first run, "0" until SplashLoadTask has been
     * started while online, then "1".
     */
    public String launchFlag;
    public SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public long elapsedMillis = 0;

    // Entries of the "more apps" grid, kept across instances
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<String> appHistory = new ArrayList<>();
    /**
     * Set after a successful download, so an empty data array or an empty cache does not trigger
     * another fetch.
     */
    public boolean splashJsonLoaded = false;
    public int hoursSinceSplash;
    public AppPrefs appPrefs;

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the six permissions is missing, all six are requested together with
            // request code 10. The request is asynchronous, and onCreate goes on setting up the ad
            // and the grid without waiting for the answer.
            if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, 10);
            }
        }

        // Interstitial ad
        interstitialAd = new InterstitialAdManager(this);
        String interstitialAdID = getString(R.string.interstitial_full_screen);
        interstitialAd.ad.setAdUnitId(interstitialAdID);
        interstitialAd.setAdListener(new MainAdListener(this));

        // Needs interstitialAd assigned above, because requestAd reads it from the activity.
        requestAd(this);

        startButton = (ImageView) findViewById(R.id.main_start);
        // The listener keeps this activity so it can reach interstitialAd at click time.
        startButton.setOnClickListener(new StartClickListener(this));

        moreAppsGrid = (RecyclerView) findViewById(R.id.grid_More_Apps);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        moreAppsGrid.setLayoutManager(gridLayoutManager);

        appHistory.clear();

        appPrefs = AppPrefs.getInstance(this);
        String appName = getResources().getString(R.string.app_name);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        launchFlag = prefs.getString("gm", "");
        // First launch: the empty preference is replaced by "0" and read back, so launchFlag is
        // "0" in the check below.
        if (launchState == 0 && launchFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            launchFlag = prefs.getString("gm", "");
        }
        if (isNetworkAvailable()) {
            try {
                // The flag becomes "1" only after execute returns without throwing. An offline
                // first launch leaves it at "0", so the task runs on the next launch that is
                // online.
                if (launchFlag.equals("0")) {
                    new SplashLoadTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ignored) {}
        }

        loadSplashData();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void loadSplashData() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateAndTime = simpleDateFormat.format(calendar.getTime());
        String savedTime = appPrefs.getString("time_of_get_app_splash");

        try {
            Date d1 = simpleDateFormat.parse(currentDateAndTime);
            Date d2 = simpleDateFormat.parse(savedTime);

            elapsedMillis = d1.getTime() - d2.getTime();
            // Example: 2 h 30 min elapsed is 9,000,000 ms, which gives 2 hours and the cache
            // branch. A stored time 3 hours ahead of now gives -3 and a refetch when online.
            hoursSinceSplash = (int) (elapsedMillis / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable stored time counts as fresh, so the cache is read first, and an empty
            // cache then starts a download.
            hoursSinceSplash = 0;
        }

        // Reuse the cached list for up to 6 hours
        if (hoursSinceSplash >= 0 && hoursSinceSplash < 6) {
            parseSplashJson();
        } else {
            if (isNetworkAvailable()) {
                fetchSplashData();
            } else {
                // When offline with an old cache, the stale list is still shown.
                parseSplashJson();
            }
        }
    }

    public final void fetchSplashData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = UrlBuilder.create("splash_45/", 1467);
                ApiClient.request("", url, false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // Set before re-entering loadSplashData, so the parse that follows cannot
                        // start a second download.
                        splashJsonLoaded = true;

                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);

                        appPrefs.putString("splash1_json", response);
                        // The new time makes loadSplashData compute 0 hours and parse the body
                        // just stored.
                        saveFetchTime();
                        // Runs on the worker thread, which is why parseSplashJson posts the
                        // adapter with runOnUiThread.
                        loadSplashData();
                    }

                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    public void saveFetchTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = simpleDateFormat.format(calendar.getTime());
        appPrefs.putString("time_of_get_app_splash", formattedDate);
    }

    public final void parseSplashJson() {
        String jsonResponse = appPrefs.getString("splash1_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                // optString yields an empty string for a missing key, so an absent link keeps
                // whatever AppLinks already holds.
                String ac_link = jsonObject.optString("ac_link");
                if (ac_link != null && !TextUtils.isEmpty(ac_link)) {
                    AppLinks.accountLink = ac_link;
                }

                String privacy_link = jsonObject.optString("privacy_link");
                if (privacy_link != null && !TextUtils.isEmpty(privacy_link)) {
                    AppLinks.privacyLink = privacy_link;
                }

                // getJSONArray throws when data is missing, and the catch only logs it; the links
                // above have already been applied by then.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    // Clear existing data
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // Parse JSON data
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject app = jsonArray.getJSONObject(i);
                        // A missing field throws after the lists were cleared, leaving them partly
                        // filled and the adapter not replaced.
                        String photo_name = app.getString("application_name");
                        String photo_link = app.getString("application_link");
                        String photo_icon = app.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);

                        // Icon values are joined to the ApiClient.imageUrl prefix.
                        imageUrls.add(ApiClient.imageUrl + photo_icon);
                        appNames.add(photo_name);
                        appLinks.add(photo_link);
                    }

                    // Create new adapter
                    final AppListAdapter adapter = new AppListAdapter(
                            MainActivity.this, appLinks, imageUrls, appNames);

                    // Set adapter on UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When parsing already runs on the UI thread, runOnUiThread runs this
                            // immediately.
                            moreAppsGrid.setAdapter(adapter);
                        }
                    });

                } else if (!splashJsonLoaded) {
                    // A body with an empty data array fetches again only if no download has
                    // succeeded yet.
                    fetchSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!splashJsonLoaded) {
            fetchSplashData();
        }
    }

    /**
     * Builds a default AdRequest and passes its params to zza on the wrapped ad.
     */
    public static void requestAd(MainActivity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.ad.zza(adRequest.params);
    }

    // Start button: opens the start screen, and the interstitial over it when one is loaded
    public static class StartClickListener implements View.OnClickListener {
        public final MainActivity activity;

        public StartClickListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(View v) {
            // The new screen starts first; a loaded interstitial then appears over it, and one
            // that has not loaded is skipped.
            this.activity.startActivity(new Intent(this.activity, SecondStart_Activity.class));
            if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
                this.activity.interstitialAd.ad.show();
            }
        }
    }
}
