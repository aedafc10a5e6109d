/*
 * Receives the billing client's purchase updates and passes each purchase in the list, with target
 * cast to AdManager, to AdManager.handlePurchase.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.model.AdManager;

/**
 * The purchases-updated listener of the billing client (kind 2): each purchase the store reports
 * goes to AdManager.handlePurchase. Other results (cancelled, unavailable) change nothing.
 */
public final class BillingCallback extends p1.j_2 {
    public final Object target;

    public BillingCallback(int kind, Object target) {
        super(kind);
        this.target = target;
    }

    @Override
    public void p(e2.d_2 result, List purchases) {
        // Response code 0 is the only result handled, and a null list is skipped, so nothing
        // reaches AdManager from a failed update.
        if (kind != 2 || result.responseCode != 0 || purchases == null) {
            return;
        }
        for (Object purchase : purchases) {
            AdManager.handlePurchase((AdManager) target, (Purchase) purchase);
        }
    }
}
