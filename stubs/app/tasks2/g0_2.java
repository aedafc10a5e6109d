// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (Play Billing): the token (j).
package app.tasks2;

public final class g0_2 {
    public final int kind;
    public String j;

    public g0_2(int kind) {
        this.kind = kind;
    }
}
