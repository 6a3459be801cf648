/* Stand-in for the Play Games BaseGameUtils GameHelper, which is not served here: signs the
   player in to the games services. There is no games server, so signing in always succeeds at
   once and calls the listener's onSignInSucceeded. The signed-in state belongs to this helper
   alone: a new helper starts signed out, and it stays signed in across onStop and onStart until
   signOut. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    private static final String TAG = "GameHelper";

    public interface GameHelperListener {

        void onSignInSucceeded();

        void onSignInFailed();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean debugLog;
    private boolean connectOnStart = true;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
        // Only the games client is offered here, so neither is needed.
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /** Whether onStart signs in by itself. */
    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /** Signs in when connect-on-start is set and the player is not signed in yet. */
    public void onStart(Activity activity) {
        if (connectOnStart && !signedIn) {
            signIn();
        }
    }

    /** The session is kept while the activity is stopped. */
    public void onStop() {
        debug("onStop");
    }

    /** No sign-in screen is ever started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        debug("onActivityResult " + requestCode + " " + responseCode);
    }

    /** Signs in because the player asked to. Signed in already, the listener is told again. */
    public void beginUserInitiatedSignIn() {
        signIn();
    }

    public void signOut() {
        signedIn = false;
        debug("signed out");
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    private void signIn() {
        signedIn = true;
        debug("signed in");
        if (listener != null) {
            listener.onSignInSucceeded();
        }
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
