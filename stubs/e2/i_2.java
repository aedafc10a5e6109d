// Stand-in for com.android.billingclient.api.UnfetchedProduct (Play Billing).
package e2;

import org.json.JSONException;
import org.json.JSONObject;

public final class i_2 {
    public final String productId;

    public i_2(String json) throws JSONException {
        productId = new JSONObject(json).optString("productId");
    }
}
