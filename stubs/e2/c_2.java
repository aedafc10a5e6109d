// Stand-in for com.android.billingclient.api.BillingResult.Builder (Play Billing).
package e2;

public final class c_2 {
    public int a;
    public String c = "";

    public d_2 a() {
        return new d_2(a, c);
    }
}
