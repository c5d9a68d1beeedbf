/*
 * Fills a native app-install ad's view with the ad's headline, body and call to action, then
 * colours the text for the current day/night mode. The colouring method takes any View, so the
 * content ad service reuses it.
 */
package com.book.ad;

import android.view.View;
import android.widget.TextView;

import com.book.R;
import com.cyrinix.book.SettingsManager;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AppInstallAdViewService {

    public static void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(ad.getCallToAction());
        // Colours are set before the ad is bound, so the view already has its final look when it
        // is attached.
        updateDayNight(adView);
        // Binds the ad to its view through the ads library, after every asset view has been
        // filled.
        adView.setNativeAd(ad);
    }

    /**
     * Colours the ad's headline and body as the book's text; a content ad's view has them too.
     */
    public static void updateDayNight(View adView) {
        // Reads the night flag on each call, so calling this again after a toggle recolours a view
        // that is already populated.
        int color = adView.getResources().getColor(SettingsManager.getInstance().isNight()
                ? R.color.book_text_night : R.color.book_text_day);
        ((TextView) adView.findViewById(R.id.ad_headline)).setTextColor(color);
        ((TextView) adView.findViewById(R.id.ad_body)).setTextColor(color);
    }
}
