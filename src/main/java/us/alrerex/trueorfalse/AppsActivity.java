/*
 * Screen with a back row and a row that opens the publisher's search in the store. Each click
 * plays the click sound before acting, and leaving slides the screen out.
 */
package us.alrerex.trueorfalse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The maker's other apps: one row opens the maker's page in the store.
 */
public class AppsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SoundPoolPlayer.playClick();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.more_apps:
                startGooglePlayWithOurApps();
                break;
        }
    }

    /**
     * The market: scheme first, the web page as fallback, as SplashActivity does for the rating.
     */
    private void startGooglePlayWithOurApps() {
        // The publisher name is URL-encoded so that spaces or symbols in the string resource stay
        // valid inside the query.
        final String publisher = Uri.encode(getString(R.string.publisher_name));
        try {
            // Tries the store app's market scheme first; if no handler exists, startActivity
            // throws ActivityNotFoundException and the web search URL with the same query is
            // opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + publisher)));
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the slide animation
        // replaces the default close animation.
        finish();
        overridePendingTransition(R.anim.slide_left_to_right_2, R.anim.slide_left_to_right_1);
    }
}
