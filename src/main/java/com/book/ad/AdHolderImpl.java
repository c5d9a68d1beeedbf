/*
 * Wraps one banner AdView behind the AdHolder interface. createAd builds the view, picks its size,
 * routes its load callbacks to a listener and prepares a request. initAD then stores that
 * listener, starts the load and hands the view to the listener for placement. The other methods
 * forward visibility and lifecycle calls, and each does nothing while the view is null. createAd
 * must therefore run before initAD, and again after destroyAd.
 */
package com.book.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.cyrinix.book.SettingsManager;
import com.book.util.ScreenUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHolderImpl implements AdHolder {

    private AdView adView;

    private AdHolderListener adListener;

    private AdRequest adRequest;

    @Override
    public void createAd(Context context) {
        adView = new AdView(context);
        // Size comes from the view's orientation and the tablet check below: a phone in landscape
        // gets BANNER, a phone in portrait gets SMART_BANNER, and a tablet gets LEADERBOARD in
        // either orientation.
        int orientation = adView.getContext().getResources().getConfiguration().orientation;
        AdSize size;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            size = AdSize.BANNER;
        } else {
            size = AdSize.SMART_BANNER;
        }
        try {
            adView.setAdSize(ScreenUtil.getInstance().isTablet() ? AdSize.LEADERBOARD : size);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        }catch (Exception e){
        }


        // The callbacks read adListener when they fire, so a listener set later in initAD still
        // receives them; with no listener the events are dropped.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adListener != null) adListener.onAdFailedToLoad();
            }

        });

        // Building the request here gives initAD something to load; a later rebuildRequest
        // replaces it for the next initAD.
        rebuildRequest();
    }

    @Override
    public void rebuildRequest(){
        final Bundle extras = new Bundle();
        // The non-personalized ads setting is read when the request is built, so a changed setting
        // takes effect only after rebuilding.
        extras.putString("npa", SettingsManager.getInstance().getNonPersonalizedAdsStr());
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    public void showAdView() {
        if (adView == null) return;
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAdView() {
        if (adView == null) return;
        adView.setVisibility(View.GONE);
    }

    @Override
    public void destroyAd() {
        if (adView == null) return;
        adView.destroy();
        adView = null;
    }

    @Override
    public void pauseAd() {
        if (adView == null) return;
        adView.pause();
    }

    @Override
    public void resumeAd() {
        if (adView == null) return;
        // Only a visible banner is resumed, so one hidden with hideAdView stays paused.
        if (adView.getVisibility() == View.VISIBLE) adView.resume();
    }

    @Override
    public void initAD(AdHolderListener listener) {
        if (adView == null) return;
        adListener = listener;

        try {
            // A load that throws is reported as a failed load, but the view is still handed to the
            // listener below.
            adView.loadAd(adRequest);
        } catch(Exception e) {
            if (adListener != null) adListener.onAdFailedToLoad();
        }
        if (adListener != null) adListener.addView(adView);


    }
}
