/*
 * Draws the grid for levels 41 to 60 with the same parallel arrays as the other pages. It then
 * unlocks the page only when the stars summed over levels 1 to 40 reach the threshold. All
 * progress is read from SelectLevelActivity.prefs on each attach. The lock overlay's click handler
 * plays the click sound and shows a toast asking for 80 stars.
 */
package us.alrerex.selectlevel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import us.alrerex.trueorfalse.R;
import us.alrerex.trueorfalse.SelectLevelActivity;
import us.alrerex.trueorfalse.SoundPoolPlayer;

public class SelectLevelPage3 extends SelectLevel {

    /**
     * Total stars over levels 1 to 40, counted again each time this view is attached.
     */
    private int qtySum = 0;

    /**
     * Replaced with a fresh toast on every click of the lock overlay.
     */
    private Toast myToast;

    public SelectLevelPage3(Context context) {
        super(context);
        this.context = context;
    }

    public SelectLevelPage3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectLevelPage3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Row-major tile ids for this page. Index i here must line up with index i in referencesStars
     * and levelsImages.
     */
    int[] references = {
            R.id.page3_row1_1, R.id.page3_row1_2, R.id.page3_row1_3, R.id.page3_row1_4,
            R.id.page3_row2_1, R.id.page3_row2_2, R.id.page3_row2_3, R.id.page3_row2_4,
            R.id.page3_row3_1, R.id.page3_row3_2, R.id.page3_row3_3, R.id.page3_row3_4,
            R.id.page3_row4_1, R.id.page3_row4_2, R.id.page3_row4_3, R.id.page3_row4_4,
            R.id.page3_row5_1, R.id.page3_row5_2, R.id.page3_row5_3, R.id.page3_row5_4
    };

    int[] referencesStars = {
            R.id.page3_row1_1_stars, R.id.page3_row1_2_stars, R.id.page3_row1_3_stars, R.id.page3_row1_4_stars,
            R.id.page3_row2_1_stars, R.id.page3_row2_2_stars, R.id.page3_row2_3_stars, R.id.page3_row2_4_stars,
            R.id.page3_row3_1_stars, R.id.page3_row3_2_stars, R.id.page3_row3_3_stars, R.id.page3_row3_4_stars,
            R.id.page3_row4_1_stars, R.id.page3_row4_2_stars, R.id.page3_row4_3_stars, R.id.page3_row4_4_stars,
            R.id.page3_row5_1_stars, R.id.page3_row5_2_stars, R.id.page3_row5_3_stars, R.id.page3_row5_4_stars
    };

    /**
     * Index i belongs to level i + 41, so index 19 is level 60.
     */
    int[] levelsImages = {
            R.drawable.level_41, R.drawable.level_42, R.drawable.level_43, R.drawable.level_44,
            R.drawable.level_45, R.drawable.level_46, R.drawable.level_47, R.drawable.level_48,
            R.drawable.level_49, R.drawable.level_50, R.drawable.level_51, R.drawable.level_52,
            R.drawable.level_53, R.drawable.level_54, R.drawable.level_55, R.drawable.level_56,
            R.drawable.level_57, R.drawable.level_58, R.drawable.level_59, R.drawable.level_60
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i = 0; i < references.length; i++) {

            // For example, i = 0 reads "level41Unlocked" and "level41Stars". i = 19 reads the keys
            // for level 60.
            int level = i + 41;

            // Without a saved true flag the tile shows locked_level_page3, and its star view is
            // not touched.
            if (SelectLevelActivity.prefs.getBoolean("level" + level + "Unlocked", false)) {
                // Only exact values 1, 2 and 3 get star images. Every other stored count shows the
                // empty star.
                if (SelectLevelActivity.prefs.getInt("level" + level + "Stars", 0) == 1)
                    ((ImageView) findViewById(referencesStars[i])).setImageResource(R.drawable.level_1_star);
                else if (SelectLevelActivity.prefs.getInt("level" + level + "Stars", 0) == 2)
                    ((ImageView) findViewById(referencesStars[i])).setImageResource(R.drawable.level_2_stars);
                else if (SelectLevelActivity.prefs.getInt("level" + level + "Stars", 0) == 3)
                    ((ImageView) findViewById(referencesStars[i])).setImageResource(R.drawable.level_3_stars);
                else
                    ((ImageView) findViewById(referencesStars[i])).setImageResource(R.drawable.level_empty_star);

                ((ImageView) findViewById(references[i])).setImageResource(levelsImages[i]);
            }
            else
                ((ImageView) findViewById(references[i])).setImageResource(R.drawable.locked_level_page3);
        }

        // Sum the stars earned on levels 1-40 to decide whether this page is unlocked
        qtySum = 0;
        // The loop covers levels 1 to 40 inclusive, so both earlier pages count toward this total.
        // Unsaved levels add 0.
        for (int i = 1; i < 41; i++) {
            qtySum += SelectLevelActivity.prefs.getInt("level" + i + "Stars", 0);
        }

        // The page needs 80 of the 120 possible stars (40 levels × 3). Unlocked hides the lock
        // overlay and shows the page background; locked hides the page background.
        if (qtySum >= 80) {
            // For example, 27 levels at 3 stars gives 81, which is enough. 26 levels at 3 stars
            // plus one level at 1 star gives 79, which keeps the page locked.
            findViewById(R.id.page_3_locked).setVisibility(GONE);
            findViewById(R.id.page_3_bg).setVisibility(VISIBLE);
        } else
            findViewById(R.id.page_3_bg).setVisibility(INVISIBLE);

        // This runs on each attach regardless of qtySum. The overlay only receives clicks while it
        // is still visible, which means while the page is locked.
        findViewById(R.id.page_3_locked).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();

                // The text is set from the string resource after creation. getResources comes from
                // this view, and the toast uses the stored Context.
                myToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                myToast.setText(getResources().getString(R.string.collect_80_stars));
                myToast.show();
            }
        });
    }
}
