/*
 * Plays one level of a true-or-false quiz: ten questions for the level passed in the intent, each
 * with a countdown, answer feedback, a reference panel and a final result screen. The inner Game
 * holds the questions, the correct-answer count and a Timer whose background ticks post view
 * updates to the UI thread. An answer click or a timeout leads to the reference panel, whose next
 * button shows the next question or, after the tenth, the result. Passing stores unlocks and stars
 * in SelectLevelActivity.prefs and, when online, reports achievements and leaderboard totals
 * through GameHelper; leaving goes through an interstitial ad when one has loaded.
 */
package us.alrerex.trueorfalse;

import ai_sdk.AITrackingReceiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import us.alrerex.data.Settings;
import us.alrerex.sql.SQLColumnValue;
import us.alrerex.sql.SQLTasks;
import us.alrerex.utils.FontUtils;
import us.alrerex.utils.Utils;

public class GamePlayActivity extends Activity
{

    /**
     * Holds the state of one play-through of a level. Its methods run in a cycle: nextQuestion
     * shows a question and starts the countdown, then an answer click or the timeout leads to
     * showViewGoodAnswer. That method's next button calls nextQuestion again until ten questions
     * were shown, and then endOfLevel. reset never touches successAnswers; it starts at zero with
     * each new Game, which initControls creates once per activity.
     */
    public class Game
    {

        /**
         * Reference text of the current question, shown on the reference panel once the question
         * is answered or timed out.
         */
        private String                          commentwas;
        /**
         * Which button is correct for the current question: 0 means the True button and 1 the
         * False button. It is parsed from goodanswer.
         */
        private int                             goodansweridwas;
        private String                          goodanswer;

        /**
         * Correct answers counted by calcResult during this level; endOfLevel passes the level
         * when it is at least 7.
         */
        private int                             successAnswers  = 0;
        /**
         * Number of questions shown so far. nextQuestion reads row questionsID and then increments
         * it, so while a question is on screen its index is questionsID - 1. The value reaches 10
         * once the last question is up.
         */
        private int                             questionsID     = 0;
        /**
         * Seconds left on the current question. The Timer thread decrements it and
         * refreshViewQuestionTime reads it on the UI thread; nextQuestion overwrites this starting
         * value with 31.
         */
        private int                             questiontime    = 30;
        private Timer                           questionTimer;
        /**
         * Set by onPause. While true the timer keeps firing, but each tick leaves questiontime
         * unchanged, so the countdown freezes until onResume clears it.
         */
        private boolean                         paused;
        /**
         * Rows from SQLTasks.getRandomQuestions. Each row is a list of column values that
         * nextQuestion reads by position.
         */
        private ArrayList<ArrayList<SQLColumnValue<String, String>>> questions;
        /**
         * Result of the last click, set by an answer listener just before calcResult reads it; a
         * timeout sets it to false.
         */
        private boolean                         successAnswer;

        private void pause()
        {
            paused = true;
        }

        private void resume()
        {
            paused = false;
        }

        /**
         * Stops the countdown: cancel ends further ticks and purge removes cancelled tasks from
         * the timer's queue. Called by reset and by the activity's onDestroy.
         */
        private void destroy()
        {
            if (questionTimer != null)
            {
                questionTimer.cancel();
                questionTimer.purge();
            }
        }

        /**
         * Returns the game to its first question: it stops any timer, clears the timer and
         * question texts, and loads a fresh random question set. selectedLevel must already have
         * been read from the intent at this point.
         */
        private void reset()
        {
            destroy();
            questionTimeLeft.setText("");
            trueOrFalseQuestion.setText("");
            // reset
            paused = false;
            questionsID = 0;
            questiontime = 30;
            // reload question
            questions = SQLTasks.getRandomQuestions(selectedLevel);
        }

        /**
         * Only loads the questions through reset; nothing is shown until nextQuestion is called.
         */
        public Game()
        {
            // reset
            reset();
        }

