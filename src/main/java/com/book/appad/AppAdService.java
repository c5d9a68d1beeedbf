/*
 * Counts starts in AppAdStorage, and showDialog picks an entry from the loaded string array by
 * that count. Choosing the store button calls openStore, which EvaluationDialog also uses for the
 * app's own page.
 */
package com.book.appad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.book.R;
import com.cyrinix.book.log.LogService;

/**
 * Recommends other apps: every few starts one of them is shown in a dialog that opens its store
 * page.
 */
public class AppAdService {

    /**
     * A dialog is due when the stored start count is a multiple of this value: 0, 3, 6 and so on.
     */
    static final int SHOW_EVERY_STARTS = 3;
    /**
     * Empty until loadDialogs runs, so showDialog does nothing before that.
     */
    private static String[] dialogs = new String[0];

    /**
     * Loads the entries, each "name|package".
     */
    public static void loadDialogs(Context context) {
        dialogs = context.getResources().getStringArray(R.array.app_ads);
    }

    public static void showDialog(final Activity activity) {
        int count = AppAdStorage.getInstance().getStartCount();
        // With count 4, 4 % 3 is 1, so nothing is shown. A count of 0 passes the check as well.
        if (dialogs.length == 0 || count % SHOW_EVERY_STARTS != 0) {
            return;
        }
        // Entries rotate by turn: with two entries, count 3 picks index 1 and count 6 picks index
        // 0. The pipe is escaped because split takes a regex, and each entry needs both parts or
        // app[1] goes out of bounds.
        final String[] app = dialogs[(count / SHOW_EVERY_STARTS) % dialogs.length].split("\\|");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_ad_title)
                .setMessage(app[0])
                .setPositiveButton(R.string.open_store, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(activity, app[1]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the store page for the package through a market: URI.
     */
    public static void openStore(Context context, String packageName) {
        try {
            // Throws ActivityNotFoundException when no installed app handles market: URIs, so that
            // case is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            LogService.log("openStore: " + e.getMessage());
        }
    }
}
