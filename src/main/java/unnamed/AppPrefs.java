/*
 * Wraps the private app_prefs file of the application context; each getInstance call makes a new
 * wrapper over the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// The app's cached strings, kept in SharedPreferences
public class AppPrefs {
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getString(String key) {
        // A key that was never stored gives an empty string.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}
