/*
 * Static read and write of boolean flags in the preferences file that AppHelper opens. Writes use
 * apply, so the value is saved asynchronously.
 */
package us.alrerex.data;

import android.content.Context;

/**
 * Boolean settings kept in the app's preferences file.
 */
public class Settings {

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return AppHelper.getSingleton().getAppSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        AppHelper.getSingleton().getAppSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
