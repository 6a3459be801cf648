/* Stand-in for the Google consent SDK, which is not served here: the user's choice of ads. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
