// Stand-in for com.android.billingclient.api.BillingClient.Builder (Play Billing, merged into this
// package): the purchases listener (c) and the pending-purchases parameters (a).
package androidx.emoji2.text;

import android.content.Context;

public final class f_2 {
    public final Context context;
    public Object c;
    public Object a;

    public f_2(Context context) {
        this.context = context;
    }

    /** Whether the alternative client implementation is asked for; it is not. */
    public boolean a() {
        return false;
    }
}
