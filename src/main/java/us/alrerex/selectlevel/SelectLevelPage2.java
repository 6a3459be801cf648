/*
 * Draws the grid for levels 21 to 40 in the same way as the first page. It also gates the whole
 * page on the total stars earned over levels 1 to 20. Tile images are set whether or not the page
 * itself is unlocked, because the tile loop runs before the gate check. The click handler on the
 * lock overlay plays the shared click sound and shows a toast naming the star requirement.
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

public class SelectLevelPage2 extends SelectLevel {

    /**
     * Total stars over levels 1 to 20, counted again each time this view is attached.
     */
    private int qtySum = 0;
    /**
     * Holds the toast made by the most recent click on the lock overlay. Each click replaces it
     * with a newly created one.
     */
    private Toast myToast;

    public SelectLevelPage2(Context context) {
        super(context);
        this.context = context;
    }

    public SelectLevelPage2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectLevelPage2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Same row-major layout as the first page. It is parallel to referencesStars and levelsImages
     * by index.
     */
    int[] references = {
            R.id.page2_row1_1, R.id.page2_row1_2, R.id.page2_row1_3, R.id.page2_row1_4,
            R.id.page2_row2_1, R.id.page2_row2_2, R.id.page2_row2_3, R.id.page2_row2_4,
            R.id.page2_row3_1, R.id.page2_row3_2, R.id.page2_row3_3, R.id.page2_row3_4,
            R.id.page2_row4_1, R.id.page2_row4_2, R.id.page2_row4_3, R.id.page2_row4_4,
            R.id.page2_row5_1, R.id.page2_row5_2, R.id.page2_row5_3, R.id.page2_row5_4
    };

    int[] referencesStars = {
            R.id.page2_row1_1_stars, R.id.page2_row1_2_stars, R.id.page2_row1_3_stars, R.id.page2_row1_4_stars,
            R.id.page2_row2_1_stars, R.id.page2_row2_2_stars, R.id.page2_row2_3_stars, R.id.page2_row2_4_stars,
            R.id.page2_row3_1_stars, R.id.page2_row3_2_stars, R.id.page2_row3_3_stars, R.id.page2_row3_4_stars,
            R.id.page2_row4_1_stars, R.id.page2_row4_2_stars, R.id.page2_row4_3_stars, R.id.page2_row4_4_stars,
            R.id.page2_row5_1_stars, R.id.page2_row5_2_stars, R.id.page2_row5_3_stars, R.id.page2_row5_4_stars
    };

    /**
     * Index i belongs to level i + 21, so index 0 is level 21 and index 19 is level 40.
     */
    int[] levelsImages = {
            R.drawable.level_21, R.drawable.level_22, R.drawable.level_23, R.drawable.level_24,
            R.drawable.level_25, R.drawable.level_26, R.drawable.level_27, R.drawable.level_28,
            R.drawable.level_29, R.drawable.level_30, R.drawable.level_31, R.drawable.level_32,
            R.drawable.level_33, R.drawable.level_34, R.drawable.level_35, R.drawable.level_36,
            R.drawable.level_37, R.drawable.level_38, R.drawable.level_39, R.drawable.level_40
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i = 0; i < references.length; i++) {
            // The offset of 21 maps grid index to level number. For example, i = 4 reads
            // "level25Unlocked" and "level25Stars".
            int level = i + 21;

            // The unlock flag defaults to false, so a level with no saved flag shows
            // locked_level_page2.
            if (SelectLevelActivity.prefs.getBoolean("level" + level + "Unlocked", false)) {
                // 1, 2 or 3 stars select the matching image. Any other stored value, including the
                // default 0, shows the empty-star image.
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
                ((ImageView) findViewById(references[i])).setImageResource(R.drawable.locked_level_page2);
        }

        // Sum the stars earned on levels 1-20 to decide whether this page is unlocked
        qtySum = 0;
        // i runs from 1 to 20 inclusive. Missing keys count as 0. Resetting qtySum just before
        // this loop keeps totals from earlier attaches from piling up.
        for (int i = 1; i < 21; i++) {
            qtySum += SelectLevelActivity.prefs.getInt("level" + i + "Stars", 0);
        }

        // The page needs 40 of the 60 possible stars (20 levels × 3). Unlocked hides the lock
        // overlay and shows the page background; locked hides the page background.
        if (qtySum >= 40) {
            // For example, 14 levels at 3 stars gives 42, which unlocks the page. 13 levels at 3
            // stars gives 39, which stays locked and leaves the overlay at its layout visibility.
            findViewById(R.id.page_2_locked).setVisibility(GONE);
            findViewById(R.id.page_2_bg).setVisibility(VISIBLE);
        } else
            findViewById(R.id.page_2_bg).setVisibility(INVISIBLE);

        // The listener is attached on every attach whatever the lock state. Once the overlay is
        // GONE it is not drawn and gets no clicks.
        findViewById(R.id.page_2_locked).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolPlayer.playClick();

                // The toast is created with null text and then given the string resource. It uses
                // the Context stored by the constructor.
                myToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                myToast.setText(getResources().getString(R.string.collect_40_stars));
                myToast.show();
            }
        });
    }
}
