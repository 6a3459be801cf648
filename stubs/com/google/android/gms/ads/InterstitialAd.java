/* Stand-in for the Google Mobile Ads library, which is not served here: a full-screen ad.
   There is no ad server, so loadAd marks the ad loaded at once, and show() uses the loaded ad
   up and closes it straight away, calling the listener's onAdClosed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        // No ad server here, so the context is not needed.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. Without a loaded ad nothing happens. */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "show() called before an ad was loaded for " + adUnitId);
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
