/*
 * Level picker with three swipeable pages of 20 levels each, a total star count and a title naming
 * the visible page's difficulty. Each level's number is its position in references and
 * referencesStars plus one, giving levels 1 to 60. onClick turns a tapped view id back into that
 * number and checks the level's unlocked flag in the shared preferences. If the flag is set, it
 * opens GamePlayActivity with the number and closes this screen. Stars and unlock state are both
 * read from those preferences under keys such as level5Stars and level5Unlocked.
 */
package us.alrerex.trueorfalse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;

import us.alrerex.data.AppHelper;
import us.alrerex.selectlevel.SelectLevelAdapter;
import us.alrerex.selectlevel.SelectLevelPage1;
import us.alrerex.selectlevel.SelectLevelPage2;
import us.alrerex.selectlevel.SelectLevelPage3;

public class SelectLevelActivity extends Activity implements View.OnClickListener{
    private List<View> pagerContent = new ArrayList<View>();
    /**
     * Public and static so other classes can read it; each onCreate replaces it with the app's
     * shared preferences.
     */
    public static SharedPreferences prefs;
    /**
     * Starts at 0 for each instance and is filled once in initViews.
     */
    private int qtySum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Loaded before initViews, which reads the star totals from it.
        prefs = AppHelper.getSingleton().getAppSharedPreferences(this);
        setContentView(R.layout.activity_selectlevel);
        initViews();
    }


    private void initViews() {
        SelectLevelAdapter pagerAdapter = new SelectLevelAdapter();
        pagerAdapter.setData(createPageList());
        ImageView back = (ImageView) findViewById(R.id.back);

        final TextView title = (TextView) findViewById(R.id.title_2);
        // The pager opens on page 0, so the title starts as easy; later changes come from
        // onPageSelected.
        title.setText(getResources().getString(R.string.easy));

        // Closes the screen with the same slide as onBackPressed, but plays the click sound first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPoolPlayer.playClick();
                finish();
                overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
            }
        });

        TextView number_of_stars = (TextView) findViewById(R.id.number_of_stars);

        // Adds up the stars of levels 1 to 60, and a level with no saved entry adds 0. For
        // example, 3 stars on level 1, 2 on level 2 and nothing else saved gives 5.
        for(int i = 1; i < 61; i++) {
            qtySum += prefs.getInt("level"+i+"Stars", 0);
        }

        number_of_stars.setText(String.valueOf(qtySum));
        number_of_stars.setTextColor(ContextCompat.getColor(this, R.color.white));


        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.FILL);
        pageIndicatorView.setStrokeWidth(1);
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(this, R.color.brown2));
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(this, R.color.brown2));

        // Only onPageSelected reacts; scroll progress and state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is easy, 1 is medium, and any other position (here only 2) is hard.
                String selected = "";

                if(position == 0) {
                    selected = getResources().getString(R.string.easy);

                } else if(position == 1){
                    selected =  getResources().getString(R.string.medium);

                } else {
                    selected = getResources().getString(R.string.hard);
                }

                title.setText(selected);
                // The title fades in again on each page change.
                Animation in = AnimationUtils.loadAnimation(SelectLevelActivity.this, R.anim.alpha_in);
                title.startAnimation(in);
                in.setFillAfter(true);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Links the indicator so its dots follow the pager.
        pageIndicatorView.setViewPager(viewPager);

    }


    /**
     * Each page is found in the activity layout and passed as the root to inflate, which attaches
     * the page layout to it and returns that root, so the cast yields the same page view. The
     * pages go in as 1, 2, 3, matching pager positions 0, 1, 2 and the titles chosen in
     * onPageSelected.
     */
    private List<View> createPageList() {
        SelectLevelPage1 selectLevelPage1 = (SelectLevelPage1) findViewById(R.id.page_1_select);
        SelectLevelPage2 selectLevelPage2 = (SelectLevelPage2) findViewById(R.id.page_2_select);
        SelectLevelPage3 selectLevelPage3 = (SelectLevelPage3) findViewById(R.id.page_3_select);

        LayoutInflater layoutInflater = getLayoutInflater();


        selectLevelPage1 = (SelectLevelPage1) layoutInflater.inflate(R.layout.select_level_page_1, selectLevelPage1);
        pagerContent.add(selectLevelPage1);
        selectLevelPage2  = (SelectLevelPage2) layoutInflater.inflate(R.layout.select_level_page_2, selectLevelPage2);
        pagerContent.add(selectLevelPage2);
        selectLevelPage3  = (SelectLevelPage3) layoutInflater.inflate(R.layout.select_level_page_3, selectLevelPage3);
        pagerContent.add(selectLevelPage3);

         return pagerContent;
    }


    @Override
    public void onClick(View v) {
        SoundPoolPlayer.playClick();
        int id = v.getId();

        // Index i of either array is level i+1, so a tap on a level button or on its stars view
        // opens the same level. For example, index 20 (page2_row1_1) is level 21. The loop checks
        // all 60 entries.
        for(int i = 0; i < references.length; i++) {
            if(id==references[i] || id==referencesStars[i]) {
                int selectedLevel = i+1;
                // A level counts as locked until true has been saved under levelNUnlocked; taps on
                // a locked level only show a toast.
                if(prefs.getBoolean("level"+selectedLevel+"Unlocked", false)) {
                    Intent intent = new Intent(this, GamePlayActivity.class);
                    // The level goes out as a string under selectedLevel, e.g. "21".
                    intent.putExtra("selectedLevel", String.valueOf(selectedLevel));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                    // Finishing after the start removes this screen from the back stack, so
                    // backing out of play does not return here.
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), null, Toast.LENGTH_SHORT);
                    toast.setText(getResources().getString(R.string.level_locked));
                    toast.show();
                }
            }
        }
    }


    /**
     * Level button ids in level order: four per row, five rows per page, three pages. Each
     * trailing comment gives that row's level range.
     */
    int[] references = {R.id.page1_row1_1, R.id.page1_row1_2, R.id.page1_row1_3, R.id.page1_row1_4, //1-4
                        R.id.page1_row2_1, R.id.page1_row2_2, R.id.page1_row2_3, R.id.page1_row2_4, //5-8
                        R.id.page1_row3_1, R.id.page1_row3_2, R.id.page1_row3_3, R.id.page1_row3_4, //9-12
                        R.id.page1_row4_1, R.id.page1_row4_2, R.id.page1_row4_3, R.id.page1_row4_4, //13-16
                        R.id.page1_row5_1, R.id.page1_row5_2, R.id.page1_row5_3, R.id.page1_row5_4, //17-20
                        R.id.page2_row1_1, R.id.page2_row1_2, R.id.page2_row1_3, R.id.page2_row1_4, //21-24
                        R.id.page2_row2_1, R.id.page2_row2_2, R.id.page2_row2_3, R.id.page2_row2_4, //25-28
                        R.id.page2_row3_1, R.id.page2_row3_2, R.id.page2_row3_3, R.id.page2_row3_4, //29-32
                        R.id.page2_row4_1, R.id.page2_row4_2, R.id.page2_row4_3, R.id.page2_row4_4, //33-36
                        R.id.page2_row5_1, R.id.page2_row5_2, R.id.page2_row5_3, R.id.page2_row5_4, //37-40
                        R.id.page3_row1_1, R.id.page3_row1_2, R.id.page3_row1_3, R.id.page3_row1_4, //41-44
                        R.id.page3_row2_1, R.id.page3_row2_2, R.id.page3_row2_3, R.id.page3_row2_4, //45-48
                        R.id.page3_row3_1, R.id.page3_row3_2, R.id.page3_row3_3, R.id.page3_row3_4, //49-52
                        R.id.page3_row4_1, R.id.page3_row4_2, R.id.page3_row4_3, R.id.page3_row4_4, //53-56
                        R.id.page3_row5_1, R.id.page3_row5_2, R.id.page3_row5_3, R.id.page3_row5_4, //57-60
    };

    /**
     * Star views in the same order as references. onClick indexes this array with the same i, so
     * it must stay aligned with references and be at least as long.
     */
    int[] referencesStars = {R.id.page1_row1_1_stars, R.id.page1_row1_2_stars, R.id.page1_row1_3_stars, R.id.page1_row1_4_stars, //1-4
            R.id.page1_row2_1_stars, R.id.page1_row2_2_stars, R.id.page1_row2_3_stars, R.id.page1_row2_4_stars, //5-8
            R.id.page1_row3_1_stars, R.id.page1_row3_2_stars, R.id.page1_row3_3_stars, R.id.page1_row3_4_stars, //9-12
            R.id.page1_row4_1_stars, R.id.page1_row4_2_stars, R.id.page1_row4_3_stars, R.id.page1_row4_4_stars, //13-16
            R.id.page1_row5_1_stars, R.id.page1_row5_2_stars, R.id.page1_row5_3_stars, R.id.page1_row5_4_stars, //17-20
            R.id.page2_row1_1_stars, R.id.page2_row1_2_stars, R.id.page2_row1_3_stars, R.id.page2_row1_4_stars, //21-24
            R.id.page2_row2_1_stars, R.id.page2_row2_2_stars, R.id.page2_row2_3_stars, R.id.page2_row2_4_stars, //25-28
            R.id.page2_row3_1_stars, R.id.page2_row3_2_stars, R.id.page2_row3_3_stars, R.id.page2_row3_4_stars, //29-32
            R.id.page2_row4_1_stars, R.id.page2_row4_2_stars, R.id.page2_row4_3_stars, R.id.page2_row4_4_stars, //33-36
            R.id.page2_row5_1_stars, R.id.page2_row5_2_stars, R.id.page2_row5_3_stars, R.id.page2_row5_4_stars, //37-40
            R.id.page3_row1_1_stars, R.id.page3_row1_2_stars, R.id.page3_row1_3_stars, R.id.page3_row1_4_stars, //41-44
            R.id.page3_row2_1_stars, R.id.page3_row2_2_stars, R.id.page3_row2_3_stars, R.id.page3_row2_4_stars, //45-48
            R.id.page3_row3_1_stars, R.id.page3_row3_2_stars, R.id.page3_row3_3_stars, R.id.page3_row3_4_stars, //49-52
            R.id.page3_row4_1_stars, R.id.page3_row4_2_stars, R.id.page3_row4_3_stars, R.id.page3_row4_4_stars, //53-56
            R.id.page3_row5_1_stars, R.id.page3_row5_2_stars, R.id.page3_row5_3_stars, R.id.page3_row5_4_stars, //57-60
    };


    /**
     * Same exit as the back image, without the click sound.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);

    }
}
