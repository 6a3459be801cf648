package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.alrerex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchImportsUnlocksAndRevealsTheMenu() {
        SplashActivity splash = App.launch();
        assertTrue(App.prefs().getBoolean("level1Unlocked", false));
        assertTrue(Utils.loadBooleanValue(splash, "cb_sound_onoff"));
        int[] shown = {R.id.title, R.id.btn_play, R.id.btn_achievements, R.id.btn_leaderboard, R.id.btn_settings,
                R.id.btn_rate, R.id.btn_apps, R.id.btn_disable_ads};
        for (int id : shown) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_certificate).getVisibility());
    }
}
