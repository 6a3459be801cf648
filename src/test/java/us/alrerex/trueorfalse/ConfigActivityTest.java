/*
 * Robolectric tests for the settings screen, which is reached from the splash menu. Each row is
 * clicked, and the test checks the stored flag, the row's check dot and the effect outside the
 * screen: the click sound, the push subscription, the sign-in label or the ad consent status.
 * Offline clicks must only toast, and both back paths must finish with RESULT_OK. One test walks
 * the apps screen to its store intent.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import us.alrerex.data.Settings;
import us.alrerex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * Goes through the menu button instead of building ConfigActivity directly, so the question
     * import and preferences are in place as in a real start; the short idle lets the screen's
     * setup run.
     */
    private static ConfigActivity openSettings() {
        SplashActivity splash = App.launch();
        splash.findViewById(R.id.btn_settings).performClick();
        ConfigActivity config = App.next(splash, ConfigActivity.class);
        App.idle(100);
        return config;
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static String label(ConfigActivity config) {
        return ((TextView) config.findViewById(R.id.sign_out_txt)).getText().toString();
    }

    @Test
    public void soundRowFlipsTheSoundAndItsIcon() throws Exception {
        ConfigActivity config = openSettings();
        // A fresh install starts with sound on; the key is cb_sound_onoff, and the test reads it
        // through Utils rather than Settings.
        assertTrue(checked(config, R.id.soundDot));
        config.findViewById(R.id.sound).performClick();
        assertFalse(Utils.loadBooleanValue(config, "cb_sound_onoff"));
        assertFalse(checked(config, R.id.soundDot));
        ImageView icon = config.findViewById(R.id.grid1);
        assertEquals(R.drawable.sound_icon_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The sound pool is a private static field, so reflection fetches it, and Robolectric's
        // shadow reports which raw resources were played; clearPlayed resets that record so only
        // the following clicks count.
        Field field = SoundPoolPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(null);
        shadowOf(pool).clearPlayed();
        SoundPoolPlayer.playClick();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button));
        config.findViewById(R.id.sound).performClick();
        assertTrue(checked(config, R.id.soundDot));
        SoundPoolPlayer.playClick();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button));
    }

    @Test
    public void pushRowFlipsTheSubscription() {
        ConfigActivity config = openSettings();
        // pushOn defaults to true; one click is expected to store false and unsubscribe, and a
        // second click to subscribe again.
        assertTrue(checked(config, R.id.pushNotificationDot));
        config.findViewById(R.id.push_notification).performClick();
        assertFalse(Settings.getBooleanValue(config, "pushOn", true));
        assertFalse(OneSignal.isSubscribed());
        assertFalse(checked(config, R.id.pushNotificationDot));
        config.findViewById(R.id.push_notification).performClick();
        assertTrue(OneSignal.isSubscribed());
    }

    @Test
    public void signRowSignsOutAndIn() {
        ConfigActivity config = openSettings();
        // A fresh install counts as signed in, so the dot is checked and the row offers sign-out;
        // each click flips declined_to_sign_in, and the label follows it.
        assertTrue(checked(config, R.id.sign_out_dot));
        assertEquals(config.getString(R.string.gpg_sign_out_label), label(config));
        config.findViewById(R.id.sign_out).performClick();
        assertTrue(Settings.getBooleanValue(config, "declined_to_sign_in", false));
        assertFalse(checked(config, R.id.sign_out_dot));
        assertEquals(config.getString(R.string.gpg_sign_in_label), label(config));
        config.findViewById(R.id.sign_out).performClick();
        assertFalse(Settings.getBooleanValue(config, "declined_to_sign_in", true));
        assertTrue(checked(config, R.id.sign_out_dot));
        assertEquals(config.getString(R.string.gpg_sign_out_label), label(config));
    }

    @Test
    public void privacyRowStoresTheConsent() {
        ConfigActivity config = openSettings();
        config.findViewById(R.id.privacy).performClick();
        // getLatestDialog returns the consent dialog just shown; its negative button stores
        // NON_PERSONALIZED, and the short idle lets the click's callback run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(10);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(config).getConsentStatus());
    }

    @Test
    public void offlineRowsToastAndChangeNothing() {
        ConfigActivity config = openSettings();
        // The network is cut only after the screen has opened, so setup ran online; each
        // network-bound row must then show the no_internet toast and leave pushOn,
        // declined_to_sign_in and the dialog untouched.
        App.offline();
        int[] rows = {R.id.push_notification, R.id.sign_out, R.id.privacy};
        for (int row : rows) {
            config.findViewById(row).performClick();
            assertEquals(config.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(Settings.getBooleanValue(config, "pushOn", true));
        assertFalse(Settings.getBooleanValue(config, "declined_to_sign_in", false));
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void backReturnsOk() {
        ConfigActivity config = openSettings();
        // Both the back row and the system back button must set RESULT_OK before finishing; a
        // fresh screen is opened for the second path because the first one is already finishing.
        config.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(config.isFinishing());
        config = openSettings();
        config.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(config.isFinishing());
    }

    @Test
    public void appsRowOpensTheMakersPage() {
        SplashActivity splash = App.launch();
        splash.findViewById(R.id.btn_apps).performClick();
        AppsActivity apps = App.next(splash, AppsActivity.class);
        apps.findViewById(R.id.more_apps).performClick();
        // The market-scheme intent is the one expected, so in this test the web fallback is not
        // reached.
        assertEquals("market://search?q=pub:Alrerex", shadowOf(apps).getNextStartedActivity().getDataString());
        apps.findViewById(R.id.back).performClick();
        assertTrue(apps.isFinishing());
    }
}
