/*
 * Runs the app's main menu screen. On create it sets up an interstitial ad, push notifications,
 * click sounds, in-app billing and the question database, then reveals the menu buttons through a
 * chain of delayed animations. The first time the game table is empty, the bundled question file
 * is parsed on a background thread and inserted in one batch. Shared preferences hold the state
 * the methods share: whether ads were bought off, per-level star counts that feed the certificate
 * dialog, and launch counters that decide when the rate dialog appears. Games sign-in starts on
 * demand, and two flags remember which screen to open once sign-in succeeds.
 */
package us.alrerex.trueorfalse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import us.alrerex.data.AppHelper;
import us.alrerex.data.Settings;
import us.alrerex.sql.GameTable;
import us.alrerex.sql.SQLTasks;
import us.alrerex.utils.StringCutter;
import us.alrerex.utils.Utils;

public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler {
    /**
     * Sent with both the achievements and the leaderboard intents; onActivityResult does not
     * branch on it and only forwards results the billing processor does not claim.
     */
    private final static int requestCode = 1;
    /**
     * Stays null until initGms runs, which happens in onCreate only when a network is present, or
     * later when a games button is tapped; every lifecycle forward checks for null first.
     */
    private GameHelper gameHelper;
    /**
     * Rate prompt thresholds used by app_launched: both must hold, so the dialog needs at least
     * this many days since the first recorded launch and at least LAUNCHES_UNTIL_PROMPT launches.
     */
    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    /**
     * Set when achievements is tapped while signed out, so onSignInSucceeded can open that screen
     * and then clear the flag; forceIntoLeaderboard works the same way for the leaderboard.
     */
    private boolean forceIntoAchievements = false;
    private boolean forceIntoLeaderboard = false;
    private Context mContext;
    /**
     * Base duration in milliseconds for the menu reveal animations; animateUI_2 doubles it to 400
     * ms for its buttons.
     */
    private static int animTime = 200;

    private InterstitialAd mInterstitialAd;
    private ImageView disableAds;
    private SharedPreferences prefs;
    /**
     * Created in onCreate and released in onDestroy; onActivityResult uses it without a null
     * check, so it must exist before any activity result arrives.
     */
    private BillingProcessor bp;

    private LinearLayout dialogExit;
    private LinearLayout LLExitContainer;

    private TextView certificateDesc;
    private TextView certificateTitle;
    private ImageView certificateCups;
    private LinearLayout certificateContainer;
    private LinearLayout dialogCertificate;
    private ImageView title;
    private ImageView buttonNewGame;
    private ImageView buttonAchievements;
    private ImageView buttonLeaderboard;
    private ImageView buttonSettings;
    private ImageView buttonRate;
    private ImageView buttonApps;
    private ImageView buttonCertificate;

    private LinearLayout rateUs;
    private TextView okRateUs;

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; it toggles the exit dialog, so a second back
        // press hides it again.
        exitDialog();
    }

    /**
     * Looks the dialog views up on each call, then either shows the dialog and attaches fresh
     * listeners or hides it. Only INVISIBLE counts as closed; any other visibility takes the hide
     * branch.
     */
    private void exitDialog() {
        dialogExit = (LinearLayout) findViewById(R.id.dialog_exit);
        LLExitContainer = (LinearLayout) findViewById(R.id.LL_exit_container);
        if (dialogExit.getVisibility() == LinearLayout.INVISIBLE) {
            TextView noButton = (TextView) findViewById(R.id.dialog_button_no);
            TextView yesButton = (TextView) findViewById(R.id.dialog_button_yes);
            dialogExit.setVisibility(LinearLayout.VISIBLE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPoolPlayer.playClick();
                    dialogExit.setVisibility(LinearLayout.INVISIBLE);
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPoolPlayer.playClick();
                    dialogExit.setVisibility(LinearLayout.INVISIBLE);
                    // Yes sends the user to the home screen with a HOME intent instead of calling
                    // finish, so this activity stays in its task.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
            });
            // Taps on the area around the dialog shake the inner container instead of closing it;
            // only the two buttons or another back press close it.
            dialogExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPoolPlayer.playClick();
                    Animation animShake = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.shaking_exit_dialog);
                    LLExitContainer.startAnimation(animShake);
                }
            });
        } else {
            dialogExit.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the certificate after returning from another screen while the saved flag is
        // true; the certificate close button clears that flag so the dialog stays shut on later
        // resumes.
        if (prefs.getBoolean("certificateVisible", false)) {
            buttonCertificate.setVisibility(ImageView.VISIBLE);
            loadCertificate();
        }
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the helper exists here only if initGms already ran
        // there.
        if (gameHelper != null) {
            gameHelper.onStart(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (gameHelper != null) {
            gameHelper.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**** Advertisement ****/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_ads_interstitial));
        // Closing the ad queues the next ad load and then opens level selection, so the play
        // button reaches the same screen whether or not an ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent = new Intent(SplashActivity.this, SelectLevelActivity.class);
                SplashActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
            }
        });
        // Starts loading the first ad early so it may be ready when play is tapped; the play
        // handler checks isLoaded before showing it.
        requestNewInterstitial();
        /**** Advertisement END ****/

        OneSignal.startInit(this).init();

        // Init Sound Pool
        SoundPoolPlayer.init(getApplicationContext());

        // Must be set before initControls, which passes it to SQLTasks.init and captures it in the
        // games button listeners.
        mContext = this;
        // Assigned before initControls and app_launched; the delayed animation chain and onResume
        // also read it.
        this.prefs = AppHelper.getSingleton().getAppSharedPreferences(this);
        // This activity is the billing handler, so purchase results come back through
        // onProductPurchased.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        disableAds = (ImageView) findViewById(R.id.btn_disable_ads);
        // Hides the purchase button once ads are bought off; animateUI_2 checks the same flag
        // before revealing it.
        if (prefs.getBoolean("adsIsOff", false)) {
            disableAds.setVisibility(ImageView.INVISIBLE);
        }

        // Makes sure level 1 is always unlocked; the write happens only while the flag is still
        // false.
        if (!prefs.getBoolean("level1Unlocked", false)) {
            prefs.edit().putBoolean("level1Unlocked", true).apply();
        }

        // Runs before the game count check because it initializes SQLTasks with the context, and
        // before app_launched because the rate dialog uses the views bound here.
        initControls();

        // Seeds the question table only when it is empty, so later launches skip parsing the
        // asset.
        if (SQLTasks.getGameCount() == 0) {
            setData();
        }

        app_launched(this);

        // init Google+ Games
        if (SplashActivity.isNetworkConnected(mContext))
            initGms();

        disableAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                // Starts the purchase flow for this product id; the resulting activity result
                // passes through bp.handleActivityResult, and success arrives in
                // onProductPurchased.
                bp.purchase(SplashActivity.this, "disable_ads");
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only this product id sets adsIsOff; any other id is ignored.
        if (productId.equals("disable_ads")) {
            prefs.edit().putBoolean("adsIsOff", true).apply();
            disableAds.setVisibility(ImageView.INVISIBLE);
            Toast.makeText(this, getResources().getString(R.string.promo_code_success), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Keeps its counters in a separate "apprater" preferences file. Worked case: the first launch
     * stores count 1 and the current time; on the third launch, if at least 86,400,000 ms have
     * passed since then, the dialog is prepared. Once dontshowagain is true the method returns at
     * once and the counters stop changing.
     */
    private void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch was recorded yet, so this launch stamps the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // One day is 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, computed as an int and widened
            // when added to the long timestamp.
            if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
                showRateDialog(mContext, editor);
            }
        }
        // Saves the count and date asynchronously; the same editor was handed to showRateDialog,
        // whose later commit also writes whatever this editor holds.
        editor.apply();
    }

    /**
     * Stars fade in one by one, starting at 500 ms and 150 ms apart, each over 300 ms. Tapping
     * star N fills stars 1 to N and empties the rest, so the chosen rating lives only in the star
     * drawables, which the OK handler reads back. The dialog itself is shown only when online.
     */
    private void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final ImageView star1 = (ImageView) findViewById(R.id.star_1);
        final ImageView star2 = (ImageView) findViewById(R.id.star_2);
        final ImageView star3 = (ImageView) findViewById(R.id.star_3);
        final ImageView star4 = (ImageView) findViewById(R.id.star_4);
        final ImageView star5 = (ImageView) findViewById(R.id.star_5);
        // Starts every star transparent so the staggered animations below fade each one in.
        star1.setAlpha(0.0f);
        star2.setAlpha(0.0f);
        star3.setAlpha(0.0f);
        star4.setAlpha(0.0f);
        star5.setAlpha(0.0f);
        star1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).start();
        star2.animate().alpha(1.0f).setDuration(300).setStartDelay(650).start();
        star3.animate().alpha(1.0f).setDuration(300).setStartDelay(800).start();
        star4.animate().alpha(1.0f).setDuration(300).setStartDelay(950).start();
        star5.animate().alpha(1.0f).setDuration(300).setStartDelay(1100).start();
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                star1.setImageResource(R.drawable.rate_us_star);
                star2.setImageResource(R.drawable.rate_us_empty_star);
                star3.setImageResource(R.drawable.rate_us_empty_star);
                star4.setImageResource(R.drawable.rate_us_empty_star);
                star5.setImageResource(R.drawable.rate_us_empty_star);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                star1.setImageResource(R.drawable.rate_us_star);
                star2.setImageResource(R.drawable.rate_us_star);
                star3.setImageResource(R.drawable.rate_us_empty_star);
                star4.setImageResource(R.drawable.rate_us_empty_star);
                star5.setImageResource(R.drawable.rate_us_empty_star);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                star1.setImageResource(R.drawable.rate_us_star);
                star2.setImageResource(R.drawable.rate_us_star);
                star3.setImageResource(R.drawable.rate_us_star);
                star4.setImageResource(R.drawable.rate_us_empty_star);
                star5.setImageResource(R.drawable.rate_us_empty_star);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                star1.setImageResource(R.drawable.rate_us_star);
                star2.setImageResource(R.drawable.rate_us_star);
                star3.setImageResource(R.drawable.rate_us_star);
                star4.setImageResource(R.drawable.rate_us_star);
                star5.setImageResource(R.drawable.rate_us_empty_star);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                star1.setImageResource(R.drawable.rate_us_star);
                star2.setImageResource(R.drawable.rate_us_star);
                star3.setImageResource(R.drawable.rate_us_star);
                star4.setImageResource(R.drawable.rate_us_star);
                star5.setImageResource(R.drawable.rate_us_star);
            }
        });
        okRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                // The rating is read by comparing drawable constant states: a filled star 1 means
                // at least one star was chosen, and a filled star 4 or 5 means a rating of 4 or 5,
                // which opens the store. Example: three stars leave 4 and 5 empty, so the
                // thank-you toast shows; no stars at all show the select-stars toast and keep the
                // dialog open.
                if (star1.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.rate_us_star).getConstantState()) {
                    if (star4.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.rate_us_star).getConstantState() || star5.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.rate_us_star).getConstantState()) {
                        final String appPackageName = getPackageName();
                        try {
                            // The market scheme opens the store app; if no activity can handle it,
                            // the web page is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        rateUs.setVisibility(LinearLayout.INVISIBLE);
                    } else {
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.rate_success), Toast.LENGTH_LONG).show();
                        rateUs.setVisibility(LinearLayout.INVISIBLE);
                    }
                    // Both rating branches set dontshowagain, so app_launched returns early from
                    // then on; commit writes synchronously, unlike the apply calls elsewhere.
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.rate_select_stars), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Offline, the dialog stays hidden and dontshowagain is not set, so a later launch that
        // meets the thresholds prepares it again.
        if(Utils.isInternetOn(mContext)) {
            rateUs.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * The same store-then-web fallback as the rate dialog, used by the rate button.
     */
    private void startGooglePlayWithOurUrl() {
        final String appPackageName = getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Called only when the game table is empty. It switches sound on, reads the whole asset on the
     * calling thread, then parses and inserts on a worker thread. An IOException is rethrown
     * unchecked, which ends onCreate with a crash.
     */
    public void setData() {
        Utils.saveBooleanValue(this, "cb_sound_onoff", true);

        // To load text file
        InputStream input;
        try {
            input = getAssets().open("truefalse_en.txt");
            // The buffer is sized from available(); the count check skips parsing when nothing was
            // read, such as for an empty asset.
            int size = input.available();
            byte[] buffer = new byte[size];
            int count = input.read(buffer);
            input.close();
            if (count > 0) {
                // Bytes are decoded with the platform default charset.
                final String trueAndFalseQuestionsString = new String(buffer);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] qaBlockArray;

                        String question;
                        String answer;
                        int gameAnswer;
                        String comment;
                        int level;

                        // Each block found between the qa markers is searched for the inner tag
                        // pairs. The ga and lvl values must parse as integers; a non-numeric value
                        // throws on the worker thread, and since insertion only follows the loop,
                        // nothing from that parse is inserted.
                        qaBlockArray = StringCutter.cutFromStringToArray(trueAndFalseQuestionsString, "[qa]", "[/qa]", 0);
                        ArrayList<GameTable> allQuestions = new ArrayList<>();
                        for (String qaBlock : qaBlockArray) {
                            question = StringCutter.cutFromString(qaBlock, "[que]", "[/que]", 0);
                            answer = StringCutter.cutFromString(qaBlock, "[ans]", "[/ans]", 0);
                            gameAnswer = Integer.parseInt(StringCutter.cutFromString(qaBlock, "[ga]", "[/ga]", 0));
                            comment = StringCutter.cutFromString(qaBlock, "[com]", "[/com]", 0);
                            level = Integer.parseInt(StringCutter.cutFromString(qaBlock, "[lvl]", "[/lvl]", 0));
                            // Numbers are parsed and turned back into strings, so for example "07"
                            // is stored as "7".
                            GameTable gameTable = new GameTable(question, answer, "" + gameAnswer, comment, "" + level);
                            allQuestions.add(gameTable);
                        }
                        // All rows are inserted in one batch after every block has been parsed.
                        SQLTasks.insertBatchToGameTable(allQuestions);
                    }
                }).start();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds the menu and dialog views, attaches their click listeners, and after 1000 ms starts
     * the reveal chain. It also initializes SQLTasks, which onCreate needs before it counts games.
     */
    private void initControls() {
        SQLTasks.init(mContext);
        title = (ImageView) findViewById(R.id.title);
        buttonNewGame = (ImageView) findViewById(R.id.btn_play);
        buttonAchievements = (ImageView) findViewById(R.id.btn_achievements);
        buttonLeaderboard = (ImageView) findViewById(R.id.btn_leaderboard);
        buttonSettings = (ImageView) findViewById(R.id.btn_settings);
        buttonRate = (ImageView) findViewById(R.id.btn_rate);
        buttonApps = (ImageView) findViewById(R.id.btn_apps);
        buttonCertificate = (ImageView) findViewById(R.id.btn_certificate);
        certificateContainer = (LinearLayout) findViewById(R.id.certificate_container);
        dialogCertificate = (LinearLayout) findViewById(R.id.dialog_certificate);
        certificateCups = (ImageView) findViewById(R.id.certificate_cups);
        certificateDesc = (TextView) findViewById(R.id.certificate_desc);
        TextView certificateClose = (TextView) findViewById(R.id.certificate_close);
        certificateTitle = (TextView) findViewById(R.id.certificate_title2);
        rateUs = (LinearLayout) findViewById(R.id.layout_rate_us);
        okRateUs = (TextView) findViewById(R.id.okRateUs);


        buttonNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                // The ad shows only when loaded and not bought off, and navigation then happens in
                // onAdClosed; otherwise level selection opens right away.
                if (mInterstitialAd.isLoaded() && !prefs.getBoolean("adsIsOff", false)) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(SplashActivity.this, SelectLevelActivity.class);
                    SplashActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                }
            }
        });

        buttonAchievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                // Without a network the tap only shows a toast and no sign-in is tried.
                if (!SplashActivity.isNetworkConnected(mContext)) {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    return;
                }
                // Clearing the declined flag lets initGms connect on start and begin sign-in.
                Settings.saveBooleanValue(mContext, "declined_to_sign_in", false);
                // Call init in case the user declined to sign in earlier but now wants to.
                if (SplashActivity.isSignedIn(gameHelper, mContext)) {
                    startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
                            requestCode);
                } else {
                    // Sign in! But call init again in case the user had previously declined. The user
                    // should see that we're trying again.
                    forceIntoAchievements = true;
                    // Creates a new helper and begins sign-in; the flag set above makes
                    // onSignInSucceeded open achievements.
                    initGms();
                }

            }
        });

        // Mirrors the achievements button, using its own flag and the all-leaderboards intent.
        buttonLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                if (!SplashActivity.isNetworkConnected(mContext)) {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    return;
                }
                Settings.saveBooleanValue(mContext, "declined_to_sign_in", false);
                if (SplashActivity.isSignedIn(gameHelper, mContext)) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
                            requestCode);
                } else {
                    // Sign in! But call init again in case the user had previously declined. The user
                    // should see that we're trying again.
                    forceIntoLeaderboard = true;
                    initGms();
                }

            }
        });

        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                Intent intent = new Intent(SplashActivity.this, ConfigActivity.class);
                SplashActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
            }
        });

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                startGooglePlayWithOurUrl();
            }
        });

        buttonApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                Intent intent = new Intent(SplashActivity.this, AppsActivity.class);
                SplashActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
            }
        });

        // Recomputes the star totals on every tap, so the certificate always reflects the current
        // preferences.
        buttonCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                loadCertificate();
            }
        });

        // As with the exit dialog, taps outside the card shake it instead of closing it.
        dialogCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                Animation animShake = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.shaking_exit_dialog);
                certificateContainer.startAnimation(animShake);
            }
        });

        certificateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();
                // hide the certificate dialog and don't reopen it on resume
                prefs.edit().putBoolean("certificateVisible", false).apply();
                // Uses GONE, not INVISIBLE; only loadCertificate makes it visible again.
                dialogCertificate.setVisibility(LinearLayout.GONE);
            }
        });

        // delay loading main ui
        final Handler handler = new Handler();
        // Reveal timeline: title at 1000 ms, then apps, disable-ads and certificate buttons 500 ms
        // later, side buttons 500 ms after that, and the play button last, about 2.5 s after
        // create.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_1();
            }
        }, 1000);
    }

    /**
     * Schedules the next step before starting its own animations, so steps stay 500 ms apart no
     * matter how long each animation runs.
     */
    private void animateUI_1() {
        AlphaAnimation animTitleFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animTitleFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animTitleFadeIn.setDuration(animTime);

        // scale the title in from its top center
        ScaleAnimation animTitleScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animTitleScale.setInterpolator(new AccelerateDecelerateInterpolator());
        animTitleScale.setDuration(animTime);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_2();
            }
        }, 500);
        // Made visible before animating, since the views start hidden and only this chain reveals
        // them.
        title.setVisibility(LinearLayout.VISIBLE);
        title.startAnimation(animTitleFadeIn);
        title.startAnimation(animTitleScale);
    }
    private void animateUI_2() {
        AlphaAnimation animDisableAdsFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animDisableAdsFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animDisableAdsFadeIn.setDuration(animTime*2);

        // fade in and up that new button
        ScaleAnimation animDisableAdsScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animDisableAdsScale.setInterpolator(new AccelerateDecelerateInterpolator());
        animDisableAdsScale.setDuration(animTime*2);

        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_3();
            }
        }, 500);
        buttonApps.setVisibility(LinearLayout.VISIBLE);
        buttonApps.startAnimation(animDisableAdsFadeIn);
        buttonApps.startAnimation(animDisableAdsScale);
        // keep the button hidden once ads were bought off
        if (!prefs.getBoolean("adsIsOff", false)) {
            // The disable-ads button is revealed only while ads are not bought off, matching the
            // check in onCreate.
            disableAds.setVisibility(LinearLayout.VISIBLE);
            disableAds.startAnimation(animDisableAdsFadeIn);
            disableAds.startAnimation(animDisableAdsScale);
        }

        // Show certificate if at least 1 star in the last level
        if (prefs.getInt("level60Stars", 0) > 0) {
            // level60Stars belongs to the last of the 60 levels summed in loadCertificate.
            buttonCertificate.setVisibility(ImageView.VISIBLE);
            buttonCertificate.startAnimation(animDisableAdsFadeIn);
            buttonCertificate.startAnimation(animDisableAdsScale);
        }
    }
    private void animateUI_3() {
        // slide two buttons in from the left and two from the right
        Animation animButtonsFromLeft = AnimationUtils.loadAnimation(this, R.anim.buttons_slide_left_in);
        Animation animButtonsFromRight = AnimationUtils.loadAnimation(this, R.anim.buttons_slide_right_in);
        final Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_4();
            }
        }, 500);
        // All four side buttons become visible first; settings and rate slide from the left,
        // leaderboard and achievements from the right.
        buttonSettings.setVisibility(LinearLayout.VISIBLE);
        buttonRate.setVisibility(LinearLayout.VISIBLE);
        buttonLeaderboard.setVisibility(LinearLayout.VISIBLE);
        buttonAchievements.setVisibility(LinearLayout.VISIBLE);
        buttonSettings.startAnimation(animButtonsFromLeft);
        buttonRate.startAnimation(animButtonsFromLeft);
        buttonLeaderboard.startAnimation(animButtonsFromRight);
        buttonAchievements.startAnimation(animButtonsFromRight);

    }
    /**
     * The last step of the chain; it schedules nothing further.
     */
    private void animateUI_4() {
        AlphaAnimation animButtonNewGameFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animButtonNewGameFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animButtonNewGameFadeIn.setDuration(animTime);

        // fade in and up that new button
        ScaleAnimation animButtonNewGameScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animButtonNewGameScale.setInterpolator(new AccelerateDecelerateInterpolator());
        animButtonNewGameScale.setDuration(animTime);

        buttonNewGame.setVisibility(LinearLayout.VISIBLE);
        buttonNewGame.startAnimation(animButtonNewGameFadeIn);
        buttonNewGame.startAnimation(animButtonNewGameScale);
    }

    /**
     * Each call replaces the helper with a new one whose listener reads the force flags; setup and
     * an optional sign-in follow. Creating the helper also resets its own sign-in state.
     */
    private void initGms() {
        // Create the Google+ Games helper (games client only), stopping the one it replaces
        if (gameHelper != null)
            gameHelper.onStop();
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);

        gameHelper.enableDebugLog(false);

        // Listener implementation
        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // Open the screen the user asked for before signing in
                if (SplashActivity.isSignedIn(gameHelper, SplashActivity.this)) {
                    if (forceIntoAchievements) {
                        forceIntoAchievements = false;
                        startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
                                requestCode);
                    }
                    if (forceIntoLeaderboard) {
                        forceIntoLeaderboard = false;
                        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
                                requestCode);
                    }
                }
            }

            @Override
            public void onSignInFailed() {
            }
        };

        // A stored decline turns off auto-connect in onStart and skips the sign-in started below;
        // the games buttons clear it before calling here.
        boolean declinedToSignIn = Settings.getBooleanValue(this, "declined_to_sign_in", false);
        gameHelper.setConnectOnStart(!declinedToSignIn);
        gameHelper.setup(gameHelperListener);

        if (!declinedToSignIn && SplashActivity.isNetworkConnected(this))
            gameHelper.beginUserInitiatedSignIn();
    }

    /**
     * Check is network connection available or not
     *
     * @param mContext activity mContext
     * @return true if network available and false if it's not connected to network
     */
    public static boolean isNetworkConnected(Context mContext) {
        // Returns true whenever the system reports an active network and false when it reports
        // none.
        ConnectivityManager connMgr =
                (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Check is Google+ Games is connected or not
     *
     * @param gameHelper object to check is it already signed in or not
     * @param mContext activity mContext
     * @return true if already signed in into Google+ Games and network is connected, false otherwise
     */
    public static boolean isSignedIn(GameHelper gameHelper, Context mContext) {
        // A null helper counts as signed out; otherwise both helper sign-in and an active network
        // are required.
        if (gameHelper == null) return false;

        boolean isSignedIn = false;
        if (gameHelper.isSignedIn() && SplashActivity.isNetworkConnected(mContext))
            isSignedIn = true;
        return isSignedIn;
    }

    /**
     * Sums the stars of levels 1 to 60, out of 180 in total, and picks a tier: 180 gives the
     * crown, 170 to 179 gold, 150 to 169 silver, anything lower bronze. Example: 165 stars gives
     * 165 / 180 * 100 = 91.666..., shown as "91.67", in the silver tier.
     */
    private void loadCertificate() {
        int starsInTotal = 0;
        for (int i=1; i<61; i++) {
            starsInTotal += prefs.getInt("level" + i + "Stars", 0);
        }
        // Dividing by 180f forces float math; integer division would give 0 for any total below
        // 180. Locale.US keeps a dot as the decimal separator.
        String progressInPercents = String.format(Locale.US, "%.2f", starsInTotal / 180f * 100);
        if (starsInTotal == 180) {
            certificateTitle.setText(getString(R.string.certificate_title_crown));
            certificateDesc.setText(Html.fromHtml(getString(R.string.certificate_desc_crown) + "<br> <b><font color='#22ff00'>" + getResources().getString(R.string.certificate_amazing) + "</font></b>"));
            certificateCups.setImageResource(R.drawable.crown_gold);
        } else if (starsInTotal >= 170) {
            certificateTitle.setText(getString(R.string.certificate_title_gold));
            certificateDesc.setText(Html.fromHtml(getString(R.string.certificate_desc_gold) + " " + getResources().getString(R.string.certificate_you_collected) + " <b>" + starsInTotal + "</b> " + getResources().getString(R.string.certificate_collected_stars) + " " + getString(R.string.certificate_progress) + " <b>" + progressInPercents + "%</b>."));
            certificateCups.setImageResource(R.drawable.cup_gold);
        } else if (starsInTotal >= 150) {
            certificateTitle.setText(getString(R.string.certificate_title_silver));
            certificateDesc.setText(Html.fromHtml(getString(R.string.certificate_desc_silver) + " " + getResources().getString(R.string.certificate_you_collected) + " <b>" + starsInTotal + "</b> " + getResources().getString(R.string.certificate_collected_stars) + " " + getString(R.string.certificate_progress) + " <b>" + progressInPercents + "%</b>."));
            certificateCups.setImageResource(R.drawable.cup_silver);
        } else {
            certificateTitle.setText(getString(R.string.certificate_title_bronze));
            certificateDesc.setText(Html.fromHtml(getString(R.string.certificate_desc_bronze) + " " + getResources().getString(R.string.certificate_you_collected) + " <b>" + starsInTotal + "</b> " + getResources().getString(R.string.certificate_collected_stars) + " " + getString(R.string.certificate_progress) + " <b>" + progressInPercents + "%</b>."));
            certificateCups.setImageResource(R.drawable.cup_bronze);
        }
        // Shown for every tier, including a total of zero, which lands in bronze.
        dialogCertificate.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Builds a fresh request each time; it runs at create and after every ad close, so a shown ad
     * is replaced for the next play tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The billing processor gets the first look at every result. Results it does not claim,
        // such as those from the achievements, leaderboard and sign-in screens, go to the default
        // handling and to the games helper.
        if (!bp.handleActivityResult(requestCode, resultCode, intent)) {
            // Only results the billing processor does not claim reach the default handling and the
            // games helper, which needs them to finish sign-in.
            super.onActivityResult(requestCode, resultCode, intent);
            if (gameHelper != null)
                gameHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
