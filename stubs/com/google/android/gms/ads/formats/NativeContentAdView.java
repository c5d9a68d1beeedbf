// Stand-in for the mobile ads SDK (stubs/): the frame of a content ad's layout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeContentAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
