/*
 * Holds app-wide ad-removal state and applies ad-removal purchases to it. One shared instance from
 * getInstance keeps the activity, billing client and flags. areAdsEnabled combines a resource
 * switch with the adsEnabled flag. handlePurchase clears that flag when a purchase lists the
 * advert_removal product, stores the order id, posts a UI-thread task and may show a confirmation
 * dialog. The activity field must be set before handlePurchase reaches a matching product.
 */
package app.model;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import androidx.fragment.app.c1_2;

import app.billing.BillingCallback;

import app.tasks2.g0_2;

import com.android.billingclient.api.Purchase;

import e2.a_2;
import e2.g;

import java.util.ArrayList;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdManager {

    public static AdManager instance = null;

    public MainActivity activity;

    public boolean pendingRemoval = false;
    public boolean purchasePending = false;
    /**
     * Starts true; handlePurchase sets it false once an ad-removal purchase is applied, and
     * nothing shown sets it back.
     */
    public boolean adsEnabled = true;

    public String lastError;

    public String orderId = null;
    public g purchaseListener = null;
    /**
     * One-shot request: handlePurchase shows the success dialog only while this is true and clears
     * it before building the dialog, so a later purchase callback shows nothing.
     */
    public boolean showSuccessDialog = false;

    public String sku;
    public String password;
    public String token;
    public int requestCode;

    public a_2 billingClient;
    public final BillingCallback callback = new BillingCallback(2, this);

    public final boolean areAdsEnabled(Context context) {
        // The string resource acts as an override: "false" in any letter case disables ads
        // whatever adsEnabled says, and any other value defers to the flag.
        if (context.getResources().getString(R.string.ads).equalsIgnoreCase("false"))
            return false;
        return adsEnabled;
    }

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();

        return instance;
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities returns null when there is no active network, which is reported
        // as not Wi-Fi.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities != null) {
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        return false;
    }

    public static void handlePurchase(AdManager instance, Purchase purchase) {
        // product ids listed in the purchase data
        ArrayList skus = new ArrayList();
        JSONObject json = purchase.c;
        // A productIds array takes precedence, and the single productId key is read only when the
        // array key is absent; with neither key the list stays empty and nothing happens.
        if (json.has("productIds")) {
            JSONArray productIds = json.optJSONArray("productIds");
            if (productIds != null) {
                for (int i = 0; i < productIds.length(); i++) {
                    skus.add(productIds.optString(i));
                }
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }

        for (int i = 0; i < skus.size(); ++i) {
            if (((String) skus.get(i)).equals("advert_removal")) {
                // A missing purchaseState reads as 1 and so takes the applying branch; state 4
                // only refreshes the drawer and, having no return, lets the loop keep scanning.
                if (json.optInt("purchaseState", 1) == 4) {
                    MainActivity mainActivity = instance.activity;
                    if (c1_2.f(mainActivity)) {
                        mainActivity.refreshSideDrawer();
                    }
                } else {
                    instance.adsEnabled = false;
                    String purchaseOrderId = json.optString("orderId");
                    // An empty order id is stored as null rather than as an empty string.
                    boolean isEmpty = TextUtils.isEmpty(purchaseOrderId);
                    String newOrderId = null;
                    if (!isEmpty) {
                        newOrderId = purchaseOrderId;
                    }

                    instance.orderId = newOrderId;
                    instance.activity.runOnUiThread(new RunnableTask(0, instance));
                    TransportContextQuery listener = new TransportContextQuery();
                    // A missing acknowledged key defaults to true, so the token goes to
                    // billingClient only when the JSON explicitly says false; the token key is
                    // preferred over purchaseToken.
                    if (!json.optBoolean("acknowledged", true)) {
                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        g0_2 params = new g0_2(1);
                        params.j = purchaseToken;
                        instance.billingClient.a(params, listener);
                    }

                    if (instance.showSuccessDialog) {
                        instance.showSuccessDialog = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(instance.activity);
                        builder.setMessage(instance.activity.getString(R.string.successfully_purchased_ad_removal_subscription))
                                .setTitle(instance.activity.getString(R.string.action_remove_ads));
                        builder.setPositiveButton(instance.activity.getString(R.string.okay),
                                new DialogClickListener(0));
                        builder.show();
                    }
                    // Stops after the first matching product id, so a duplicate advert_removal
                    // entry is not applied twice.
                    return;
                }
            }
        }

    }
}
