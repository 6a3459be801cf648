/*
 * Test helpers that drive the real app under Robolectric. A launch starts SplashActivity from the
 * manifest's launcher intent, waits for the question import, idles the main looper, and then
 * follows each started intent into a freshly built activity. The app's preferences file and the
 * connectivity shadow are shared by every test. The parsed question asset lets a test press the
 * right or the wrong button on purpose.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import us.alrerex.data.AppHelper;
import us.alrerex.sql.SQLTasks;

/** Starts the app the way the launcher does and walks it from screen to screen. */
final class App {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return AppHelper.getSingleton().getAppSharedPreferences(context());
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes getActiveNetworkInfo return null;
        // aLevelStartedOfflineEndsOnline saves the old value first so it can go back online.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time, so posted and delayed
        // work fires without real waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** SplashActivity from the manifest's launcher intent, its import finished and its menu revealed. */
    static SplashActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // Guards that the launcher entry still points at SplashActivity; otherwise every test
        // built on launch would start from the wrong screen.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Waits for the question rows before idling the looper for 3000 ms, which lets the menu
        // appear.
        waitForImport();
        idle(3000);
        return splash;
    }

    static void waitForImport() {
        // Polls up to 200 times at 50 ms each, about 10 s, and returns as soon as getGameCount is
        // non-zero. A timeout is not reported here, so a later assertion fails instead.
        for (int i = 0; i < 200 && SQLTasks.getGameCount() == 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    static SelectLevelActivity openPicker(SplashActivity splash) {
        splash.findViewById(R.id.btn_play).performClick();
        return next(splash, SelectLevelActivity.class);
    }

    /** Opens the level through the picker's tile, from the menu's Play button. */
    static GamePlayActivity openLevel(SplashActivity splash, int page, int tileId) {
        SelectLevelActivity picker = openPicker(splash);
        ((android.support.v4.view.ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(page - 1);
        idle(100);
        picker.findViewById(tileId).performClick();
        return next(picker, GamePlayActivity.class);
    }

    /** The right answer of each statement, read from the questions asset: true when True is right. */
    static java.util.Map<String, Boolean> answers() throws java.io.IOException {
        java.util.Map<String, Boolean> answers = new java.util.HashMap<>();
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(context().getAssets().open("truefalse_en.txt")));
        for (String line; (line = reader.readLine()) != null; ) {
            // The key is the text between [que] and [/que]. The value is true only when the line
            // contains [ga]0[/ga], so any other answer tag maps to False.
            answers.put(line.substring(line.indexOf("[que]") + 5, line.indexOf("[/que]")), line.contains("[ga]0[/ga]"));
        }
        return answers;
    }
}
