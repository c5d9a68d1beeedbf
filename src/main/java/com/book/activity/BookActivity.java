/*
 * Main reading screen built on the consent-aware ads activity. It sets its theme and loads app-ad
 * dialogs before the superclass setup, then registers its book widget with the application so the
 * ad code can reach it. The widget receives the base class's refresh listener, the day/night menu
 * item reapplies the background color, and onDestroy unregisters the widget.
 */
package com.book.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.SettingsManager;
import com.book.R;
import com.book.appad.AppAdService;

public class BookActivity extends PrivacyAdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both happen before super.onCreate, whose chain binds views and may show the app-ad
        // dialog once loading ends.
        setTheme(R.style.AppTheme_Main);
        AppAdService.loadDialogs(this);
        super.onCreate(savedInstanceState);
        llActivity = findViewById(R.id.ll_activity);
        refreshDayNight();

        // Done after super.onCreate, because the ad listener is created there.
        LibraryApplication.getInstance().setBookWidget(findViewById(R.id.bw_book));
        LibraryApplication.getInstance().getBookWidget().setBookWidgetAdListener(getBookWidgetAdListener());
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_book;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.menu_day_night) {
            refreshDayNight();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Clearing the widget makes the delayed task in updatePageByAd skip once the screen is
        // gone.
        LibraryApplication.getInstance().setBookWidget(null);
        super.onDestroy();
    }

    @Override
    protected void refreshDayNight() {
        super.refreshDayNight();
        if (SettingsManager.getInstance().isNight()) {
            llActivity.setBackgroundColor(getResources().getColor(R.color.back_activity_night));
        } else {
            llActivity.setBackgroundColor(getResources().getColor(R.color.back_activity_day));
        }
    }

}
