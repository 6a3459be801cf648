/*
 * Robolectric tests that play real levels through the menu and the picker, answering each question
 * right or wrong by looking up its statement in the questions asset. They check the feedback for
 * each question (button colour, status image and reference) and the end screen's title, stars and
 * unlock flag. They also check leaderboard scores and achievements through the Games calls, the
 * certificate flag for level 60, the countdown with its timeout and pause, and the exit dialog.
 * Within one test, preferences and board scores carry over from one play to the next.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import ai_sdk.AITrackingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import us.alrerex.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    /**
     * One status image per question, in order: index i-1 holds the result of question i.
     */
    private static final int[] STATUS = {R.id.answer_status_0, R.id.answer_status_1, R.id.answer_status_2,
            R.id.answer_status_3, R.id.answer_status_4, R.id.answer_status_5, R.id.answer_status_6,
            R.id.answer_status_7, R.id.answer_status_8, R.id.answer_status_9};

    private static String text(GamePlayActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static int drawable(GamePlayActivity game, int id) {
        return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(GamePlayActivity game, int id) {
        // The answer buttons are expected to carry a plain ColorDrawable background; any other
        // drawable fails the cast.
        return ((ColorDrawable) game.findViewById(id).getBackground()).getColor();
    }

    /** Answers the shown question, rightly or not, and waits for the reference. */
    private static void answer(GamePlayActivity game, Map<String, Boolean> answers, boolean right) {
        // Looks up the visible statement by its exact text; a statement missing from the asset
        // gives null, and unboxing it throws NullPointerException.
        boolean trueIsRight = answers.get(text(game, R.id.question));
        // Clicks True when trueIsRight equals right: with trueIsRight false and right false, True
        // is clicked, which is the wrong answer.
        game.findViewById(trueIsRight == right ? R.id.answer_true : R.id.answer_false).performClick();
        // The 1600 ms idle lets the answer's reveal and the reference appear before the checks
        // run.
        App.idle(1600);
    }

    @Test
    public void questionsAreAnsweredOneAfterAnother() throws Exception {
        Map<String, Boolean> answers = App.answers();
        GamePlayActivity game = App.openLevel(App.launch(), 1, R.id.page1_row1_1);
        assertEquals("Level 1.", text(game, R.id.game_level));
        Set<String> seen = new HashSet<>();
        for (int i = 1; i <= 10; i++) {
            assertEquals("Question " + i + " of 10.", text(game, R.id.number_of_question));
            assertEquals("True", text(game, R.id.answer_true));
            assertEquals("False", text(game, R.id.answer_false));
            assertTrue(game.findViewById(R.id.answer_true).isEnabled());
            String question = text(game, R.id.question);
            assertTrue(question, seen.add(question));
            // Odd questions are answered right and even ones wrong, so each feedback colour and
            // status image is checked five times.
            boolean right = i % 2 == 1;
            boolean trueIsRight = answers.get(question);
            int clicked = trueIsRight == right ? R.id.answer_true : R.id.answer_false;
            answer(game, answers, right);
            assertEquals(game.getColor(right ? R.color.green : R.color.maroon), background(game, clicked));
            assertEquals(right ? R.drawable.answer_status_success : R.drawable.answer_status_fail,
                    drawable(game, STATUS[i - 1]));
            // The buttons lock once an answer is given; False is checked as the sample.
            assertFalse(game.findViewById(R.id.answer_false).isEnabled());
            assertEquals(View.VISIBLE, game.findViewById(R.id.reference_container).getVisibility());
            assertFalse(text(game, R.id.show_reference).isEmpty());
            // Next is not clicked after the tenth question, so this test never reaches the level's
            // end screen.
            if (i < 10) {
                game.findViewById(R.id.next_button).performClick();
                App.idle(1000);
            }
        }
        assertEquals(10, seen.size());
    }

    /** Plays a whole level with the given number of right answers and returns the finished game. */
    private static GamePlayActivity play(SplashActivity splash, int page, int tileId, int right) throws Exception {
        return finish(App.openLevel(splash, page, tileId), right);
    }

    /**
     * Answers the first right questions correctly and the rest wrongly: right = 7 gives seven
     * right and three wrong. The final 3000 ms idle lets the end screen appear.
     */
    private static GamePlayActivity finish(GamePlayActivity game, int right) throws Exception {
        Map<String, Boolean> answers = App.answers();
        for (int i = 0; i < 10; i++) {
            answer(game, answers, i < right);
            game.findViewById(R.id.next_button).performClick();
            App.idle(1000);
        }
        App.idle(3000);
        return game;
    }

    private static long board(String id) {
        // A one-element array holds the score because the lambda can only write through an
        // effectively final variable. The value stays -1 if the callback does not run before the
        // return, and a null score counts as 0.
        long[] score = {-1};
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, id, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(result ->
                score[0] = result.getScore() == null ? 0 : result.getScore().getRawScore());
        return score[0];
    }

    @Test
    public void levelEndsWithStarsByRightAnswers() throws Exception {
        SplashActivity splash = App.launch();
        GamePlayActivity game = play(splash, 1, R.id.page1_row1_1, 6);
        assertEquals("LEVEL 1\n FAILED", text(game, R.id.level_title));
        assertEquals(game.getString(R.string.answer_7_questions) + " 2.", text(game, R.id.level_desc));
        // 6 right out of 10 fails the level: no stars are stored, level 2 stays locked, and the
        // description ends with the level number 2.
        assertEquals(0, App.prefs().getInt("level1Stars", 0));
        assertFalse(App.prefs().getBoolean("level2Unlocked", false));

        // The boards are read before the passing run, so the checks are relative: a pass with 7
        // right must add 7 to both the easy board and the all-difficulties board.
        long easy = board("leaderboard_easy_difficulty");
        long all = board("leaderboard_all_difficulties");
        game = play(splash, 1, R.id.page1_row1_1, 7);
        assertEquals("LEVEL 1\n COMPLETED", text(game, R.id.level_title));
        assertEquals("Level 2 unlocked!", text(game, R.id.level_unlocked));
        // 7 right earns 1 star and unlocks level 2. Later runs of level 2 give 2 stars for 9 right
        // and 3 for 10, and a later 8 keeps the stored 3, so the best result stays.
        assertEquals(1, App.prefs().getInt("level1Stars", 0));
        assertEquals(View.VISIBLE, game.findViewById(R.id.star_left).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.star_center).getVisibility());
        assertTrue(App.prefs().getBoolean("level2Unlocked", false));
        assertEquals(easy + 7, board("leaderboard_easy_difficulty"));
        assertEquals(all + 7, board("leaderboard_all_difficulties"));
        assertTrue(Games.Achievements.isUnlocked("achievement_complete_level_1"));

        play(splash, 1, R.id.page1_row1_2, 9);
        assertEquals(2, App.prefs().getInt("level2Stars", 0));
        play(splash, 1, R.id.page1_row1_2, 10);
        assertEquals(3, App.prefs().getInt("level2Stars", 0));
        game = play(splash, 1, R.id.page1_row1_2, 8);
        assertEquals(3, App.prefs().getInt("level2Stars", 0));
        // With 8 right the end screen shows the centre star for that run, even though the stored
        // best stays at 3.
        assertEquals(View.VISIBLE, game.findViewById(R.id.star_center).getVisibility());
        // Every passing run adds its right answers to the easy board, the replay with 8 included:
        // 7 + 9 + 10 + 8 = 34 above the start.
        assertEquals(easy + 7 + 9 + 10 + 8, board("leaderboard_easy_difficulty"));
    }

    @Test
    public void aLevelStartedOfflineEndsOnline() throws Exception {
        SplashActivity splash = App.launch();
        ConnectivityManager cm = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        App.offline();
        GamePlayActivity game = App.openLevel(splash, 1, R.id.page1_row1_1);
        shadowOf(cm).setActiveNetworkInfo(online);
        finish(game, 10);
        assertEquals(3, App.prefs().getInt("level1Stars", 0));
    }

    @Test
    public void hardLevelsCountOnTheirBoardAndLevelSixtyGivesTheCertificate() throws Exception {
        SplashActivity splash = App.launch();
        // Unlocks levels 10 and 60 straight in preferences. With four tiles per row and twenty
        // levels per page, page 1 row 3 tile 2 is level 10 and page 3 row 5 tile 4 is level 60.
        App.prefs().edit().putBoolean("level10Unlocked", true).putBoolean("level60Unlocked", true).apply();
        // Passing level 10 is expected to add exactly one tracking event.
        int events = AITrackingReceiver.getEvents().size();
        play(splash, 1, R.id.page1_row3_2, 7);
        assertEquals(events + 1, AITrackingReceiver.getEvents().size());

        long hard = board("leaderboard_hard_difficulty");
        play(splash, 3, R.id.page3_row5_4, 8);
        // Passing level 60 with 8 right sets certificateVisible, adds 8 to the hard board and
        // unlocks the level-60 achievement.
        assertTrue(App.prefs().getBoolean("certificateVisible", false));
        assertEquals(hard + 8, board("leaderboard_hard_difficulty"));
        assertTrue(Games.Achievements.isUnlocked("achievement_complete_level_60"));
        // After the flag is reset by hand, a second pass of level 60 must leave it false.
        App.prefs().edit().putBoolean("certificateVisible", false).apply();
        play(splash, 3, R.id.page3_row5_4, 10);
        assertFalse(App.prefs().getBoolean("certificateVisible", false));
    }

    @Test
    public void nextAfterTheLevelGoesBackToThePicker() throws Exception {
        SplashActivity splash = App.launch();
        // 3 right fails the level, but Next still returns to the picker. The second round repeats
        // this with adsIsOff true, so both settings must end at the picker.
        GamePlayActivity game = play(splash, 1, R.id.page1_row1_1, 3);
        game.findViewById(R.id.next_button).performClick();
        App.next(game, SelectLevelActivity.class);
        assertTrue(game.isFinishing());

        App.prefs().edit().putBoolean("adsIsOff", true).apply();
        game = play(splash, 1, R.id.page1_row1_1, 3);
        game.findViewById(R.id.next_button).performClick();
        App.next(game, SelectLevelActivity.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void timeoutShowsTheRightAnswerInBlue() throws Exception {
        Map<String, Boolean> answers = App.answers();
        GamePlayActivity game = App.openLevel(App.launch(), 1, R.id.page1_row1_1);
        // questiontime is a private field of the static game, so reflection sets it to 2. After
        // 1.2 s the timer shows 1 and turns red, and after another 1.2 s it reaches 0.
        Field time = GamePlayActivity.Game.class.getDeclaredField("questiontime");
        time.setAccessible(true);
        time.setInt(GamePlayActivity.game, 2);
        // A real sleep is used, followed by a short idle to deliver the posted updates to the
        // views.
        Thread.sleep(1200);
        App.idle(10);
        assertEquals("1", text(game, R.id.question_timer));
        assertEquals(R.drawable.circular_progressbar_red,
                shadowOf(((ProgressBar) game.findViewById(R.id.barTimer)).getProgressDrawable()).getCreatedFromResId());
        Thread.sleep(1200);
        App.idle(1600);
        assertEquals("0", text(game, R.id.question_timer));
        // On timeout the right answer's button turns blue, and the first status image shows a
        // fail, as for a wrong answer.
        int right = answers.get(text(game, R.id.question)) ? R.id.answer_true : R.id.answer_false;
        assertEquals(game.getColor(R.color.blue), background(game, right));
        assertEquals(R.drawable.answer_status_fail, drawable(game, R.id.answer_status_0));
        assertEquals(View.VISIBLE, game.findViewById(R.id.reference_container).getVisibility());
    }

    @Test
    public void soundButtonFlipsTheSetting() {
        GamePlayActivity game = App.openLevel(App.launch(), 1, R.id.page1_row1_1);
        assertEquals(R.drawable.gameplay_sound_icon, drawable(game, R.id.sound));
        game.findViewById(R.id.sound).performClick();
        assertFalse(Utils.loadBooleanValue(game, "cb_sound_onoff"));
        assertEquals(R.drawable.gameplay_sound_icon_off, drawable(game, R.id.sound));
        game.findViewById(R.id.sound).performClick();
        assertTrue(Utils.loadBooleanValue(game, "cb_sound_onoff"));
    }

    @Test
    public void backAsksBeforeLeavingAndPauseStopsTheCountdown() throws Exception {
        SplashActivity splash = App.launch();
        SelectLevelActivity picker = App.openPicker(splash);
        picker.findViewById(R.id.page1_row1_1).performClick();
        // Builds the game with its own controller instead of App.next, so the test can pause and
        // resume it.
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        GamePlayActivity game = controller.get();
        View dialog = game.findViewById(R.id.dialog_exit);
        game.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // A click on the dialog is expected to start an animation on the exit container rather
        // than close it; No then hides the dialog.
        dialog.performClick();
        assertTrue(game.findViewById(R.id.LL_exit_container).getAnimation() != null);
        game.findViewById(R.id.dialog_button_no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        // While paused, the timer text must not change across 2.2 s; after resume it must change
        // within 1.2 s.
        controller.pause();
        String before = text(game, R.id.question_timer);
        Thread.sleep(2200);
        App.idle(10);
        assertEquals(before, text(game, R.id.question_timer));
        controller.resume();
        Thread.sleep(1200);
        App.idle(10);
        assertNotEquals(before, text(game, R.id.question_timer));

        // The back row opens the same exit dialog, and Yes finishes the game.
        game.findViewById(R.id.back).performClick();
        game.findViewById(R.id.dialog_button_yes).performClick();
        assertTrue(game.isFinishing());
    }
}
