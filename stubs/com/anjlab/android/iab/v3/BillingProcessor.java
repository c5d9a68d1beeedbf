// Stand-in for the in-app billing library (stubs/). There is no store here: nothing is owned and
// nothing can be bought, so it always answers unpaid. Answers come on the main looper.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBillingHandler billingHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler billingHandler) {
        this.billingHandler = billingHandler;
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        handler.post(() -> {
            billingHandler.onBillingInitialized();
            billingHandler.onPurchaseHistoryRestored();
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public boolean purchase(Activity activity, final String productId) {
        handler.post(() -> billingHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                new IllegalStateException("No store to buy " + productId)));
        return false;
    }

    /**
     * A purchase flow's result carries no purchase here: it is reported as cancelled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        billingHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        return true;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
