/*
 * Loads a typeface from the app's assets by file name and applies it in bold to a TextView. Any
 * failure, such as a missing asset, is logged and leaves the view's typeface unchanged.
 */
package us.alrerex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

public class FontUtils {
    public static final String CALIBRI = "calibri.ttf";

    public static void createCustomFont(Context context, TextView tv, String customFont) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), customFont);
            tv.setTypeface(tf, Typeface.BOLD);
        } catch (Exception e) {
            Log.e("createCustomFont ERR", e.toString());
            e.printStackTrace();
        }
    }
}
