/*
 * Loads seven short game sounds into one shared SoundPool and plays them on demand, all through
 * static state. init must run first, because it stores the Context and the sound IDs that each
 * play method later uses. Every play method reads the "cb_sound_onoff" preference through Utils
 * and plays its sound only when that value is true.
 */
package us.alrerex.trueorfalse;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import us.alrerex.utils.Utils;

public class SoundPoolPlayer {

    private static SoundPool soundPool;
    private static int soundClick;
    private static int soundWrong;
    private static int soundGood;
    private static int soundTicking;
    private static int soundVictory;
    private static int soundGameOver;
    private static int soundStars;

    /**
     * While this is null (before init), loadBooleanValue returns false, so the play methods do
     * nothing and never touch the null soundPool.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        // Up to 4 streams play at once on the music stream; load works asynchronously, so a play
        // call right after init may stay silent until loading ends.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundClick = soundPool.load(context, R.raw.button, 1);
        soundWrong = soundPool.load(context, R.raw.wrong_answer, 1);
        soundGood = soundPool.load(context, R.raw.good_answer, 1);
        soundTicking = soundPool.load(context, R.raw.ticking, 1);
        soundVictory = soundPool.load(context, R.raw.victory, 1);
        soundGameOver = soundPool.load(context, R.raw.game_over, 1);
        soundStars = soundPool.load(context, R.raw.stars, 1);
    }

    public static void playClick() {
        // The arguments are full left and right volume, priority 1, no loop (0) and normal rate
        // 1f; every play method below uses the same values.
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundClick, 1, 1, 1, 0, 1f);
        }
    }

    public static void playTicking() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundTicking, 1, 1, 1, 0, 1f);
        }
    }

    public static void playBad() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundWrong, 1, 1, 1, 0, 1f);
        }
    }

    public static void playGood() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundGood, 1, 1, 1, 0, 1f);
        }
    }

    public static void playGameOver() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundGameOver, 1, 1, 1, 0, 1f);
        }
    }

    public static void playVictory() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundVictory, 1, 1, 1, 0, 1f);
        }
    }

    public static void playStars() {
        if (Utils.loadBooleanValue(mContext, "cb_sound_onoff") && Utils.loadBooleanValue(mContext, "cb_sound_onoff") != null) {
            soundPool.play(soundStars, 1, 1, 1, 0, 1f);
        }
    }

}
