/* Stand-in for the AI tracking SDK, which is not served here: logs each event and keeps them
   in memory, as nothing is sent anywhere. */
package ai_sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AITrackingReceiver {
    private static final String TAG = "AITrackingReceiver";

    private static final List<AIEvents> events = new ArrayList<>();

    public enum AIEvents {
        EVENT_LEVEL_ACHIEVED
    }

    private AITrackingReceiver() {
    }

    public static void newEvent(Context context, AIEvents event) {
        Log.i(TAG, "event: " + event);
        synchronized (events) {
            events.add(event);
        }
    }

    /** The events sent, oldest first. */
    public static List<AIEvents> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
