// Stand-in for the ad consent SDK (stubs/): the user's consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
