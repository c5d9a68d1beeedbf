// Stand-in for the mobile ads SDK (stubs/): a placeholder app-install ad.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {

    public CharSequence getHeadline() {
        return "Sample app";
    }

    public CharSequence getBody() {
        return "App-install ad from the ad stand-in";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
