/* Stand-in for the Google Mobile Ads library, which is not served here: an ad request, made
   with AdRequest.Builder().build(). It carries nothing, as there is no ad server here. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
