/* Stand-in for the Google Play services library, which is not served here: the client handle
   that GameHelper hands out and the Games calls take. It holds no connection of its own: the
   GameHelper that made it keeps the signed-in state. */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
