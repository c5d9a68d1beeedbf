/*
 * Each getter reads the "settings" preferences file on every call, and each setter writes one key
 * with apply. Nothing is cached, so every caller sees the latest value.
 */
package com.cyrinix.book;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class SettingsManager {

    /**
     * The evaluation dialog is due from this start on, until the user has answered it.
     */
    public static final int EVALUATION_START_COUNT = 5;
    /**
     * Defaults to true, so ads are on until something turns them off.
     */
    private static final String SHOW_ADVERTISING = "show_advertising";
    private static final String NIGHT = "night";
    /**
     * Stores the last value passed to BookWidget.setUpdateByAd.
     */
    private static final String LAST_SHOW_AD = "last_show_ad";
    /**
     * Stored as an int. The default of 0 is returned until a value is set.
     */
    private static final String NON_PERSONALIZED_ADS = "non_personalized_ads";
    /**
     * Counts app starts for the evaluation dialog. It is separate from AppAdStorage's counter.
     */
    private static final String START_APP_COUNT = "start_app_count";
    private static final String EVALUATED = "evaluated";
    /**
     * Created eagerly, but preferences are looked up per call, so any use before the Application
     * exists fails.
     */
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return LibraryApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean isShowAdvertising() {
        return prefs().getBoolean(SHOW_ADVERTISING, true);
    }

    public void setShowAdvertising(boolean showAdvertising) {
        put(SHOW_ADVERTISING, showAdvertising);
    }

    public boolean isNight() {
        return prefs().getBoolean(NIGHT, false);
    }

    public void setNight(boolean night) {
        put(NIGHT, night);
    }

    public boolean isLastShowAd() {
        return prefs().getBoolean(LAST_SHOW_AD, false);
    }

    public void setLastShowAd(boolean lastShowAd) {
        put(LAST_SHOW_AD, lastShowAd);
    }

    public int getNonPersonalizedAds() {
        return prefs().getInt(NON_PERSONALIZED_ADS, 0);
    }

    public void setNonPersonalizedAds(int nonPersonalizedAds) {
        put(NON_PERSONALIZED_ADS, nonPersonalizedAds);
    }

    /**
     * The same int as text, for example "1".
     */
    public String getNonPersonalizedAdsStr() {
        return String.valueOf(getNonPersonalizedAds());
    }

    public void incStartAppCount() {
        // Reads and writes in one call. Five calls from a fresh install leave the count at 5.
        put(START_APP_COUNT, prefs().getInt(START_APP_COUNT, 0) + 1);
    }

    /**
     * Example: count 5 with no answer gives true, count 4 gives false, and once evaluated it stays
     * false whatever the count.
     */
    public boolean isShowEvaluationDialog() {
        return !prefs().getBoolean(EVALUATED, false)
                && prefs().getInt(START_APP_COUNT, 0) >= EVALUATION_START_COUNT;
    }

    public void setEvaluated() {
        put(EVALUATED, true);
    }
}
