/*
 * Base of the reading screen. Subclasses give the layout and the no-ads action, and the menu
 * toggles the stored night flag. updateNoAdButton keeps the no-ads item in step with the
 * advertising setting.
 */
package com.cyrinix.book.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.book.R;
import com.cyrinix.book.SettingsManager;

/**
 * Reading screen: the layout of getContentResId and a menu with the day/night and no-ads items.
 */
public abstract class ReadActivity extends Activity {

    /**
     * Not assigned here; subclasses fill it.
     */
    protected LinearLayout llActivity;
    /**
     * Kept so updateNoAdButton can reach the item after the menu is created; null before that.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in subclasses.
        setContentView(getContentResId());
    }

    protected abstract int getContentResId();

    protected abstract void onNoAdClick();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read, menu);
        this.menu = menu;
        // Called after the menu is stored, so the item's visibility is right on the first show.
        updateNoAdButton();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_day_night) {
            SettingsManager settings = SettingsManager.getInstance();
            // Only flips the stored flag; nothing here redraws. Views pick up the new value when
            // they next read it, for example through refreshDayNight.
            settings.setNight(!settings.isNight());
            return true;
        }
        if (item.getItemId() == R.id.menu_no_ads) {
            onNoAdClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the book, which takes its colours from the night setting.
     */
    protected void refreshDayNight() {
        // The layout may lack the book view, so a missing one is skipped.
        View book = findViewById(R.id.bw_book);
        if (book != null) {
            book.invalidate();
        }
    }

    protected void updateNoAdButton() {
        // Null until the options menu is created, so an early call does nothing.
        if (menu != null) {
            // Shows the item while ads are on and hides it once they are off.
            menu.findItem(R.id.menu_no_ads).setVisible(SettingsManager.getInstance().isShowAdvertising());
        }
    }
}
