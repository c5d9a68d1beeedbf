/*
 * Loads native ads of the app-install and content formats into a FrameLayout placeholder and shows
 * the latest one as the placeholder's only child. initialize must run first to store the
 * placeholder and record the night mode. refreshAd then issues requests, limited by the time of
 * the last request and by night-mode changes. When a load fails, the shown ad's day/night look is
 * updated and a retry is posted on the placeholder 30 seconds later. nightMode and lastTimerUpdate
 * are shared by the throttle, the load callbacks and that retry.
 */
package com.book.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.log.LogService;
import com.book.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NativeAdsAdvancedImpl {


    private String LOG_TAG = "UPDATE_ADS";


    private FrameLayout adPlaceholder;
    private boolean nightMode;
    /**
     * Epoch milliseconds of the last issued request; it starts at 0, so the first refresh is never
     * throttled.
     */
    private long lastTimerUpdate;

    static final boolean DEBUG = false;

    public void initialize(Context context, FrameLayout adPlaceholder) {
        LogService.log("NativeAdsAdvancedImpl: initialize");
        this.adPlaceholder = adPlaceholder;
        nightMode = SettingsManager.getInstance().isNight();
    }


    public void refreshAd(final Context context) {
        // The public entry point requests both native formats.
        refreshAd(context, true, true);
    }
    /**
     * Requests the selected kinds of native ads; skipped if the last request was under 40 seconds ago
     * and the night mode has not changed.
     */
    private void refreshAd(final Context context, final boolean requestAppInstallAds, final boolean requestContentAds) {

        if (!requestAppInstallAds && !requestContentAds) {
            return;
        }


        if (context == null) return;

        long currentMillis = System.currentTimeMillis();
        // Example: if the last request was at 100000 and the current time is 130000 with the same
        // night mode, 140000 > 130000, so the call returns; from 140000 on it proceeds. A change
        // in night mode skips the wait.
        if (nightMode == SettingsManager.getInstance().isNight() && lastTimerUpdate + 40000 > currentMillis) {
            return;
        }

        nightMode = SettingsManager.getInstance().isNight();
        // The time and mode are stored before loading, so repeated calls are throttled even while
        // this request is still pending.
        lastTimerUpdate = currentMillis;
        AdLoader.Builder builder;
        builder= new AdLoader.Builder(context, "ca-app-pub-0000000000000000/1111111111");
        // Create the AdLoader.


        if (requestAppInstallAds) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                    // An ad that arrives while no placeholder is set is discarded.
                    if (adPlaceholder == null) return;
                    // The view is inflated without a parent so that it can be added to the
                    // placeholder below.
                    NativeAppInstallAdView adView  = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.ad_app_install, null, false);
                    AppInstallAdViewService.populateAppInstallAdView(ad, adView);
                    // Clearing first keeps a single ad in the placeholder, which
                    // updateDayNightMode relies on when it reads child 0.
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            });
        }

        if (requestContentAds) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {

                    if (adPlaceholder == null) return;

                    NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.ad_content, null, false);
                    ContentAdViewService.populateContentAdView(ad, adView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);

                }
            });
        }

        LogService.log("NativeAdsAdvancedImpl: load");
        // One failure listener serves whichever formats were registered above.
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                LogService.log("NativeAdsAdvancedImpl: onAdFailedToLoad errorCode=" + errorCode );

                // The ad already shown stays on screen after a failure, so its colors are brought
                // in line with the current night mode.
                updateDayNightMode();

                // The retry runs 30000 ms later through the placeholder's message queue, and each
                // new failure schedules another one.
                adPlaceholder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogService.log("NativeAdsAdvancedImpl: onAdFailedToLoad refreshAd" );

                        // The retry clears the throttle's time, as 30 seconds is under its 40.
                        lastTimerUpdate = 0;
                        // The retry keeps the same format flags; because the time was reset, it
                        // passes the throttle even when the night mode is unchanged.
                        refreshAd(context, requestAppInstallAds, requestContentAds);
                    }
                }, 30000);

            }
        }).build();

        // Начало загрузки.


        final Bundle extras = new Bundle();
        // The non-personalized ads setting is passed as the "npa" extra, the same way
        // AdHolderImpl.rebuildRequest does.
        extras.putString("npa", SettingsManager.getInstance().getNonPersonalizedAdsStr());

        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();


        // Results come back only through the loaded and failed callbacks registered on the
        // builder.
        adLoader.loadAd(request);
    }

    public void updateDayNightMode(){
        // Only the first child is checked, and views of other types are left unchanged.
        if (adPlaceholder.getChildCount() > 0) {
            LogService.log("NativeAdsAdvancedImpl: updateDayNightMode" );
            try{
                View adView = adPlaceholder.getChildAt(0);
                if (adView instanceof NativeAppInstallAdView) {
                    AppInstallAdViewService.updateDayNight((NativeAppInstallAdView)adView);
                }else if (adView instanceof NativeContentAdView) {
                    ContentAdViewService.updateDayNight((NativeContentAdView)adView);
                }
            }catch (Exception e){
            }

        }
    }

}
