/*
 * A DialogFragment that builds the rating dialog. The rate button marks it answered and opens the
 * app's own store page through AppAdService.openStore. The later button only marks it answered.
 * SettingsManager.isShowEvaluationDialog then stays false.
 */
package com.book.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.book.R;
import com.book.appad.AppAdService;
import com.cyrinix.book.SettingsManager;

/**
 * Asks the user to rate the app. Either answer stops further asks.
 */
public class EvaluationDialog extends DialogFragment {

    /**
     * The "evaluation" tag lets callers find the fragment through the FragmentManager.
     */
    public static void showEvaluationDialog(FragmentManager fragmentManager) {
        new EvaluationDialog().show(fragmentManager, "evaluation");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning the built dialog lets the fragment own it and manage it across the activity's
        // life cycle.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.evaluation_title)
                .setMessage(R.string.evaluation_message)
                .setPositiveButton(R.string.evaluation_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marked before the store opens, so the flag is stored even if no store
                        // app is present.
                        SettingsManager.getInstance().setEvaluated();
                        // Passing the app's own package name sends the user to this app's listing.
                        AppAdService.openStore(getActivity(), getActivity().getPackageName());
                    }
                })
                .setNegativeButton(R.string.evaluation_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same flag as rating, so "later" also stops the dialog for good.
                        SettingsManager.getInstance().setEvaluated();
                    }
                })
                .create();
    }
}
