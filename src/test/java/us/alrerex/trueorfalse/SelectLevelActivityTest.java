/*
 * Robolectric tests for the level picker. Stars and unlock flags are written straight into
 * preferences, the picker is opened from the menu, and its three pages are checked for titles, the
 * star total, tile and star images, page locks and the level each tile starts. Pages 2 and 3 stay
 * covered until the star total reaches 40 and 80; clicking a cover shows a toast.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.PageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelActivityTest {

    /**
     * Marks levels 1 through the given level as unlocked with the same star count, using one apply
     * per level.
     */
    private static void progress(int levels, int stars) {
        for (int level = 1; level <= levels; level++) {
            App.prefs().edit().putBoolean("level" + level + "Unlocked", true).putInt("level" + level + "Stars", stars).apply();
        }
    }

    private static int image(SelectLevelActivity picker, int id) {
        return shadowOf(((ImageView) picker.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String title(SelectLevelActivity picker) {
        return ((TextView) picker.findViewById(R.id.title_2)).getText().toString();
    }

    private static void page(SelectLevelActivity picker, int page) {
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(page - 1);
        App.idle(100);
    }

    @Test
    public void pagesShowTitlesStarsAndTiles() {
        SplashActivity splash = App.launch();
        App.prefs().edit().putBoolean("level2Unlocked", true).putBoolean("level3Unlocked", true)
                .putInt("level1Stars", 3).putInt("level2Stars", 2).apply();
        SelectLevelActivity picker = App.openPicker(splash);
        // The star total is 3 + 2 = 5 from levels 1 and 2. Level 3 is unlocked with no stars, so
        // it shows its number with an empty star, and level 4 shows the page-1 lock.
        assertEquals("5", ((TextView) picker.findViewById(R.id.number_of_stars)).getText().toString());
        assertEquals("Easy", title(picker));
        PageIndicatorView dots = picker.findViewById(R.id.pageIndicatorView);
        // Three pages, titled Easy, Medium and Hard; the indicator follows the pager's current
        // item.
        assertEquals(3, dots.getCount());
        assertEquals(0, dots.getSelection());
        assertEquals(R.drawable.level_1, image(picker, R.id.page1_row1_1));
        assertEquals(R.drawable.level_3_stars, image(picker, R.id.page1_row1_1_stars));
        assertEquals(R.drawable.level_2_stars, image(picker, R.id.page1_row1_2_stars));
        assertEquals(R.drawable.level_3, image(picker, R.id.page1_row1_3));
        assertEquals(R.drawable.level_empty_star, image(picker, R.id.page1_row1_3_stars));
        assertEquals(R.drawable.locked_level_page1, image(picker, R.id.page1_row1_4));
        page(picker, 2);
        assertEquals("Medium", title(picker));
        assertEquals(1, dots.getSelection());
        assertEquals(R.drawable.locked_level_page2, image(picker, R.id.page2_row1_1));
        page(picker, 3);
        assertEquals("Hard", title(picker));
        assertEquals(R.drawable.locked_level_page3, image(picker, R.id.page3_row5_4));
    }

    @Test
    public void pagesUnlockAtFortyAndEightyStars() {
        SplashActivity splash = App.launch();
        // Levels 1 to 20 at 2 stars each, with level 20 lowered to 1, give 39 stars, one short of
        // the 40 that page 2 needs.
        progress(20, 2);
        App.prefs().edit().putInt("level20Stars", 1).apply();
        SelectLevelActivity picker = App.openPicker(splash);
        page(picker, 2);
        View locked = picker.findViewById(R.id.page_2_locked);
        assertEquals(View.VISIBLE, locked.getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.page_2_bg).getVisibility());
        locked.performClick();
        assertEquals(picker.getString(R.string.collect_40_stars), ShadowToast.getTextOfLatestToast());

        App.prefs().edit().putInt("level20Stars", 2).apply();
        // Levels 1 to 40 at 2 stars, with level 40 lowered to 1, give 79: page 2 opens, but page 3
        // still asks for 80.
        progress(40, 2);
        App.prefs().edit().putInt("level40Stars", 1).apply();
        picker = App.openPicker(splash);
        page(picker, 2);
        assertEquals(View.GONE, picker.findViewById(R.id.page_2_locked).getVisibility());
        page(picker, 3);
        picker.findViewById(R.id.page_3_locked).performClick();
        assertEquals(picker.getString(R.string.collect_80_stars), ShadowToast.getTextOfLatestToast());

        // Preferences change while the picker is open; paging away and back is expected to refresh
        // the lock, and raising level 40 back to 2 makes 80, which opens page 3.
        page(picker, 1);
        App.prefs().edit().putInt("level40Stars", 2).apply();
        page(picker, 3);
        assertEquals(View.GONE, picker.findViewById(R.id.page_3_locked).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.page_3_bg).getVisibility());
    }

    @Test
    public void tilesOpenTheirLevel() {
        SplashActivity splash = App.launch();
        // Levels 2 and 47 are unlocked and level 4 stays locked, so its tile only shows a toast. A
        // click on a tile's star image also starts the level, passing the number as the
        // selectedLevel string, and the picker finishes.
        App.prefs().edit().putBoolean("level2Unlocked", true).putBoolean("level47Unlocked", true).apply();
        SelectLevelActivity picker = App.openPicker(splash);
        picker.findViewById(R.id.page1_row1_4).performClick();
        assertEquals(picker.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.page1_row1_2_stars).performClick();
        assertEquals("2", shadowOf(picker).getNextStartedActivity().getStringExtra("selectedLevel"));
        assertTrue(picker.isFinishing());

        picker = App.openPicker(splash);
        page(picker, 3);
        // With four tiles per row and twenty levels per page, page 3 row 2 tile 3 is level 47.
        picker.findViewById(R.id.page3_row2_3).performClick();
        assertEquals("47", App.next(picker, GamePlayActivity.class).getIntent().getStringExtra("selectedLevel"));
    }

    @Test
    public void backClosesThePicker() {
        SplashActivity splash = App.launch();
        SelectLevelActivity picker = App.openPicker(splash);
        picker.findViewById(R.id.back).performClick();
        assertTrue(picker.isFinishing());
        picker = App.openPicker(splash);
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
