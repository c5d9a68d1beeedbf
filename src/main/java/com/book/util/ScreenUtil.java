package com.book.util;

import com.cyrinix.book.LibraryApplication;

public class ScreenUtil {

    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    /**
     * A tablet's smallest screen width is 600 dp or more.
     */
    public boolean isTablet() {
        return LibraryApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
