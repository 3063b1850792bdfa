/*
 * Typed reads and writes on one SharedPreferences instance obtained from PrefsProvider through
 * getPrefs. Every method catches any exception and logs it through LogUtils. The reads then return
 * the caller's default, so a key stored under another type gives the default rather than a
 * ClassCastException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.provider.PrefsProvider;

public abstract class PrefUtils {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            LogUtils.logDebug("PrefUtils : getBoolean : key = " + key);
            return PrefUtils.getPrefs(context).getBoolean(key, defaultValue);
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
            return defaultValue;
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            LogUtils.logDebug("PrefUtils : getInt : key = " + key);
            return PrefUtils.getPrefs(context).getInt(key, defaultValue);
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        try {
            LogUtils.logDebug("PrefUtils : getString : key = " + key);
            return PrefUtils.getPrefs(context).getString(key, defaultValue);
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
            return defaultValue;
        }
    }

    /**
     * Each call asks PrefsProvider again; nothing is cached in this class.
     */
    private static SharedPreferences getPrefs(Context context) {
        return PrefsProvider.getPreferences(context);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            LogUtils.logDebug("PrefUtils : writeBoolean : key = " + key + ", value = " + value);
            // commit writes synchronously and blocks the calling thread until the change is
            // stored. Its boolean result is not passed back, so callers get no success flag; the
            // same holds for putInt and putString.
            PrefUtils.getPrefs(context).edit().putBoolean(key, value).commit();
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            LogUtils.logDebug("PrefUtils : writeInt : key = " + key + ", value = " + value);
            PrefUtils.getPrefs(context).edit().putInt(key, value).commit();
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            LogUtils.logDebug("PrefUtils : writeString : key = " + key + ", value = " + value);
            PrefUtils.getPrefs(context).edit().putString(key, value).commit();
        } catch (Exception exception) {
            LogUtils.logError(exception.toString());
        }
    }
}
