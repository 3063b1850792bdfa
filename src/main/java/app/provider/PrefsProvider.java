/*
 * Opens the app's private SharedPreferences file, named after the package name plus
 * "_preferences". This is the same file name that Android's PreferenceManager uses for default
 * preferences.
 */
package app.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preference file the app keeps its settings in.
 */
public abstract class PrefsProvider {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
