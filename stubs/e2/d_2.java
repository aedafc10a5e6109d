// Stand-in for com.android.billingclient.api.BillingResult (Play Billing).
package e2;

public final class d_2 {
    public final int responseCode;
    public final String debugMessage;

    public d_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public static c_2 a() {
        return new c_2();
    }
}
