/* Stand-in for the Google Play Games library, which is not served here: the achievements, used
   as Games.Achievements. There is no games server, so the unlocked achievement ids are kept in
   memory, for as long as the process lives. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Set<String> unlocked = new HashSet<>();

    /** The intent of the screen that lists the achievements. */
    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlockImmediate(GoogleApiClient apiClient, String id) {
        synchronized (unlocked) {
            unlocked.add(id);
        }
    }

    /** Tells whether the achievement with this id was unlocked. */
    public boolean isUnlocked(String id) {
        synchronized (unlocked) {
            return unlocked.contains(id);
        }
    }
}
