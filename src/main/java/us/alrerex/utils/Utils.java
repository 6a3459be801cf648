/*
 * Wraps the app's private SharedPreferences file for boolean settings and checks network state.
 * Both preference methods open the same named file and do nothing with a null Context, in which
 * case a load gives false.
 */
package us.alrerex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Utils {

    private static final String PREFS_NAME = "us.alrerex.trueorfalse";

    /**
     * Returns false when the Context is null or the key was never saved, so callers can unbox the
     * result directly.
     */
    public static Boolean loadBooleanValue(Context context, String resName) {
        Boolean valueFromPrefs = false;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            valueFromPrefs = settings.getBoolean(resName, false);
        }
        return valueFromPrefs;
    }

    public static void saveBooleanValue(Context context, String resName, Boolean prefValue) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(resName, prefValue);
            // apply writes to disk in the background, but a load right after already sees the new
            // value in memory.
            editor.apply();
        }
    }

    public static boolean isInternetOn(Context context) {
        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
