package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a string from the "PREF" preferences, or an empty string when it is missing.
 */
public final class PrefsHelper {
    public static String readPreference(Context context, String key) {
        // Uses the private "PREF" file; values stored under another file name are not seen here.
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
