/*
 * Draws the 5×4 grid of tiles for levels 1 to 20 each time the view is attached to a window.
 * Progress comes from the shared SelectLevelActivity.prefs. The three arrays are parallel and
 * indexed by the same i: tile view id, star indicator id, and tile artwork, with level = i + 1. An
 * unlocked tile gets its artwork and a star image. A locked tile gets the page's locked image, and
 * its star view is left as the layout defines it.
 */
package us.alrerex.selectlevel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import us.alrerex.trueorfalse.R;
import us.alrerex.trueorfalse.SelectLevelActivity;

public class SelectLevelPage1 extends SelectLevel {

    public SelectLevelPage1(Context context) {
        super(context);
        this.context = context;
    }

    public SelectLevelPage1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectLevelPage1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Tile ids in row-major order, where row r, column c sits at index (r-1)*4 + (c-1). This order
     * must match referencesStars and levelsImages, because all three are read with the same i.
     */
    int[] references = {
            R.id.page1_row1_1, R.id.page1_row1_2, R.id.page1_row1_3, R.id.page1_row1_4,
            R.id.page1_row2_1, R.id.page1_row2_2, R.id.page1_row2_3, R.id.page1_row2_4,
            R.id.page1_row3_1, R.id.page1_row3_2, R.id.page1_row3_3, R.id.page1_row3_4,
            R.id.page1_row4_1, R.id.page1_row4_2, R.id.page1_row4_3, R.id.page1_row4_4,
            R.id.page1_row5_1, R.id.page1_row5_2, R.id.page1_row5_3, R.id.page1_row5_4
    };

    /**
     * Star indicator id for the tile at the same index in references.
     */
    int[] referencesStars = {
            R.id.page1_row1_1_stars, R.id.page1_row1_2_stars, R.id.page1_row1_3_stars, R.id.page1_row1_4_stars,
            R.id.page1_row2_1_stars, R.id.page1_row2_2_stars, R.id.page1_row2_3_stars, R.id.page1_row2_4_stars,
            R.id.page1_row3_1_stars, R.id.page1_row3_2_stars, R.id.page1_row3_3_stars, R.id.page1_row3_4_stars,
            R.id.page1_row4_1_stars, R.id.page1_row4_2_stars, R.id.page1_row4_3_stars, R.id.page1_row4_4_stars,
            R.id.page1_row5_1_stars, R.id.page1_row5_2_stars, R.id.page1_row5_3_stars, R.id.page1_row5_4_stars
    };

    /**
     * Artwork shown once a level is unlocked. Index i belongs to level i + 1, so index 19 is level
     * 20.
     */
    int[] levelsImages = {
            R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4,
            R.drawable.level_5, R.drawable.level_6, R.drawable.level_7, R.drawable.level_8,
            R.drawable.level_9, R.drawable.level_10, R.drawable.level_11, R.drawable.level_12,
            R.drawable.level_13, R.drawable.level_14, R.drawable.level_15, R.drawable.level_16,
            R.drawable.level_17, R.drawable.level_18, R.drawable.level_19, R.drawable.level_20
    };

    /**
     * Preferences are re-read on every attach. A page that the adapter re-creates therefore
     * reflects progress saved since it was last shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i = 0; i < references.length; i++) {

            // For example, i = 0 reads the keys "level1Unlocked" and "level1Stars".
            int level = i + 1;

            // A missing unlock key defaults to false, so the tile is drawn as locked.
            if (SelectLevelActivity.prefs.getBoolean("level" + level + "Unlocked", false)) {
                // Star counts 1, 2 and 3 pick the matching image. Zero, a missing key or any other
                // value falls through to the empty-star image.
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
                ((ImageView) findViewById(references[i])).setImageResource(R.drawable.locked_level_page1);
        }
    }
}