        /**
         * Next question, show question with answers and start countdown
         */
        @SuppressWarnings("deprecation")
        private void nextQuestion() throws UnsupportedEncodingException
        {
            // add time to answer
            questiontime = 30 + 1;

            // Clears the green, maroon or blue colouring left on both buttons by the previous
            // question.
            answerTrue.setBackgroundColor(getResources().getColor(R.color.black_20));
            answerFalse.setBackgroundColor(getResources().getColor(R.color.black_20));

            // One-based number for display. questionsID is still the zero-based index here because
            // it is only incremented at the end of this method.
            int questionNumber = questionsID + 1;

            gameLevel.setText(getResources().getString(R.string.level) + " " + selectedLevel + ".");
            numberOfQuestion.setText(getResources().getString(R.string.question) + " " + questionNumber + " " + getResources().getString(R.string.of_10) + ".");

            // Column 1 holds the question, column 2 the two button labels separated by a tab,
            // column 3 the correct button id and column 4 the reference. Columns 1, 2 and 4 are
            // URL-decoded as UTF-8, and the question and reference are rendered as HTML.
            ArrayList<SQLColumnValue<String, String>> array = questions.get(questionsID);

            // decode the stored texts
            String questiontext = URLDecoder.decode(array.get(1).getValue(), "utf-8");
            String answerstext = URLDecoder.decode(array.get(2).getValue(), "utf-8");
            goodanswer = array.get(3).getValue();
            String reference = URLDecoder.decode(array.get(4).getValue(), "utf-8");

            // Set the text
            trueOrFalseQuestion.setText(Html.fromHtml(questiontext));
            FontUtils.createCustomFont(mContext, trueOrFalseQuestion, FontUtils.CALIBRI);
            Animation questionIn = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.animalpha_in);
            trueOrFalseQuestion.startAnimation(questionIn);
            // The first tab-separated part labels the True button and the second the False button.
            // A text without a tab leaves a single element, and answers[1] then throws.
            String[] answers = answerstext.split("\t");
            // parseInt throws NumberFormatException if the column is not a plain integer.
            goodansweridwas = Integer.parseInt(goodanswer);
            commentwas = reference;
            answerTrue.setText(answers[0]);
            answerFalse.setText(answers[1]);

            // start timer
            questionTimer = new Timer();
            // Fixed-delay schedule: the first tick comes one second after scheduling, then one
            // tick each second. Because questiontime starts at 31, the first tick shows 30, the
            // ticking sound plays on the ticks that reach 5 down to 1, and the tick that reaches 0
            // is the timeout.
            questionTimer.schedule(new TimerTask()
            {

                // Runs on the Timer's own background thread, so every view change is handed to
                // refreshViewQuestionTime. At zero the task cancels its own timer, so no further
                // ticks arrive.
                @Override
                public void run()
                {
                    // only when not paused
                    if (!paused)
                    {
                        // decrese the time anyway
                        questiontime -= 1;
                        // update in activity
                        refreshViewQuestionTime();
                        // if 5 seconds left - play clock, hurry up!
                        if (questiontime <= 5 && questiontime > 0)
                        {
                            SoundPoolPlayer.playTicking();
                        }
                        // if time is out
                        if (questiontime <= 0)
                        {
                            // playsound
                            SoundPoolPlayer.playBad();
                            // cancel timer task
                            questionTimer.cancel();
                        }
                    }
                }
            }, 1000, 1000);

