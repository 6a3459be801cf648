/*
 * Drives SplashActivity under Robolectric and checks its menu, ad purchase, games sign-in,
 * navigation, certificate, rate-us and exit flows through view visibility, SharedPreferences,
 * toasts and started intents. Most tests seed preferences, then get an activity from App.launch.
 * The star seeding in certificateTiersFollowTheStars happens after launch, so there the star count
 * is read at click time. Started intents are read with shadowOf(splash).getNextStartedActivity(),
 * which removes each one as it returns it, so consecutive reads see consecutive launches and an
 * empty queue gives null.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import us.alrerex.data.Settings;

import us.alrerex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchImportsUnlocksAndRevealsTheMenu() {
        // Nothing is seeded, so this is a first launch: level 1 must come unlocked and sound on.
        // The certificate button stays INVISIBLE because no stars are stored.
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

    /**
     * Only the most recent toast is returned, so each check sees the text of the last action
     * alone.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void playOpensThePickerWithOrWithoutTheAd() {
        SplashActivity splash = App.launch();
        App.openPicker(splash);
        // Clicking the button does not turn ads off by itself; only the purchase callback below,
        // called directly with the product id and a null second argument, sets "adsIsOff".
        splash.findViewById(R.id.btn_disable_ads).performClick();
        assertFalse(App.prefs().getBoolean("adsIsOff", false));
        splash.onProductPurchased("disable_ads", null);
        assertTrue(App.prefs().getBoolean("adsIsOff", false));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_disable_ads).getVisibility());
        assertEquals(splash.getString(R.string.promo_code_success), toast());
        App.openPicker(splash);
    }

    @Test
    public void achievementsAndLeaderboardsSignInFirst() {
        // Seeded true so the click must sign in first; reading it back with default true means a
        // missing key would also fail the check.
        Settings.saveBooleanValue(App.context(), "declined_to_sign_in", true);
        SplashActivity splash = App.launch();
        splash.findViewById(R.id.btn_leaderboard).performClick();
        // This intent is taken off the queue, so the read after the achievements click sees the
        // achievements intent rather than this one.
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(Settings.getBooleanValue(splash, "declined_to_sign_in", true));
        splash.findViewById(R.id.btn_achievements).performClick();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(splash).getNextStartedActivity().getAction());

        // Offline, achievements only shows the no-internet toast and the leaderboard click starts
        // nothing, so the queue is empty.
        App.offline();
        splash.findViewById(R.id.btn_achievements).performClick();
        assertEquals(splash.getString(R.string.no_internet), toast());
        splash.findViewById(R.id.btn_leaderboard).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void settingsRateAndAppsOpenTheirScreens() {
        SplashActivity splash = App.launch();
        splash.findViewById(R.id.btn_settings).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btn_rate).performClick();
        // Here checkActivities is still off, so the market link is recorded even though no
        // activity resolves it.
        assertEquals("market://details?id=us.alrerex.trueorfalse", shadowOf(splash).getNextStartedActivity().getDataString());
        splash.findViewById(R.id.btn_apps).performClick();
        assertEquals(AppsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        String web = "http://play.google.com/store/apps/details?id=us.alrerex.trueorfalse";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only ACTION_VIEW on this exact web URL resolves, to the fake browser entry.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here an intent no activity resolves cannot be started, so the rate button is
        // expected to end up on the web link instead of the market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        splash.findViewById(R.id.btn_rate).performClick();
        assertEquals(web, shadowOf(splash).getNextStartedActivity().getDataString());
    }

    /**
     * Gives 3 stars per level from level 60 downward until the total is used up. For example, 149
     * gives levels 60 to 12 three stars each (147), level 11 two, and the rest zero. Any total
     * above 180 is cut to 60 levels of 3.
     */
    private static void stars(int total) {
        SharedPreferences.Editor editor = App.prefs().edit();
        for (int level = 60; level >= 1; level--) {
            int stars = Math.min(3, total);
            editor.putInt("level" + level + "Stars", stars);
            total -= stars;
        }
        editor.apply();
    }

    @Test
    public void certificateTiersFollowTheStars() {
        stars(149);
        SplashActivity splash = App.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_certificate).getVisibility());
        // Each row is a star total, the expected title and the expected cup drawable. The totals
        // sit on both sides of each tier edge: 149 bronze, 150 to 169 silver, 170 to 179 gold, 180
        // crown.
        int[][] tiers = {{149, R.string.certificate_title_bronze, R.drawable.cup_bronze},
                {150, R.string.certificate_title_silver, R.drawable.cup_silver},
                {169, R.string.certificate_title_silver, R.drawable.cup_silver},
                {170, R.string.certificate_title_gold, R.drawable.cup_gold},
                {179, R.string.certificate_title_gold, R.drawable.cup_gold},
                {180, R.string.certificate_title_crown, R.drawable.crown_gold}};
        for (int[] tier : tiers) {
            // Stars are reseeded after launch, so the dialog must read the count on each click.
            stars(tier[0]);
            splash.findViewById(R.id.btn_certificate).performClick();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.dialog_certificate).getVisibility());
            assertEquals(splash.getString(tier[1]), text(splash, R.id.certificate_title2));
            ImageView cups = splash.findViewById(R.id.certificate_cups);
            assertEquals(tier[2], shadowOf(cups.getDrawable()).getCreatedFromResId());
        }
        stars(150);
        splash.findViewById(R.id.btn_certificate).performClick();
        // 150 of the 180 possible stars is 83.333...%, shown with two decimals.
        assertTrue(text(splash, R.id.certificate_desc).contains("150 stars. Your progress is 83.33%."));
    }

    @Test
    public void certificateReopensOnResumeUntilClosed() {
        // A controller is kept instead of App.launch so the same activity can be paused and
        // resumed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        App.waitForImport();
        SplashActivity splash = controller.get();
        // The flag is set after setup, so only the resume below can bring the dialog up.
        App.prefs().edit().putBoolean("certificateVisible", true).apply();
        controller.pause().resume();
        View dialog = splash.findViewById(R.id.dialog_certificate);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_certificate).getVisibility());
        // A click on the dialog itself does not close it; it starts an animation on the inner
        // container.
        dialog.performClick();
        assertNotNull(splash.findViewById(R.id.certificate_container).getAnimation());
        // Closing uses GONE and clears the flag, so the next resume leaves the dialog hidden.
        splash.findViewById(R.id.certificate_close).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertFalse(App.prefs().getBoolean("certificateVisible", true));
        controller.pause().resume();
        assertEquals(View.GONE, dialog.getVisibility());
    }

    /**
     * Seeds the rater's launch count and a first launch sinceFirst milliseconds ago, then launches
     * once more.
     */
    private static SplashActivity launchAfter(long launches, long sinceFirst) {
        App.context().getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - sinceFirst).apply();
        return App.launch();
    }

    @Test
    public void rateUsAsksOnTheThirdLaunchADayAfterTheFirst() {
        // 86,400,000 ms. Of the three cases, one prior launch fails on the count and two prior
        // launches half a day ago fail on time. Only two prior launches with a full day passed
        // show the dialog.
        long day = 24 * 60 * 60 * 1000L;
        assertEquals(View.INVISIBLE, launchAfter(1, 2 * day).findViewById(R.id.layout_rate_us).getVisibility());
        assertEquals(View.INVISIBLE, launchAfter(2, day / 2).findViewById(R.id.layout_rate_us).getVisibility());
        SplashActivity splash = launchAfter(2, day);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_rate_us).getVisibility());
        // OK with no star chosen only asks for stars and leaves the dialog up.
        splash.findViewById(R.id.okRateUs).performClick();
        assertEquals(splash.getString(R.string.rate_select_stars), toast());
        // Star 3 fills stars up to and including itself; star 4 stays empty.
        splash.findViewById(R.id.star_3).performClick();
        ImageView star3 = splash.findViewById(R.id.star_3);
        ImageView star4 = splash.findViewById(R.id.star_4);
        assertEquals(R.drawable.rate_us_star, shadowOf(star3.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.rate_us_empty_star, shadowOf(star4.getDrawable()).getCreatedFromResId());
        // Three stars thank the user, start nothing and set "dontshowagain", so a later launch
        // never asks again.
        splash.findViewById(R.id.okRateUs).performClick();
        assertEquals(splash.getString(R.string.rate_success), toast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(App.context().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertEquals(View.INVISIBLE, App.launch().findViewById(R.id.layout_rate_us).getVisibility());
    }

    @Test
    public void fourOrFiveStarsOpenTheStore() {
        // Five prior launches three days old meet both limits; four stars send the user to the
        // store and hide the dialog.
        SplashActivity splash = launchAfter(5, 3 * 24 * 60 * 60 * 1000L);
        splash.findViewById(R.id.star_4).performClick();
        splash.findViewById(R.id.okRateUs).performClick();
        assertEquals("market://details?id=us.alrerex.trueorfalse", shadowOf(splash).getNextStartedActivity().getDataString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.layout_rate_us).getVisibility());
    }

    @Test
    public void backAsksBeforeGoingHome() {
        SplashActivity splash = App.launch();
        View dialog = splash.findViewById(R.id.dialog_exit);
        // Back shows the exit dialog instead of leaving at once; "no" hides it as INVISIBLE, not
        // GONE.
        splash.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.performClick();
        assertNotNull(splash.findViewById(R.id.LL_exit_container).getAnimation());
        splash.findViewById(R.id.dialog_button_no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        splash.onBackPressed();
        // "Yes" starts the home screen rather than finishing alone.
        splash.findViewById(R.id.dialog_button_yes).performClick();
        assertTrue(shadowOf(splash).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Casts, so the id must belong to a TextView.
     */
    private static String text(SplashActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }
}
