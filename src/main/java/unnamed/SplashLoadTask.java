/*
 * doInBackground sends the request through ApiClient. On success, the response body and the
 * current time are stored in AppPrefs under splash1_json and time_of_get_app_splash. A failure
 * stores nothing, so earlier cached values stay. The params are not read, and the task's result is
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// First-run task: fetches the app's splash list from the app server and caches it with its fetch time
public class SplashLoadTask extends AsyncTask<String, Void, String> {
    public final Context context;

    public SplashLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... params) {
        ApiClient.request("", UrlBuilder.create("splash_45/", 1467), false, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
                AppPrefs appPrefs = AppPrefs.getInstance(context);
                appPrefs.putString("splash1_json", response);
                // Day-month-year, then 24-hour time, in the device's default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                appPrefs.putString("time_of_get_app_splash", simpleDateFormat.format(Calendar.getInstance().getTime()));
            }

            @Override
            public void onFailure(int code, String response) {
            }
        });
        return null;
    }
}
