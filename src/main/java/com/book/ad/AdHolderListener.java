/*
 * Callbacks that report ad load results and hand over views.
 */
package com.book.ad;

import android.view.View;

public interface AdHolderListener {

    void onAdLoaded();

    void onAdFailedToLoad();

    void addView(View view);
}