            // set async chooser listener to "TRUE"
            answerTrue.setOnClickListener(new View.OnClickListener()
            {
                // Both listeners are replaced for every question and read goodansweridwas and
                // questionsID at click time, so they always judge the question currently on
                // screen.
                @Override
                public void onClick(final View v)
                {
                    SoundPoolPlayer.playClick();
                    // True is the correct choice when the stored id is 0.
                    if (goodansweridwas == 0)
                    {
                        // if we have a good answer
                        successAnswer = true;
                        answerTrue.setBackgroundColor(getResources().getColor(R.color.green));
                        // nextQuestion has already incremented questionsID, so index questionsID -
                        // 1 is this question's status icon; for the first question that is index
                        // 0.
                        answerStatus[questionsID - 1].setImageResource(R.drawable.answer_status_success);
                    }
                    else
                    {
                        // on false
                        successAnswer = false;
                        answerTrue.setBackgroundColor(getResources().getColor(R.color.maroon));
                        answerStatus[questionsID - 1].setImageResource(R.drawable.answer_status_fail);
                    }
                    // prevent player to press another button
                    enableDisableView(answerContainer, false);
                    // we answered a question, now show result
                    game.calcResult();
                }
            });
            // set async chooser listener to "FALSE"
            answerFalse.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    SoundPoolPlayer.playClick();
                    // False is the correct choice when the stored id is 1.
                    if (goodansweridwas == 1)
                    {
                        // if we have a good answer
                        successAnswer = true;
                        answerFalse.setBackgroundColor(getResources().getColor(R.color.green));
                        answerStatus[questionsID - 1].setImageResource(R.drawable.answer_status_success);
                    }
                    else
                    {
                        // on false
                        successAnswer = false;
                        answerFalse.setBackgroundColor(getResources().getColor(R.color.maroon));
                        answerStatus[questionsID - 1].setImageResource(R.drawable.answer_status_fail);
                    }
                    // prevent player to press another button
                    enableDisableView(answerContainer, false);
                    // we answered a question, now show result
                    game.calcResult();
                }
            });

            // move on to the next question
            questionsID += 1;
        }

        /**
         * Delay showing the reference of correct answer to question
         */
        private void showViewGoodAnswer()
        {
            // delay
            mHandler.postDelayed(new Runnable()
            {
                // mHandler was created on the main thread along with the activity, so this
                // runnable already runs there, and runOnUiThread executes its body at once.
                @Override
                public void run()
                {
                    // update view
                    runOnUiThread(new Runnable()
                    {

                        // Timeline after an answer or timeout: one second passes, then the
                        // reference text is set and the next button is wired. Half a second later
                        // the panel slides in, the next button swings and the tick or cross is
                        // hidden.
                        @SuppressLint("NewApi")
                        @Override
                        public void run()
                        {
                            // show reference
                            showReference.setText(Html.fromHtml(commentwas));

                            // delay show reference
                            mHandler.postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    // popup reference
                                    Animation showReference = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.slide_left_in);
                                    Animation swingAnimation = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.swing);

                                    referenceContainer.startAnimation(showReference);
                                    // shake next button to click
                                    nextButton.startAnimation(swingAnimation);
                                    tickOrCross.setVisibility(View.INVISIBLE);
                                    referenceContainer.setVisibility(View.VISIBLE);
                                    // show bg
                                    LLBg.setVisibility(View.VISIBLE);
                                }
                            }, 500);

                            // The next button's listener is replaced here for each question;
                            // endOfLevel later replaces it again with the action that leaves the
                            // level.
                            nextButton.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {
                                    // questionsID counts questions already shown, so values 1 to 9
                                    // lead to another question. The value 10, reached once the
                                    // tenth question was shown, ends the level.
                                    SoundPoolPlayer.playClick();
                                    // check if next question or end
                                    if (questionsID < 10)
                                    {
                                        // play animation
                                        final Animation hideReference = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.slide_left_out);
                                        referenceContainer.startAnimation(hideReference);
                                        nextButton.clearAnimation();
                                        LLBg.setVisibility(View.INVISIBLE);
                                        // prevent player click on next
                                        enableDisableView(nextButton, false);

                                        // nextQuestion runs while the panel slides out and starts
                                        // the new countdown at once. The answers and the next
                                        // button stay disabled until the slide-out ends.
                                        try
                                        {
                                            // show next question
                                            nextQuestion();
                                        }
                                        catch (UnsupportedEncodingException e)
                                        {
                                            // URLDecoder with utf-8 does not raise this in
                                            // practice, because UTF-8 is a charset every Java
                                            // platform must support.
                                            e.printStackTrace();
                                        }

                                        // after animation hide reference
                                        hideReference.setAnimationListener(new Animation.AnimationListener()
                                        {
                                            @Override
                                            public void onAnimationStart(Animation animation)
                                            {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation)
                                            {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation)
                                            {
                                                // Only the end callback does work: it hides the
                                                // panel and re-enables the next button and the
                                                // answers, so nothing is clickable during the
                                                // slide-out. The listener is attached in the same
                                                // click handler as startAnimation, before any frame
                                                // is drawn, so this callback still fires.
                                                referenceContainer.setVisibility(View.INVISIBLE);
                                                // allow player to click interface again
                                                enableDisableView(nextButton, true);
                                                enableDisableView(answerContainer, true);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // game is completed
                                        game.endOfLevel();
                                    }

                                }
                            });
                        }
                    });
                }
            }, 1000);
        }

        /**
         * Shows the result panel after the tenth question. A pass needs 7 of 10 correct: it
         * unlocks the next level, stores the best star count and, when online, reports
         * achievements and leaderboards. A fail only explains what is needed. Either way, the next
         * button is rewired to leave the level.
         */
        private void endOfLevel()
        {
            // deactivate next button while animations are running
            enableDisableView(nextButton, false);
            // hide reference text view
            showReference.setVisibility(View.INVISIBLE);

            // completed, failed or too difficult?
            int nextLevel = Integer.parseInt(selectedLevel) + 1;

            // did we answer more than 6 questions correctly?
            if (successAnswers >= 7)
            {
                // good!
                SoundPoolPlayer.playVictory();

                // if we have completed last level, present user trophy
                if (nextLevel == 61 && SelectLevelActivity.prefs.getInt("level" + selectedLevel + "Stars", 0) == 0)
                {
                    // the first time the last level is completed, make the certificate visible
                    SelectLevelActivity.prefs.edit().putBoolean("certificateVisible", true).apply();
                }

                // Level 60 is the last, so nextLevel 61 never gets an unlock flag. For level 5,
                // for example, level6Unlocked is set and the banner names level 6; if the flag was
                // already set, the banner is left unchanged.
                if (!SelectLevelActivity.prefs.getBoolean("level" + nextLevel + "Unlocked", false) && nextLevel != 61)
                {
                    // update level
                    SelectLevelActivity.prefs.edit().putBoolean("level" + nextLevel + "Unlocked", true).apply();
                    levelUnlocked.setText(getResources().getString(R.string.level) + " " + nextLevel + " " + getResources().getString(R.string.unlocked) + "!");
                }

                // show stars and result
                resultImage.setImageResource(R.drawable.answer_good);

                // The certificate check above runs before any star count is written here, so a
                // stored count of 0 there means level 60 had never been passed. Stars: 7 correct
                // gives 1, 8 or 9 give 2, 10 gives 3. Each branch writes only when it raises the
                // stored count, so replaying a 3-star level with 7 correct keeps 3.
                if (successAnswers == 7)
                {
                    // only update star if new
                    if (SelectLevelActivity.prefs.getInt("level" + selectedLevel + "Stars", 0) < 1)
                    {
                        SelectLevelActivity.prefs.edit().putInt("level" + selectedLevel + "Stars", 1).apply();
                    }
                    animateStars(1, 2000);
                }
                else if (successAnswers == 8 || successAnswers == 9)
                {
                    // only update star if new
                    if (SelectLevelActivity.prefs.getInt("level" + selectedLevel + "Stars", 0) < 2)
                    {
                        SelectLevelActivity.prefs.edit().putInt("level" + selectedLevel + "Stars", 2).apply();
                    }
                    animateStars(2, 2500);
                }
                else if (successAnswers == 10)
                {
                    // only update star if new
                    if (SelectLevelActivity.prefs.getInt("level" + selectedLevel + "Stars", 0) < 3)
                    {
                        SelectLevelActivity.prefs.edit().putInt("level" + selectedLevel + "Stars", 3).apply();
                    }
                    animateStars(3, 3000);
                }

                levelCompleted.setVisibility(View.VISIBLE);
                levelTitle.setText(getResources().getString(R.string.level_uppercase) + " " + selectedLevel + "\n " + getResources().getString(R.string.completed_uppercase));
                levelDesc.setText(getResources().getString(R.string.successfully_answered) + " " + successAnswers + " " + getResources().getString(R.string.questions) + ".");

                // determine leaderboard
                int leaderboardid;
                // Levels 1 to 20 feed the easy board, 21 to 40 the medium board, and 41 and above
                // the hard board; a pass on level 35, for example, goes to medium.
                if (Integer.parseInt(selectedLevel) <= 20)
                    leaderboardid = R.string.leaderboard_easy_difficulty;
                else if (Integer.parseInt(selectedLevel) <= 40)
                    leaderboardid = R.string.leaderboard_medium_difficulty;
                else
                    leaderboardid = R.string.leaderboard_hard_difficulty;

                // if connected
                if (SplashActivity.isNetworkConnected(mContext))
                {
                    saveAchievements(nextLevel - 1); // the level that has just been finished
                    // successAnswers, which is between 7 and 10 here, is added to both the chosen
                    // difficulty board and the all-difficulties board.
                    saveLeaderBoards(successAnswers, leaderboardid);

                    // track level 10
                    if (Integer.parseInt(selectedLevel) == 10)
                    {
                        AITrackingReceiver.newEvent(getApplicationContext(), AITrackingReceiver.AIEvents.EVENT_LEVEL_ACHIEVED);
                    }
                }
            }
            else
            {
                // bad, failed, less than 7 questions have been correct
                SoundPoolPlayer.playGameOver();
                resultImage.setImageResource(R.drawable.answer_bad);
                // to much questions wrong
                levelCompleted.setVisibility(View.VISIBLE);
                levelTitle.setText(getResources().getString(R.string.level_uppercase) + " " + selectedLevel + "\n " + getResources().getString(R.string.failed_uppercase));

                // The hint on the fail screen depends on whether the next level is already open.
                // For level 60, nextLevel is 61, neither branch applies, and levelDesc keeps
                // whatever text it already had.
                if (!SelectLevelActivity.prefs.getBoolean("level" + nextLevel + "Unlocked", false) && nextLevel != 61)
                {
                    levelDesc.setText(getResources().getString(R.string.answer_7_questions) + " " + nextLevel + ".");
                }
                else if (SelectLevelActivity.prefs.getBoolean("level" + nextLevel + "Unlocked", false) && nextLevel != 61)
                {
                    // nextlevel is unlocked but play agan anyway
                    levelDesc.setText(getResources().getString(R.string.level_already_completed));
                }

                levelUnlocked.setVisibility(View.INVISIBLE);

                // activate next button after a second
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // After a pass animateStars re-enables the button; a fail has no star
                        // animation, so the button becomes usable after a fixed second.
                        enableDisableView(nextButton, true);
                    }
                }, 1000);
            }
            // show game ends on next button click
            nextButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The ad is shown only if it finished loading and the player has not turned
                    // ads off. In that case the move to level selection happens in the ad's
                    // onAdClosed set up in onCreate; otherwise it happens right here.
                    SoundPoolPlayer.playClick();
                    // if we have ads, show ads and go to select level
                    if (gameEnds.isLoaded() && !SelectLevelActivity.prefs.getBoolean("adsIsOff", false))
                    {
                        gameEnds.show();
                    }
                    else
                    {
                        // ads off or ad not loaded, go to select level
                        Intent selectLevelActivity = new Intent(GamePlayActivity.this, SelectLevelActivity.class);
                        startActivity(selectLevelActivity);
                        finish();
                    }
                }
            });
        }

        /**
         * Posts one UI update per timer tick, all driven by the current questiontime: the number,
         * a red ring for the last five seconds, the timeout handling and the ring's progress.
         */
        private void refreshViewQuestionTime()
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // set time
                    questionTimeLeft.setText(String.valueOf(questiontime));

                    // Red from 5 seconds down, brown above; for example, 6 is brown and 5 turns
                    // red.
                    if (questiontime <= 5)
                    {
                        barTimer.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_red));
                    }
                    else
                    {
                        barTimer.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_brown));
                    }

                    // On timeout the correct answer is painted blue, the question is marked failed
                    // and the reference is shown. calcResult is not called, so successAnswers
                    // stays the same and no tick or cross appears. A question answered before this
                    // update ran has its answers disabled already and keeps its result.
                    if (questiontime <= 0 && answerContainer.isEnabled())
                    {
                        successAnswer = false;
                        // when time has run out, paint correct answer in another color
                        if (goodansweridwas == 0)
                            answerTrue.setBackgroundColor(getResources().getColor(R.color.blue));
                        else if (goodansweridwas == 1)
                            answerFalse.setBackgroundColor(getResources().getColor(R.color.blue));

                        enableDisableView(answerContainer, false);
                        answerStatus[questionsID - 1].setImageResource(R.drawable.answer_status_fail);
                        showViewGoodAnswer();
                    }
                    // set progress as well
                    barTimer.setProgress(questiontime);
                }
            });
        }

        /**
         * Calculate the result, is call at the onclick listener if user clicks answer
         */
        private void calcResult()
        {
            if (questionTimer == null)
            {
                // no question timer has been started
                return;
            }

            // if clicked, stop timer
            questionTimer.cancel();
            // show tick or cross
            tickOrCross.setVisibility(View.VISIBLE);
            // give feedback if good or bad
            if (successAnswer)
            {
                SoundPoolPlayer.playGood();
                successAnswers++;
                tickOrCross.setImageResource(R.drawable.answer_good);
            }
            else
            {
                SoundPoolPlayer.playBad();
                tickOrCross.setImageResource(R.drawable.answer_bad);
            }
            // The tick or cross pops up now. showViewGoodAnswer hides it again when the reference
            // panel slides in, about 1.5 seconds later.
            Animation tickorcross_popin = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.popup_open);
            tickOrCross.startAnimation(tickorcross_popin);
            // show good answer after a seconds
            showViewGoodAnswer();
        }
    }

    /**
     * Large tick or cross shown after an answer. It never appears for a timeout, because only
     * calcResult makes it visible.
     */
    private ImageView                       tickOrCross;

    // animations
    private LinearLayout                    answerContainer, LLBg, LLExitContainer, dialogExit, referenceContainer;

    // objects
    private Handler                         mHandler        = new Handler();
    private ProgressBar                     barTimer;
    /**
     * Level number as a string from the starting intent. endOfLevel parses it with
     * Integer.parseInt, and it is passed unchanged to SQLTasks.
     */
    private String                          selectedLevel;

    private TextView                        showReference, numberOfQuestion, questionTimeLeft, gameLevel, answerTrue, answerFalse, trueOrFalseQuestion;
    /**
     * Has two roles: during play it continues to the next question, and after endOfLevel replaces
     * its listener it leaves the level.
     */
    private ImageView                       nextButton;

    // activity
    private Context                         mContext;

    // finish game interstitial
    private InterstitialAd                  gameEnds;

    // the game instance
    public static Game                      game;

    // the answer status pictures
    ImageView[]                             answerStatus    = new ImageView[10];

    // gamescenter connection
    private GameHelper                      gameHelper;

    // results
    private ImageView                       starLeft, starCenter, starRight, resultImage;
    /**
     * Result panel shown by endOfLevel; animateStars reveals its three star views.
     */
    private LinearLayout                    levelCompleted;
    private TextView                        levelTitle, levelUnlocked, levelDesc;

    /**
     * Back only toggles the exit dialog; leaving requires the dialog's yes button.
     */
    @Override
    public void onBackPressed()
    {
        exitDialog();
    }

    /**
     * Toggles the exit dialog. Its three listeners are set again each time it opens, and a click
     * on the backdrop shakes the inner container instead of closing the dialog. Only visibility
     * changes, so the countdown keeps running while the dialog is up.
     */
    private void exitDialog()
    {
        // show exit dialog
        if (dialogExit.getVisibility() == View.INVISIBLE)
        {
            TextView cancel = (TextView) findViewById(R.id.dialog_button_no);
            TextView yes = (TextView) findViewById(R.id.dialog_button_yes);

            dialogExit.setVisibility(View.VISIBLE);

            cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPoolPlayer.playClick();
                    // just hide
                    dialogExit.setVisibility(View.INVISIBLE);
                }
            });

            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPoolPlayer.playClick();
                    // close the game
                    dialogExit.setVisibility(View.INVISIBLE);
                    // finish without starting another screen returns to the activity below in the
                    // task; the override swaps in a left-to-right slide.
                    finish();
                    overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
                }
            });

            dialogExit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    SoundPoolPlayer.playClick();
                    // shake the dialog
                    Animation anim = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.shaking_exit_dialog);
                    LLExitContainer.startAnimation(anim);
                }
            });
        }
        else
        {
            // just hide
            dialogExit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the pause flag is set: the Timer thread keeps firing, but its ticks leave the time
     * unchanged until onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // pause the game while app is paused
        if (game != null)
        {
            game.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (game != null)
        {
            game.resume();
        }
    }

    /**
     * Only the framework's view state is saved. A recreated activity runs onCreate again and
     * builds a new Game with a new question set.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters here: selectedLevel must be read before initControls, because initControls
     * constructs Game, which loads questions for that level, and then starts the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameplay);

        mContext = this;

        selectedLevel = getIntent().getStringExtra("selectedLevel");

        // keep the screen on while playing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // finish game interstitial
        gameEnds = new InterstitialAd(this);
        gameEnds.setAdUnitId(getString(R.string.admob_ads_interstitial));
        // Closing the ad leads to level selection, the same target the next button uses when no ad
        // is shown.
        gameEnds.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Go to select level
                Intent i = new Intent(GamePlayActivity.this, SelectLevelActivity.class);
                startActivity(i);
                finish();
            }
        });
        // The ad is requested once, at creation, so it has the whole level to load before the next
        // button may show it.
        requestGameEndsInterstitial();

        // init controls
        initControls();

        // Games services
        if (SplashActivity.isNetworkConnected(mContext))
        {
            // Games services are set up only when online at creation. Otherwise gameHelper stays
            // null and onStart, onStop and the scores at the level's end skip it.
            gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
            gameHelper.enableDebugLog(false);
            GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener()
            {
                @Override
                public void onSignInSucceeded()
                {
                    if (!SplashActivity.isSignedIn(gameHelper, GamePlayActivity.this))
                        Toast.makeText(GamePlayActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSignInFailed()
                {
                    Toast.makeText(GamePlayActivity.this, getResources().getString(R.string.not_signed_in), Toast.LENGTH_LONG).show();
                }
            };

            // connect silently if user didn´t decline
            boolean declinedToSignIn = Settings.getBooleanValue(this, "declined_to_sign_in", false);
            // A player who declined sign-in is not connected on start and is signed out right
            // after setup.
            gameHelper.setConnectOnStart(!declinedToSignIn);
            // init gamehelper
            gameHelper.setup(gameHelperListener);
            // if player declined to sign in sign out immediately
            if (declinedToSignIn)
                gameHelper.signOut();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (gameHelper != null)
            gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (gameHelper != null)
            gameHelper.onStart(this);
    }

    @Override
    protected void onStop()
    {

        super.onStop();
        if (gameHelper != null)
            gameHelper.onStop();
    }

    /**
     * Stops the countdown and clears the static game, so the Game of a destroyed activity is no
     * longer reachable through it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // destroy instances
        if (game != null)
        {
            game.destroy();
        }
        game = null;
    }

    /**
     * Maps the finished level to an achievement. Levels 1, 3, every fifth level from 5 to 50, and
     * 60 have their own; any other level, such as 7 or 55, uses the level-1 achievement. Unlocking
     * happens only when GameHelper exists and is signed in.
     */
    private void saveAchievements(final int levelCompleted)
    {
        final int achievementID;

        // adjust possibly to the level that has been completed
        switch (levelCompleted)
        {
            case 1:
                achievementID = R.string.achievement_complete_level_1;
                break;
            case 3:
                achievementID = R.string.achievement_complete_level_3;
                break;
            case 5:
                achievementID = R.string.achievement_complete_level_5;
                break;
            case 10:
                achievementID = R.string.achievement_complete_level_10;
                break;
            case 15:
                achievementID = R.string.achievement_complete_level_15;
                break;
            case 20:
                achievementID = R.string.achievement_complete_level_20;
                break;
            case 25:
                achievementID = R.string.achievement_complete_level_25;
                break;
            case 30:
                achievementID = R.string.achievement_complete_level_30;
                break;
            case 35:
                achievementID = R.string.achievement_complete_level_35;
                break;
            case 40:
                achievementID = R.string.achievement_complete_level_40;
                break;
            case 45:
                achievementID = R.string.achievement_complete_level_45;
                break;
            case 50:
                achievementID = R.string.achievement_complete_level_50;
                break;
            case 60:
                achievementID = R.string.achievement_complete_level_60;
                break;
            default:
                achievementID = R.string.achievement_complete_level_1;
                break;
        }

        // add achievement; gameHelper is null when the level was started offline
        if (gameHelper != null && gameHelper.isSignedIn())
            Games.Achievements.unlockImmediate(gameHelper.getApiClient(), getString(achievementID));
    }

    /**
     * Leaderboard scores are running totals: each board's all-time public score is loaded, this
     * level's correct answers are added, and the sum is submitted. For example, 120 stored plus 9
     * correct submits 129. The two boards load and submit independently, and a load that
     * isScoreResultValid rejects uses a base of 0.
     */
    private void saveLeaderBoards(final int pointsInActivity, final int leaderboardid)
    {
        if (gameHelper != null && gameHelper.isSignedIn())
        {
            // submit leaderboards, easy medium or hard
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(), getString(leaderboardid), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
            {
                @Override
                public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult)
                {
                    long pointsAlreadyInLeaderboard = 0;

                    if (isScoreResultValid(scoreResult))
                    {
                        // Get the player's current score.
                        pointsAlreadyInLeaderboard = scoreResult.getScore().getRawScore();
                    }

                    // add new score to already scored points
                    long leaderboardScore = pointsAlreadyInLeaderboard + pointsInActivity;
                    // Submit score to leaderboard.
                    Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), getString(leaderboardid), leaderboardScore);
                }
            });
            // submit leaderboards all diffictlties
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gameHelper.getApiClient(), getString(R.string.leaderboard_all_difficulties), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
            {
                @Override
                public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult)
                {
                    long pointsAlreadyInLeaderboard = 0;

                    if (isScoreResultValid(scoreResult))
                    {
                        // Get the player's current score.
                        pointsAlreadyInLeaderboard = scoreResult.getScore().getRawScore();
                    }

                    // add new score to already scored points
                    long leaderboardScore = pointsAlreadyInLeaderboard + pointsInActivity;
                    // Submit score to leaderboard.
                    Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), getString(R.string.leaderboard_all_difficulties), leaderboardScore);
                }
            });
        }
    }

    /**
     * Returns false if the score could not be loaded.
     */
    private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult)
    {
        return scoreResult != null && GamesStatusCodes.STATUS_OK == scoreResult.getStatus().getStatusCode() && scoreResult.getScore() != null;
    }

    /**
     * Initialize all controls.
     */
    private void initControls()
    {

        // Init all controls
        LLExitContainer = (LinearLayout) findViewById(R.id.LL_exit_container);
        dialogExit = (LinearLayout) findViewById(R.id.dialog_exit);
        answerContainer = (LinearLayout) findViewById(R.id.answer_container);
        answerTrue = (TextView) findViewById(R.id.answer_true);
        answerFalse = (TextView) findViewById(R.id.answer_false);
        LLBg = (LinearLayout) findViewById(R.id.LL_bg);
        questionTimeLeft = (TextView) findViewById(R.id.question_timer);
        trueOrFalseQuestion = (TextView) findViewById(R.id.question);
        showReference = (TextView) findViewById(R.id.show_reference);
        barTimer = (ProgressBar) findViewById(R.id.barTimer);
        gameLevel = (TextView) findViewById(R.id.game_level);
        numberOfQuestion = (TextView) findViewById(R.id.number_of_question);
        tickOrCross = (ImageView) findViewById(R.id.tick_or_cross);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        final ImageView soundOnOff = (ImageView) findViewById(R.id.sound);
        nextButton = (ImageView) findViewById(R.id.next_button);
        referenceContainer = (LinearLayout) findViewById(R.id.reference_container);

        levelCompleted = (LinearLayout) findViewById(R.id.level_completed);
        starLeft = (ImageView) findViewById(R.id.star_left);
        starCenter = (ImageView) findViewById(R.id.star_center);
        starRight = (ImageView) findViewById(R.id.star_right);
        levelTitle = (TextView) findViewById(R.id.level_title);
        levelDesc = (TextView) findViewById(R.id.level_desc);
        levelUnlocked = (TextView) findViewById(R.id.level_unlocked);
        resultImage = (ImageView) findViewById(R.id.result_image);

        // One status icon per question, indexed by questionsID - 1 during play and set to success
        // or fail as each question ends.
        answerStatus[0] = (ImageView) findViewById(R.id.answer_status_0);
        answerStatus[1] = (ImageView) findViewById(R.id.answer_status_1);
        answerStatus[2] = (ImageView) findViewById(R.id.answer_status_2);
        answerStatus[3] = (ImageView) findViewById(R.id.answer_status_3);
        answerStatus[4] = (ImageView) findViewById(R.id.answer_status_4);
        answerStatus[5] = (ImageView) findViewById(R.id.answer_status_5);
        answerStatus[6] = (ImageView) findViewById(R.id.answer_status_6);
        answerStatus[7] = (ImageView) findViewById(R.id.answer_status_7);
        answerStatus[8] = (ImageView) findViewById(R.id.answer_status_8);
        answerStatus[9] = (ImageView) findViewById(R.id.answer_status_9);

        // Sound on/off
        if (Utils.loadBooleanValue(this, "cb_sound_onoff"))
        {
            soundOnOff.setImageResource(R.drawable.gameplay_sound_icon);
        }
        else
        {
            soundOnOff.setImageResource(R.drawable.gameplay_sound_icon_off);
        }

        // reference
        FontUtils.createCustomFont(this, showReference, FontUtils.CALIBRI);

        // reset views
        questionTimeLeft.setText("");
        trueOrFalseQuestion.setText("");
        FontUtils.createCustomFont(this, questionTimeLeft, FontUtils.CALIBRI);

        /**
         * Onclick listener
         */
        // back button
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPoolPlayer.playClick();
                exitDialog();
            }
        });

        // sound on/off
        soundOnOff.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click reads the stored value and writes back its inverse, so the icon
                // always follows the saved setting rather than a cached flag.
                boolean b = Utils.loadBooleanValue(mContext, "cb_sound_onoff");
                b = !b;
                Utils.saveBooleanValue(mContext, "cb_sound_onoff", b);

                if (b)
                {
                    soundOnOff.setImageResource(R.drawable.gameplay_sound_icon);
                }
                else
                {
                    soundOnOff.setImageResource(R.drawable.gameplay_sound_icon_off);
                }
            }
        });

        // start game
        game = new Game();
        // start first question
        try
        {
            // Game() has already loaded the questions; this shows question one and starts its
            // timer. The static game must be set first, because the answer listeners call
            // game.calcResult through it.
            game.nextQuestion();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Enables/disables views and child views
     */
    private void enableDisableView(View view, boolean enabled)
    {
        // Applies the flag to the view and, recursively, to every descendant, because disabling a
        // ViewGroup alone leaves its children clickable.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++)
            {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Reveals starsAchieved stars half a second apart: left at 1000, centre at 1500 and right at
     * 2000 ms. The next button is re-enabled at enableExitButtonDelayed ms; endOfLevel passes
     * 2000, 2500 and 3000, one second after the last star starts. Values other than 1 to 3 reveal
     * no stars.
     */
    private void animateStars(final int starsAchieved, final int enableExitButtonDelayed)
    {
        // disable exit button
        enableDisableView(nextButton, false);

        if (starsAchieved == 1)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starLeft);
                }
            }, 1000);
        }
        else if (starsAchieved == 2)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starLeft);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starCenter);
                }
            }, 1500);
        }
        else if (starsAchieved == 3)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starLeft);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starCenter);
                }
            }, 1500);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateStarView(starRight);
                }
            }, 2000);
        }

        // activate exit button after the animations
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                enableDisableView(nextButton, true);
            }
        }, enableExitButtonDelayed);
    }

    /**
     * animates a star
     */
    private void animateStarView(View v)
    {
        // The stars sound plays when each star's rotation ends, so three stars give three sounds.
        Animation rotation = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.animrotate_in);
        rotation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                SoundPoolPlayer.playStars();
            }
        });
        v.setVisibility(View.VISIBLE);
        v.startAnimation(rotation);
    }

    /**
     * Builds a default request; the loaded ad is shown only from the next button at the end of the
     * level.
     */
    private void requestGameEndsInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        gameEnds.loadAd(adRequest);
    }
}
