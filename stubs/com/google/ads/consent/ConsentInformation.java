// Stand-in for the ad consent SDK (stubs/): no consent server here, so the status stays unknown
// and so does the location (reported as in the EEA or unknown). Answers on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds == null || publisherIds.length == 0) {
                listener.onFailedToUpdateConsentInfo("No publisher ids");
            } else {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
