// Stand-in for the mobile ads SDK (stubs/): a placeholder content ad.
package com.google.android.gms.ads.formats;

public class NativeContentAd {

    public CharSequence getHeadline() {
        return "Sample content";
    }

    public CharSequence getBody() {
        return "Content ad from the ad stand-in";
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
