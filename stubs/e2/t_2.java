// Stand-in for the Play Billing BillingResult constants.
package e2;

public final class t_2 {
    public static final d_2 e = new d_2(5, "Invalid product type.");
    public static final d_2 h = new d_2(6, "An internal error occurred.");
    public static final d_2 i = new d_2(0, "");
    public static final d_2 j = new d_2(-1, "Service connection is disconnected.");
    public static final d_2 k = new d_2(-3, "Timeout communicating with service.");
    public static final d_2 o = new d_2(-2, "Feature is not supported.");
    public static final d_2 p = new d_2(6, "An empty response was returned.");

    public static d_2 a(String debugMessage, int responseCode) {
        return new d_2(responseCode, debugMessage);
    }
}
