/*
 * Keeps one shared ad holder in a static field; createAdHolder replaces it with a new AdHolderImpl
 * and calls createAd before returning it.
 */
package com.book.ad;

import android.content.Context;

public class AdHolderCreator {

    private static AdHolder adHolder;

    public static AdHolder createAdHolder(Context context) {
        adHolder = new AdHolderImpl();
        adHolder.createAd(context);
        return adHolder;
    }

    /**
     * Returns the holder from the latest createAdHolder call, or null if none has been made.
     */
    public static AdHolder getAdHolder(Context context) {
        return adHolder;
    }
}
