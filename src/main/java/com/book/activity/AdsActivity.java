/*
 * Base reading activity that shows a native ad in a container and sells an ad-removal product
 * through in-app billing. When advertising is enabled in settings, onCreate creates the ad holder,
 * the billing processor and the native-ad refresher, and it always subscribes to the
 * end-of-loading signal that runs the first-launch dialogs and hides the progress view. checkAD,
 * showAD and hideAD keep the container's visibility in line with the advertising flag and network
 * state. initAD gives the holder a listener whose load results show the ad, schedule a retry, or
 * mark the book widget for an ad-driven update, while billing callbacks turn advertising off once
 * the product is owned.
 */
package com.book.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.activity.ReadActivity;
import com.cyrinix.book.ad.BookWidgetAdListener;
import com.cyrinix.book.listener.EndLoadingObservable;
import com.cyrinix.book.log.LogService;
import com.book.R;
import com.book.ad.AdHolder;
import com.book.ad.AdHolderCreator;
import com.book.ad.AdHolderListener;
import com.book.ad.NativeAdsAdvancedImpl;
import com.book.appad.AppAdService;
import com.book.appad.AppAdStorage;
import com.book.dialog.EvaluationDialog;
import com.book.util.AppUtil;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AdsActivity extends ReadActivity implements BillingProcessor.IBillingHandler {
    /**
     * Static, so it lives as long as the process rather than one activity instance; the first
     * end-of-loading callback clears it, so launch counting and the start dialogs happen once per
     * process.
     */
    public static boolean firstLoad = true;
    /**
     * Cleared when the evaluation dialog is shown and again after the first-load decision, so at
     * most one of the two start dialogs appears.
     */
    public static boolean showAdDialog = true;
    private static final boolean PURCHASE_DEBUG = false;
    private BillingProcessor mBillingProcessor;
    /**
     * Set only by onBillingInitialized; onPurchaseNoAdClick starts a purchase only once it is
     * true.
     */
    private boolean readyToPurchase = false;
    private View progressView;
    private RelativeLayout adContainer;
    private FrameLayout adPlaceholder;
    /**
     * False until initAD has handed the holder its listener; while it is false, showAD calls
     * initAD instead of making the container visible.
     */
    private boolean initAd = false;
    private TimerTask mTimerTask;
    private Timer mTimer;
    private BookWidgetAdListener mBookWidgetAdListener;
    boolean startTimer = false;
    private long lastTimerUpdate = 0;
    NativeAdsAdvancedImpl mNativeAdsAdvanced;
    /**
     * Set by the delayed task in updatePageByAd; once true, later load results no longer request a
     * page update.
     */
    private boolean updateByLoadingAd = false;
    private AdHolder adHolder;
    protected SettingsManager settings = SettingsManager.getInstance();

    /**
     * Counts the app start, shows the evaluation dialog when the network is up and settings ask
     * for it and otherwise the app-ad dialog, then hides the loading UI.
     */
    private EndLoadingObservable.EndLoadingObserver endLoadingObserver = new EndLoadingObservable.EndLoadingObserver() {
        @Override
        public void onEndLoading() {
            // Unsubscribing first means a repeated loading signal cannot run the start logic a
            // second time.
            disposeEndLoadingObserver();
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may start finishing between posting this
                    // task and running it.
                    if (isFinishing()) {
                        return;
                    }
                    if (firstLoad) {
                        firstLoad = false;
                        settings.incStartAppCount();
                        AppAdStorage.getInstance().incStartCount();
                        if (AppUtil.isNetworkAvailable(AdsActivity.this) && settings.isShowEvaluationDialog()) {
                            showAdDialog = false;
                            EvaluationDialog.showEvaluationDialog(getFragmentManager());
                        }
                        if (showAdDialog) {
                            AppAdService.showDialog(AdsActivity.this);
                        }
                        showAdDialog = false;
                    }
                    hideLoadingUI();
                }
            });

        }
    };

    /**
     * Also called from onDestroy, so the observer is removed whether or not loading ever ended.
     */
    private void disposeEndLoadingObserver() {
        EndLoadingObservable.getInstance().dispose(endLoadingObserver);
        endLoadingObserver = null;
    }

    private void hideLoadingUI() {
        // Without network, or with ads turned off, the ad container is hidden together with the
        // progress view.
        if (!AppUtil.isNetworkAvailable(this) || !settings.isShowAdvertising()) {
            hideAD();
        }
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogService.log("Init ads");
        initMobileAds();

        // Views are bound before checkAD runs below, because showAD and hideAD both touch
        // adContainer.
        adContainer = findViewById(R.id.adContainer);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        if (settings.isShowAdvertising()) {
            AdHolderCreator.createAdHolder(this);
        }
        // Only with advertising on do the billing processor, adHolder and mNativeAdsAdvanced
        // exist; otherwise they stay null, and later code checks for that.
        if (settings.isShowAdvertising()) {
            mBillingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
            mBillingProcessor.initialize();
            adHolder = AdHolderCreator.getAdHolder(this);
            mNativeAdsAdvanced = new NativeAdsAdvancedImpl();
            mNativeAdsAdvanced.initialize(this, adPlaceholder);
        }
        progressView = findViewById(R.id.progressView);
        // progressView is bound just above, because the observer's hideLoadingUI uses it.
        EndLoadingObservable.getInstance().subscribe(endLoadingObserver);
        checkAD();
        // Offline, the container and ad view are hidden right away; showAD has already declined to
        // initialize the ad in that case.
        if (!AppUtil.isNetworkAvailable(this) && adHolder != null) {
            LogService.log("isNetworkAvailable = false");
            adContainer.setVisibility(View.GONE);
            adHolder.hideAdView();
        }

        // Built here so that subclasses can pass it on after super.onCreate returns.
        initBookWidgetAdListener();
        startTimer();
    }

    private void initMobileAds() {
        if (!settings.isShowAdvertising() || !AppUtil.isNetworkAvailable(this)) {
            return;
        }
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    }

    protected void rebuildAdRequest() {
        if (adHolder == null) {
            return;
        }
        adHolder.rebuildRequest();
        initAD();
    }

    private void startTimer() {
        settings.isShowAdvertising();
        stopTimer();
    }

    /**
     * mNativeAdsAdvanced is created in onCreate under the same advertising check, so the refresh
     * runs only when it exists.
     */
    final void checkAndUpdateNativeAd() {
        if (!settings.isShowAdvertising()) {
            return;
        }
        mNativeAdsAdvanced.refreshAd(this);
    }

    /**
     * Clears the timer fields and swallows any exception, including the one thrown when no timer
     * was ever created, so onPause and onDestroy can always call it.
     */
    private void stopTimer() {
        startTimer = false;
        try {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimerTask = null;
            LogService.log("stopTimer");
        } catch (Exception ignore) {
        }
    }

    private void initBookWidgetAdListener() {
        // The book widget's refresh request is checked on the calling thread and again on the UI
        // thread before the native ad is refreshed.
        mBookWidgetAdListener = new BookWidgetAdListener() {
            @Override
            public void onRefresh() {
                if (isFinishing() || isNullAdView()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isNullAdView()) {
                            return;
                        }
                        if (!settings.isShowAdvertising()) {
                            return;
                        }
                        mNativeAdsAdvanced.refreshAd(AdsActivity.this);
                    }
                });
            }
        };
    }

    protected BookWidgetAdListener getBookWidgetAdListener() {
        return mBookWidgetAdListener;
    }

    /**
     * True when advertising is off or no holder exists; either way there is no ad view to refresh.
     */
    private boolean isNullAdView() {
        if (!settings.isShowAdvertising()) {
            return true;
        }
        return adHolder == null;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        LogService.log("onProductPurchased");
        // Clearing the setting makes every later checkAD, showAD and initAD treat ads as off.
        settings.setShowAdvertising(false);
        updateNoAdButton();
        hideAD();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        LogService.log("onPurchaseHistoryRestored");
        // With no billing processor or no owned products the ad is shown; otherwise the loop stops
        // at the first match of the ad-removal product id.
        if (mBillingProcessor == null || (mBillingProcessor.listOwnedProducts() == null) || mBillingProcessor.listOwnedProducts().isEmpty()) {
            showAD();
            return;
        }
        boolean isShowAd = true;
        for (String sku : mBillingProcessor.listOwnedProducts()) {
            if (sku.equals("no_ads.flip_moderna")) {
                settings.setShowAdvertising(false);
                hideAD();
                updateNoAdButton();
                LogService.log("onPurchaseHistoryRestored exist purchase");
                isShowAd = false;
                break;
            }
        }
        if (isShowAd) {
            showAD();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        try {
            // Logging is wrapped so that a failure while building the message cannot block the
            // show or hide decision below.
            LogService.log("onBillingError errorCode=" + errorCode + " error:" + (error != null ? error.getMessage() : "empty_error"));
        } catch (Exception ignore) {
        }
        if (errorCode == 7) {//ITEM_ALREADY_OWNED
            hideAD();
        } else {
            // showAD itself still hides the ad if advertising was turned off.
            showAD();
        }
    }

    @Override
    public void onBillingInitialized() {
        LogService.log("onBillingInitialized");
        readyToPurchase = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogService.log("onConfigurationChanged");
        if (!settings.isShowAdvertising()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogService.log("onActivityResult");
        // Results go to the billing processor first; only results it does not handle, or all
        // results when no processor exists, reach the superclass.
        try {
            if (mBillingProcessor == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogService.log("onResume");
        // Rechecked on resume because a purchase may have changed the advertising flag while the
        // activity was paused.
        checkAD();
        if (adHolder != null) {
            adHolder.resumeAd();
        }
    }

    @Override
    protected void onPause() {
        LogService.log("onPause");
        if (settings.isShowAdvertising()) {
            if (adHolder != null) {
                adHolder.pauseAd();
            }
        }
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogService.log("onDestroy");
        stopTimer();
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        if (settings.isShowAdvertising()) {
            if (adHolder != null) {
                adHolder.destroyAd();
            }
        }
        disposeEndLoadingObserver();
        super.onDestroy();
    }

    @Override
    protected void onNoAdClick() {
        onPurchaseNoAdClick();
    }

    public void onPurchaseNoAdClick() {
        LogService.log("onPurchaseNoAdClick");
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            return;
        }
        checkAD();
        // No purchase starts once advertising is off or before billing has initialized.
        if (settings.isShowAdvertising() && readyToPurchase) {
            mBillingProcessor.purchase(AdsActivity.this, "no_ads.flip_moderna");
        }
    }

    private void checkAD() {
        LogService.log("checkAD");
        if (settings.isShowAdvertising()) {
            showAD();
        } else {
            hideAD();
        }
    }

    public void hideAD() {
        if (isFinishing()) {
            return;
        }
        LogService.log("hideAD");
        // Posted to the UI thread so billing callbacks can call it from any thread; the no-ad
        // button is updated there too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateNoAdButton();
                if (adHolder != null) {
                    adHolder.hideAdView();
                }
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    public void showAD() {
        // The no-ad button is refreshed on every path, including the early returns.
        updateNoAdButton();
        if (!settings.isShowAdvertising()) {
            hideAD();
            return;
        }
        if (isFinishing()) {
            return;
        }
        LogService.log("showAD");
        // Offline, the container is simply hidden and initAD is not attempted.
        if (!AppUtil.isNetworkAvailable(this)
                || !settings.isShowAdvertising()
                || isFinishing()) {
            adContainer.setVisibility(View.GONE);

            return;
        }
        if (!initAd) {// Ad holder not initialized yet
            // This pass only initializes; the holder's onAdLoaded calls showAD again, which then
            // finds initAd true and makes the container visible.
            initAD();
            return;
        }
        if (adContainer == null) {
            return;
        }
        try {
            adContainer.setVisibility(View.VISIBLE);
            adHolder.showAdView();
        } catch (Exception ignore) {
        }
    }

    protected void initAD() {
        // With advertising off, both the container and the placeholder are hidden and no listener
        // is installed.
        if (!settings.isShowAdvertising()) {
            adContainer.setVisibility(View.GONE);
            adPlaceholder.setVisibility(View.GONE);
            return;
        }
        if (adHolder == null) {
            return;
        }
        LogService.log("initAD");
        adHolder.initAD(new AdHolderListener() {
            @Override
            public void onAdLoaded() {
                LogService.log("onAdLoaded");
                showAD();
                // A page update is requested when the last-shown flag is false and no ad-driven
                // update has happened yet.
                if (!settings.isLastShowAd() && !updateByLoadingAd) {
                    updatePageByAd();
                }
            }

            @Override
            public void onAdFailedToLoad() {
                LogService.log("onAdFailedToLoad");
                // On failure, a page update is requested if the last-shown flag was set; the flag
                // is then cleared, the ad hidden and a reload scheduled.
                if (settings.isLastShowAd() && !updateByLoadingAd) {
                    updatePageByAd();
                }
                settings.setLastShowAd(false);
                if (adContainer == null) {
                    return;
                }
                hideAD();
                onAdReLoad();
            }

            @Override
            public void addView(View nativeContentAdView) {
                // Reloads call initAD again, so this check keeps views from stacking in the
                // container.
                if (adContainer.getChildCount() > 0) {// Add the ad view only once
                    return;
                }
                LogService.log("addView");
                adContainer.addView(nativeContentAdView);
            }
        });
        initAd = true;
    }

    private void onAdReLoad() {
        if (!settings.isShowAdvertising() || isFinishing() || adContainer == null) {
            return;
        }
        // After 30000 ms, which is 30 s, initAD installs a fresh listener; each further failure
        // schedules another retry while ads stay enabled and the activity is alive.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (adContainer == null) {
                    return;
                }
                LogService.log("onAdReLoad");
                initAD();
            }
        }, 30000L);
    }

    private void updatePageByAd() {
        LogService.log("updatePageByAd");
        if (!settings.isShowAdvertising()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        // After 300 ms the book widget is flagged for an update by ad and updateByLoadingAd is
        // set; this is skipped if no widget is registered.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || LibraryApplication.getInstance().getBookWidget() == null) {
                    return;
                }
                LibraryApplication.getInstance().getBookWidget().setUpdateByAd(true);
                updateByLoadingAd = true;
            }
        }, 300);
    }

    @Override
    protected void refreshDayNight() {
        LogService.log("refreshDayNight");
        super.refreshDayNight();
        // With ads off nothing changes; otherwise the native ad is refreshed and the container
        // background follows the night setting.
        if (!settings.isShowAdvertising()) {
            return;
        }
        checkAndUpdateNativeAd();
        adContainer.setBackgroundResource(
                (settings.isNight())
                        ? R.color.menu_background_dark
                        : R.color.menu_background_light);
    }

}
