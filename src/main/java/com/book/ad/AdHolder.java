/*
 * Declares an ad's life cycle: create, rebuild its request, show, hide, pause, resume, destroy and
 * init.
 */
package com.book.ad;

import android.content.Context;

public interface AdHolder {

    void createAd(Context context);

    void rebuildRequest();

    void showAdView();

    void hideAdView();

    void destroyAd();

    void pauseAd();

    void resumeAd();

    void initAD(AdHolderListener listener);
}
