/*
 * Shows a two-button dialog on the given activity and records the choice as the ad consent status
 * through the consent SDK. If the dialog is dismissed without pressing a button, no listener runs
 * and no status is set.
 */
package us.alrerex.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import us.alrerex.trueorfalse.R;

/**
 * The consent form: asks whether ads may be personalised and stores the answer.
 */
public class Consent {

    public static void showConsentForm(final Activity activity) {
        // Fetched once before the dialog is built, so both button listeners capture and write to
        // the same final instance.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button maps to PERSONALIZED and the negative one to
                        // NON_PERSONALIZED; ConfigActivityTest presses the negative one and reads
                        // the status back.
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton(R.string.consent_non_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    }
                })
                .show();
    }
}
