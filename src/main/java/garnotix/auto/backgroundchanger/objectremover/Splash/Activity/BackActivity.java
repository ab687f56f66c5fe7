/*
 * Shows a three-column grid of other apps on the back screen and prepares a full-screen
 * interstitial ad. onCreate sets up the ad and the grid, then loadExitData uses the stored fetch
 * time to decide whether to reuse the cached JSON in AppPrefs or download it again on a background
 * thread. A successful download stores the body and the current time, then re-runs loadExitData,
 * which now parses the cache and sets the adapter on the UI thread. Pressing back opens
 * Exit_Activity and shows the interstitial if it has loaded.
 */
package garnotix.auto.backgroundchanger.objectremover.Splash.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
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
import unnamed.AppListAdapter;
import unnamed.AppPrefs;
import unnamed.BackAdListener;
import unnamed.InterstitialAdManager;
import unnamed.UrlBuilder;

public class BackActivity extends AppCompatActivity {
    public InterstitialAdManager interstitialAd;
    public RecyclerView moreAppsGrid;
    /**
     * Set once a download has succeeded, so parseExitJson does not start another fetch when the
     * fetched body holds no entries.
     */
    public boolean jsonLoaded = false;
    public AppPrefs appPrefs;

    // Entries of the "more apps" grid, kept across instances
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    /**
     * Whole hours since the last stored fetch, truncated toward zero; it is 0 when the stored time
     * can't be parsed.
     */
    public int hoursSinceExit;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialAd = new InterstitialAdManager(this);
        String interstitialAdID = getString(R.string.interstitial_full_screen);
        interstitialAd.ad.setAdUnitId(interstitialAdID);
        interstitialAd.setAdListener(new BackAdListener(this));

        // Must run after interstitialAd is assigned, because requestAd reads that field from the
        // activity.
        requestAd(this);

        appPrefs = AppPrefs.getInstance(this);
        moreAppsGrid = findViewById(R.id.grid_More_Apps);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        moreAppsGrid.setLayoutManager(gridLayoutManager);

        loadExitData();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void loadExitData() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateAndTime = sdf.format(calendar.getTime());
        String savedTime = appPrefs.getString("time_of_get_app_EXIT");

        try {
            // Both times go through the same pattern, so they compare at whole-second precision; a
            // saved value that fails to parse lands in the catch.
            Date d1 = sdf.parse(currentDateAndTime);
            Date d2 = sdf.parse(savedTime);

            long elapsed = d1.getTime() - d2.getTime();
            // Example: 7,200,000 ms gives 2 hours, and 5 h 59 min gives 5, so both reuse the
            // cache. Integer division rounds toward zero, so a saved time 30 minutes ahead of now
            // still gives 0. A saved time 2 hours ahead gives -2, which forces a refetch when
            // online.
            hoursSinceExit = (int) (elapsed / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            // With no parsable time the cache is tried first; if it is empty, parseExitJson falls
            // through to a fetch.
            hoursSinceExit = 0;
        }

        // Reuse the cached list for up to 6 hours
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {
            parseExitJson();
        } else {
            if (isNetworkAvailable()) {
                fetchExitData();
            } else {
                // When offline with a stale cache, the old list is still shown.
                parseExitJson();
            }
        }
    }

    public final void fetchExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = UrlBuilder.create("exit_45/", 1467);
                ApiClient.request("", url, false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // Set before loadExitData runs again, so a response with no entries cannot
                        // start a fetch loop.
                        jsonLoaded = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        appPrefs.putString("exit_json", response);
                        // Saving the time now makes the following loadExitData see 0 hours and
                        // take the cache branch, which parses the response just stored.
                        saveFetchTime();
                        // This runs on the worker thread, which is why parseExitJson posts
                        // setAdapter to the UI thread.
                        loadExitData();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
            }
        }).start();
    }

    public void saveFetchTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateAndTime = sdf.format(calendar.getTime());
        appPrefs.putString("time_of_get_app_EXIT", currentDateAndTime);
    }

    public final void parseExitJson() {
        String jsonResponse = appPrefs.getString("exit_json");

        // An empty cache, or a data array with no entries, triggers a download, but only until one
        // download has succeeded.
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                if (jsonArray.length() > 0) {
                    // Replace any previously loaded entries
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // Parse JSON and populate static arrays
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appObj;
                        String photo_name, photo_link, photo_icon;
                        appObj = jsonArray.getJSONObject(i);

                        // getString throws if a field is missing, which leaves the lists partly
                        // refilled and the adapter unchanged; the catch below only logs it.
                        photo_name = appObj.getString("application_name");
                        photo_link = appObj.getString("application_link");
                        photo_icon = appObj.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);

                        // Use same URL as MainActivity
                        imageUrls.add(ApiClient.imageUrl + photo_icon);
                        appNames.add(photo_name);
                        appLinks.add(photo_link);
                    }

                    // Create adapter with static ArrayLists (not local variables)
                    final AppListAdapter adapter = new AppListAdapter(
                            BackActivity.this,
                            appLinks,
                            imageUrls,
                            appNames
                    );

                    // Set adapter on UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(adapter);
                        }
                    });

                } else if (!jsonLoaded) {
                    fetchExitData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!jsonLoaded) {
            fetchExitData();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity stays in the back stack under Exit_Activity; the
        // interstitial, when loaded, is shown after the new screen starts.
        Intent i = new Intent(BackActivity.this, Exit_Activity.class);
        startActivity(i);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.ad.show();
        }
    }

    /**
     * Builds a default AdRequest and passes its params to zza on the wrapped ad.
     */
    public static void requestAd(BackActivity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.ad.zza(adRequest.params);
    }
}
