/*
 * Callback for the book widget; BookWidget.loadBook calls it on its loader thread.
 */
package com.cyrinix.book.ad;

public interface BookWidgetAdListener {
    void onRefresh();
}
