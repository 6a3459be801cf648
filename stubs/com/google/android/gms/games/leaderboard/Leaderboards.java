/* Stand-in for the Google Play Games library, which is not served here: the leaderboards, used
   as Games.Leaderboards. There is no games server, so the player's best submitted score on each
   board is kept in memory, for as long as the process lives. Only the all-time public scores of
   the one player on this device are kept, so the time span and collection asked for are not
   told apart. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    /** Best submitted score by leaderboard id. */
    private static final Map<String, Long> bestScores = new HashMap<>();

    public interface LoadPlayerScoreResult {

        Status getStatus();

        /** The player's score, or null when nothing was submitted to the board yet. */
        LeaderboardScore getScore();
    }

    /** The intent of the screen that lists all leaderboards. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
            String leaderboardId, int timeSpan, int collection) {
        final Long best;
        synchronized (bestScores) {
            best = bestScores.get(leaderboardId);
        }
        final Status status = new Status(GamesStatusCodes.STATUS_OK);
        final LeaderboardScore score = best == null ? null : new LeaderboardScore(best);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    /** Submits a score. The board keeps the larger of it and the best score so far. */
    public void submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score) {
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }
    }
}
