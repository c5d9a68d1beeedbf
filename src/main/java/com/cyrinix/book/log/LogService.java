/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package com.cyrinix.book.log;

import android.util.Log;

public class LogService {

    public static final String TAG = "Book";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
