/*
 * Keeps the app-ad start counter in its own "app_ad" preferences file, apart from the settings
 * file.
 */
package com.book.appad;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrinix.book.LibraryApplication;

public class AppAdStorage {

    private static final String START_COUNT = "start_count";
    private static final AppAdStorage instance = new AppAdStorage();

    public static AppAdStorage getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call, so the Application must already be created.
        return LibraryApplication.getInstance().getSharedPreferences("app_ad", Context.MODE_PRIVATE);
    }

    public int getStartCount() {
        return prefs().getInt(START_COUNT, 0);
    }

    public void incStartCount() {
        // Stores the read value plus one. apply writes to disk later, but the in-memory value
        // changes at once, so the next getStartCount sees it.
        prefs().edit().putInt(START_COUNT, getStartCount() + 1).apply();
    }
}
