/*
 * A static wrapper around one private SharedPreferences file named app_settings. Every getter and
 * setter reaches it through preferences, so values written on one screen are read on the others
 * and in later launches. Writes use apply, so a read in the same process sees the new value at
 * once while the disk write happens later.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the remote configuration values that the splash copies in, and
 * the time of the last interstitial.
 */
public class AppSettings {

    /**
     * These constants cover only some keys: the same file also holds literal keys such as
     * FAB_WEB_DIALOG_TITLE and LAST_AD_LOAD_TIME.
     */
    public static final String KEY_APP_VERSION = "APP_VERSION";
    public static final String KEY_PRIVACY_POLICY = "PRIVACY_POLICY";
    public static final String KEY_GOOGLE_AD = "GOOGLE_AD";
    public static final String KEY_DEVELOPER = "DEVELOPER";
    public static final String KEY_EMAIL = "EMAIL";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
