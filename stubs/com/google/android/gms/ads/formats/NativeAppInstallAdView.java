// Stand-in for the mobile ads SDK (stubs/): the frame of an app-install ad's layout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
