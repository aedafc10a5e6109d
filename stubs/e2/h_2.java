// Stand-in for com.android.billingclient.api.QueryProductDetailsParams.Product (Play Billing).
package e2;

public final class h_2 {
    public final String productId;
    public final String productType;

    /**
     * Takes a null id or type, where Play Billing's Product.Builder.build throws
     * IllegalArgumentException for either.
     */
    public h_2(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
