/*
 * Settings screen with toggles for sound, push notifications and game sign-in, plus a row that
 * opens the privacy consent form. onCreate wires each row to onClick and sets up GameHelper with a
 * listener that syncs the sign-in checkbox and label with each sign-in result. onStart then fills
 * the checkboxes from stored values. Sound is stored through Utils, while push and
 * declined_to_sign_in are stored through Settings, and that flag decides whether GameHelper
 * connects on start. The back row and the back button both return RESULT_OK with the same slide
 * animation.
 */
package us.alrerex.trueorfalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.example.games.basegameutils.GameHelper;
import com.onesignal.OneSignal;

import us.alrerex.data.Consent;
import us.alrerex.data.Settings;
import us.alrerex.utils.Utils;

public class ConfigActivity extends Activity implements View.OnClickListener{
    private TextView signInOutText;
    /**
     * Receives the onStart, onStop and onActivityResult calls, and is queried through
     * SplashActivity.isSignedIn for the current sign-in state.
     */
    private GameHelper gameHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        // The consent request answers later through its listener, which can only make the privacy
        // row visible.
        checkConsentStatus(this);

        View sound = findViewById(R.id.sound);
        View push_notification = findViewById(R.id.push_notification);
        final View sign_out = findViewById(R.id.sign_out);
        signInOutText = (TextView) findViewById(R.id.sign_out_txt);
        View privacy = findViewById(R.id.privacy);

        sound.setVisibility(View.VISIBLE);
        push_notification.setVisibility(View.VISIBLE);
        sign_out.setVisibility(View.VISIBLE);
        privacy.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(this);

        sound.setOnClickListener(this);
        push_notification.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        privacy.setOnClickListener(this);

        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(false);


        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {

            // Both outcomes make the sign-in row clickable and set the checkbox and label to the
            // result without animation.
            @Override
            public void onSignInSucceeded() {
                setSignOutCheckbox(true,false);
                setSignLabel();
                sign_out.setClickable(true);

            }

            @Override
            public void onSignInFailed() {
                Toast.makeText(ConfigActivity.this, getResources().getString(R.string.not_signed_in), Toast.LENGTH_LONG).show();
                setSignOutCheckbox(false,false);
                setSignLabel();
                sign_out.setClickable(true);

            }
        };

        // Defaults to false, so a fresh install connects on start; after the user signs out here
        // the flag is true and no automatic connection is made.
        boolean declinedToSignIn = Settings.getBooleanValue(this, "declined_to_sign_in", false);
        gameHelper.setConnectOnStart(!declinedToSignIn);


        gameHelper.setup(gameHelperListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameHelper != null) gameHelper.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (gameHelper != null) gameHelper.onStart(this);

        // After a 50 ms delay, the three checkboxes are set without animation from stored values:
        // pushOn defaults to true when never saved, and the sign-in box reflects the current
        // GameHelper state.
        Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        setSoundCheckbox(Utils.loadBooleanValue(ConfigActivity.this, "cb_sound_onoff"), false);
                        setPushNotificationCheckbox(Settings.getBooleanValue(ConfigActivity.this, "pushOn", true),false);
                        setSignOutCheckbox(SplashActivity.isSignedIn(gameHelper, ConfigActivity.this),false);
                    }
                }, 50);
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every row, even when the offline check below then stops the
        // action.
        SoundPoolPlayer.playClick();
        switch (view.getId()){
            case R.id.sound:
                toggleSound();
                break;
            case R.id.back:
                setResult(RESULT_OK, null);
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                break;
            case R.id.sign_out:
                // Sign-in, push and privacy need a connection; when offline, only a toast shows
                // and nothing is changed.
                if(!SplashActivity.isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    return;
                }
                toggleSignOut();
                break;
            case R.id.push_notification:
                if(!SplashActivity.isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        return;
                }
                togglePushNotification();
                break;
            case R.id.privacy:
                if(!SplashActivity.isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    return;
                }
                Consent.showConsentForm(this);
                break;
        }
    }
    private void setSignOutCheckbox(boolean b,  boolean smooth){
        SmoothCheckBox checkBox = (SmoothCheckBox) findViewById(R.id.sign_out_dot);
        checkBox.setChecked(b,smooth);
    }
    /**
     * When signed in, this stores the decline, signs out and updates the UI at once. When signed
     * out, it clears the flag and starts an interactive sign-in, whose result reaches the listener
     * set in onCreate, which then updates the checkbox and label.
     */
    private void toggleSignOut(){
        boolean signedIn = SplashActivity.isSignedIn(gameHelper, this);

        if (signedIn){
            Settings.saveBooleanValue(this, "declined_to_sign_in", true);
            gameHelper.signOut();
            setSignOutCheckbox(false,true);
            setSignLabel();
        } else{
            Settings.saveBooleanValue(this, "declined_to_sign_in", false);
            gameHelper.beginUserInitiatedSignIn();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // GameHelper needs the activity results to finish the sign-in it started.
        if (gameHelper != null)
            gameHelper.onActivityResult(requestCode, responseCode, intent);
    }
    /**
     * Flips the stored pushOn, saves it, then sets the subscription to match. With nothing saved
     * the value reads true, so the first tap saves false and unsubscribes.
     */
    private void togglePushNotification(){
        boolean pushOn = !Settings.getBooleanValue(this, "pushOn", true);
        Settings.saveBooleanValue(this, "pushOn", pushOn);
        if (!pushOn){
            OneSignal.setSubscription(false);
        }else{
            OneSignal.setSubscription(true);
        }

        setPushNotificationCheckbox(pushOn,true);
    }
    private void setPushNotificationCheckbox(boolean b,  boolean smooth){
        SmoothCheckBox checkBox = (SmoothCheckBox) findViewById(R.id.pushNotificationDot);
        checkBox.setChecked(b, smooth);
    }
    /**
     * Flips and saves the Utils sound flag, then animates the checkbox and swaps the icon to
     * match.
     */
    private void toggleSound(){
        boolean soundOn = !Utils.loadBooleanValue(this,"cb_sound_onoff");
        Utils.saveBooleanValue(this,"cb_sound_onoff",soundOn);
        setSoundCheckbox(soundOn,true);
    }
    /**
     * Besides setting the checkbox, switches the grid1 icon between its on and off images.
     */
    private void setSoundCheckbox(boolean b,  boolean smooth){
        SmoothCheckBox sound = (SmoothCheckBox) findViewById(R.id.soundDot);
        sound.setChecked(b, smooth);
        ImageView grid1 = (ImageView) findViewById(R.id.grid1);
        if(b) {
            grid1.setImageResource(R.drawable.sound_icon);
        }
        else{
            grid1.setImageResource(R.drawable.sound_icon_off);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label every time the screen comes back to the front.
        setSignLabel();
    }

    private void setSignLabel(){
        if(SplashActivity.isSignedIn(gameHelper, this)){
            signInOutText.setText(getResources().getString(R.string.gpg_sign_out_label));
        }else{
            signInOutText.setText(getResources().getString(R.string.gpg_sign_in_label));
        }
    }

    /**
     * Behaves like the back row but without the click sound.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, null);
        finish();
        overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
    }

    /**
     * Requests consent info for this app's publisher id. If the request comes from the EEA or an
     * unknown location, the privacy row is made visible; a failed request leaves the screen as it
     * is.
     */
    private void checkConsentStatus(final Activity context){
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);

        String[] publisherIds = {context.getResources().getString(R.string.admob_publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                boolean inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();

                if (inEeaOrUnknown){
                    View privacy = findViewById(R.id.privacy);
                    privacy.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }
}
