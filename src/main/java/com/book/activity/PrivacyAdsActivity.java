/*
 * Adds an ad-consent check to the ads activity. After the base setup it asks the consent SDK
 * whether the request location is in the EEA or unknown, stores the answer as 1 or 0 in the
 * non-personalized-ads setting, and rebuilds the ad request only when that value changes.
 */
package com.book.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyrinix.book.Constants;
import com.book.util.AppUtil;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public abstract class PrivacyAdsActivity extends AdsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkRequestLocationInEeaOrUnknown();
    }

    private void checkRequestLocationInEeaOrUnknown() {
        // Skipped when offline or when ads are off, matching the conditions under which ads were
        // set up.
        if (!AppUtil.isNetworkAvailable(this) || !settings.isShowAdvertising()) {
            return;
        }
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(Constants.PUBLISHER_IDS, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean inEeaOrUnknown = ConsentInformation.getInstance(PrivacyAdsActivity.this)
                        .isRequestLocationInEeaOrUnknown();
                // Example: the stored value is 0 and the location is in the EEA, so newValue is 1,
                // which is stored and the ad is reloaded; an unchanged value does nothing, and a
                // failed update leaves the setting as it was.
                int newValue = inEeaOrUnknown ? 1 : 0;
                if (newValue != settings.getNonPersonalizedAds()) {
                    settings.setNonPersonalizedAds(newValue);
                    rebuildAdRequest();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

}
