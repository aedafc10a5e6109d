/*
 * One class serves two roles chosen by kind, and target is cast to a different type in each. It is
 * cast to AdManager in the billing callback and to Provider in a_4. Only onBillingSetupFinished
 * checks kind; a_4 casts without checking.
 */
package app.tasks;

import com.android.billingclient.api.BillingClientStateListener;
import com.google.android.gms.internal.play_billing.w_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.AdManager;
import app.model.CctTransportTask;
import app.model.TransportContextQuery;
import app.tasks2.MultiTask;
import h4.Provider;

/**
 * Kind 3 is the billing connection listener MainActivity.onStart hands to the client: once
 * connected, it queries the "advert_removal" product (MultiTask kind 2 keeps it in
 * AdManager.purchaseListener) and the owned subscriptions (MultiTask kind 3 hands them to
 * AdManager.handlePurchase). Kind 19 is a consent-form provider around the application factory.
 */
public final class g implements BillingClientStateListener, Provider {
    public final int kind;
    public final Object target;

    public g(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBillingSetupFinished(e2.d_2 result) {
        // Any other kind, or a non-zero response code, returns here, so no query is started.
        if (kind != 3 || result.responseCode != 0) {
            return;
        }
        AdManager adManager = (AdManager) target;
        e2.a_2 client = adManager.billingClient;
        p1.j_2 products = new p1.j_2(e2.t_2.i, new w_2(new Object[] { new e2.h_2("advert_removal", "subs") }));
        // Both queries go to one new single-thread executor, so they run one after the other in
        // submit order. shutdown lets them finish but accepts no more tasks.
        ExecutorService queries = Executors.newSingleThreadExecutor();
        queries.submit(new MultiTask(client, new TransportContextQuery(), products));
        queries.submit(new MultiTask(client, new CctTransportTask(0, new CompatWrapper(adManager))));
        queries.shutdown();
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public Object a_4() {
        // Delegates to the wrapped provider; a target that is not a Provider throws
        // ClassCastException.
        return ((Provider) target).a_4();
    }
}
