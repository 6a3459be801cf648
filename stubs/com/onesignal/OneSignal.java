/* Stand-in for the OneSignal push library, which is not served here: keeps whether the device
   is subscribed to push notifications (on until setSubscription(false)). No push is ever
   received here. */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    private static final String TAG = "OneSignal";

    private static volatile boolean subscribed = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** Whether the device is subscribed, as last set with setSubscription. */
    public static boolean isSubscribed() {
        return subscribed;
    }

    public static final class Builder {

        private Builder() {
        }

        public void init() {
            Log.i(TAG, "init, subscribed: " + subscribed);
        }
    }
}
