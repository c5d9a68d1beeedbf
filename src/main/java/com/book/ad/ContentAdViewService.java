/*
 * Fills a native content ad's headline and body and binds the ad to its view, borrowing the
 * day/night colouring from AppInstallAdViewService.
 */
package com.book.ad;

import android.widget.TextView;

import com.book.R;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class ContentAdViewService {

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView adView) {
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        updateDayNight(adView);
        adView.setNativeAd(ad);
    }

    /**
     * Works because the content ad layout uses the same headline and body ids that the shared
     * method looks up.
     */
    public static void updateDayNight(NativeContentAdView adView) {
        AppInstallAdViewService.updateDayNight(adView);
    }
}
