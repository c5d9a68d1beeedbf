/*
 * Application subclass that keeps itself in a static field, so code without a Context can reach
 * resources and preferences, and stores the current BookWidget.
 */
package com.cyrinix.book;

import android.app.Application;

import com.cyrinix.book.widget.BookWidget;

public class LibraryApplication extends Application {

    private static LibraryApplication instance;
    /**
     * The widget last passed to setBookWidget; null until then.
     */
    private BookWidget bookWidget;

    public static LibraryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null before the Application is created.
        instance = this;
    }

    public BookWidget getBookWidget() {
        return bookWidget;
    }

    public void setBookWidget(BookWidget bookWidget) {
        this.bookWidget = bookWidget;
    }
}
