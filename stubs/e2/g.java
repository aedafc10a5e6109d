// Stand-in for com.android.billingclient.api.ProductDetails (Play Billing): productId (c) and type (d).
package e2;

import org.json.JSONException;
import org.json.JSONObject;

public final class g {
    public final String json;
    public final String c;
    public final String d;

    public g(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.json = json;
        // A missing productId or type gives an empty string here, where Play Billing's
        // ProductDetails throws IllegalArgumentException.
        this.c = object.optString("productId");
        this.d = object.optString("type");
    }
}
