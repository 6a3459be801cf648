package us.alrerex.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the app's one preferences file: levels, stars, adsIsOff and certificateVisible are kept
 * in it, beside the flags that Utils and Settings save.
 */
public class AppHelper {
    private static final String PREFS_NAME = "us.alrerex.trueorfalse";
    private static AppHelper singleton;

    public static AppHelper getSingleton() {
        if (singleton == null) {
            singleton = new AppHelper();
        }
        return singleton;
    }

    public SharedPreferences getAppSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
