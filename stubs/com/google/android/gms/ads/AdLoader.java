// Stand-in for the mobile ads SDK's native ad loader (stubs/). A load answers on the main looper:
// offline a network error, online a placeholder ad of a requested kind, the kinds taking turns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Unlike the SDK, no ad server is asked: online, a load hands back a placeholder, app-install and
 * content ads alternating by a counter shared by every loader.
 */
public class AdLoader {

    private static int turn;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MobileAds.isOnline(builder.context)) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
                return;
            }
            if (builder.appInstall != null && (builder.content == null || turn++ % 2 == 0)) {
                builder.appInstall.onAppInstallAdLoaded(new NativeAppInstallAd());
            } else if (builder.content != null) {
                builder.content.onContentAdLoaded(new NativeContentAd());
            }
            if (builder.adListener != null) {
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        private NativeContentAd.OnContentAdLoadedListener content;
        private AdListener adListener;

        /**
         * The ad unit id is ignored here; the SDK loads for that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstall = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            content = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
