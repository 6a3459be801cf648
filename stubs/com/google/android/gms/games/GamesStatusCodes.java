/* Stand-in for the Google Play Games library, which is not served here: status codes of the
   games calls. */
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;

    private GamesStatusCodes() {
    }
}
