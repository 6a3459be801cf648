/* Stand-in for the Google Mobile Ads library, which is not served here: the listener an
   InterstitialAd calls when its ad is closed. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the shown ad is closed. Does nothing unless overridden. */
    public void onAdClosed() {
    }
}
