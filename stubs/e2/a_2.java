// Stand-in for the Play Billing client (BillingClientImpl). There is no Play Store here: connecting
// answers BILLING_UNAVAILABLE, no service is bound (i stays null) and a purchase flow answers the
// same, so every query finds the user unpaid. Only a test may install a billing service of its own
// (store); a client then binds it on connecting, buys through it and acknowledges to it.
package e2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.emoji2.text.f_2;

import app.cache.EmojiTextChecker;
import app.tasks.TaskRunnable;
import app.tasks2.g0_2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    /** The billing service that a test installs; none here. */
    public static c_2 store;
    public final Object a = new Object();
    public final String c = "6.1.0";
    public final String d = "";
    public final Broadcasts f = new Broadcasts();
    public final Context g;
    public c_2 i;
    public boolean n, r, s, t, v, w;
    public long A;

    public a_2(EmojiTextChecker pendingPurchases, Context context, p1.j_2 purchasesListener, f_2 builder) {
        this(pendingPurchases, context, builder);
        f.k = purchasesListener;
    }

    public a_2(EmojiTextChecker pendingPurchases, Context context, f_2 builder) {
        g = context.getApplicationContext();
        n = pendingPurchases != null;
    }

    /** isReady. */
    public boolean n() {
        synchronized (a) {
            return i != null;
        }
    }

    /** startConnection. */
    public void d(BillingClientStateListener listener) {
        synchronized (a) {
            i = store;
            r = store != null;
        }
        if (n()) {
            listener.onBillingSetupFinished(e2.t_2.i);
            return;
        }
        listener.onBillingSetupFinished(e2.t_2.a("Billing service unavailable on device.", 3));
    }

    /**
     * launchBillingFlow: without a bound service there is no store to pay in, so the purchases
     * listener hears BILLING_UNAVAILABLE; a bound service answers with the purchase it makes.
     */
    public d_2 launchBillingFlow(Activity activity, g productDetails) {
        d_2 result = e2.t_2.a("Billing service unavailable on device.", 3);
        if (n()) {
            try {
                Bundle bought = ((com.google.android.gms.internal.play_billing.a_2) i).buy(g.getPackageName(), productDetails.c, productDetails.d);
                List purchases = Collections.singletonList(new Purchase(bought.getString("INAPP_PURCHASE_DATA"), bought.getString("INAPP_DATA_SIGNATURE")));
                new Handler(Looper.getMainLooper()).post(() -> ((p1.j_2) f.k).p(e2.t_2.i, purchases));
                return e2.t_2.i;
            } catch (Exception e) {
                result = e2.t_2.a(e.toString(), 6);
            }
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 14, result));
        return result;
    }

    /** acknowledgePurchase: nothing to acknowledge without a bound service. */
    public void a(g0_2 params, Object listener) {
        // The listener is never called here; failures are only logged through y. Play Billing's
        // acknowledgePurchase always reports its result to the listener.
        if (i == null) {
            y(2, 3, e2.t_2.j);
            return;
        }
        try {
            ((com.google.android.gms.internal.play_billing.a_2) i).acknowledge(g.getPackageName(), params.j);
        } catch (Exception e) {
            y(2, 3, e2.t_2.h);
        }
    }

    /** Logs a failed call (the billing event log). */
    public void y(int reason, int call, d_2 result) {
        Log.w("BillingClient", "call " + call + " failed (" + reason + "): " + result.responseCode + " " + result.debugMessage);
    }

    /** The product-details result for a failure. */
    public t_2 s(d_2 result, int reason, String message, Exception error) {
        Log.w("BillingClient", message, error);
        y(reason, 7, result);
        return new t_2(result.responseCode, result.debugMessage, new ArrayList(), new ArrayList());
    }

    /** The purchases result for a failure. */
    public p1.j_2 x(d_2 result, int reason, String message, Exception error) {
        Log.w("BillingClient", message, error);
        y(reason, 9, result);
        return new p1.j_2(result, null);
    }

    /** Checks the API levels the bound service supports; the flags stay as they were set. */
    public void v() {
    }

    public static final class Broadcasts {
        public Object k;
    }
}
