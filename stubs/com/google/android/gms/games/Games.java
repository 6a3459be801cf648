/* Stand-in for the Google Play Games library, which is not served here: the entry point to the
   achievements and leaderboards. */
package com.google.android.gms.games;

public final class Games {
    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements();
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
            new com.google.android.gms.games.leaderboard.Leaderboards();

    private Games() {
    }
}
