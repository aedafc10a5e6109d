/*
 * Runs one of six jobs from call(), picked by kind, with the two Object fields carrying that job's
 * inputs. Kind 0 returns a user agent string from shared preferences or WebSettings, and kind 1
 * configures a WebSettings object. Kinds 2 and 3 call a billing service object: kind 2 fetches
 * product details in batches of 20 and stores an "advert_removal" entry in AdManager.instance, and
 * kind 3 fetches owned subscriptions page by page via a continuation token and hands them to a
 * CctTransportTask. Kind 4 and every other kind delegate to j3.a_2.getClickSignals and y2.e_2.k.
 * The constructors differ in which argument lands in first and which in second, so a caller must
 * pair the constructor with the kind call() expects.
 */
package app.tasks2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.model.AdManager;
import app.model.CctTransportTask;
import app.model.TransportContextQuery;
import app.text.StringConcat;
import app.tasks2.k0_2;
import app.tasks2.l0;
import app.tasks2.r0_2;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.play_billing.p1_2;
import z2.s_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi purpose task.
 */
public final class MultiTask implements Callable
{
    /**
     * Selects the branch of call(); every value above 4 takes the default branch.
     */
    public final int kind;
    /**
     * Roles depend on kind. For kinds 0 and 1, call() reads second as a Context. Kind 2 reads the
     * billing client from second, while kind 3 reads it from first.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores value in first and context in second, the reverse of the parameter order. Kind 0
     * reads first as a fallback Context, and kind 1 reads it as WebSettings.
     */
    public MultiTask(int kind, Context context, Object value) {
        this.kind = kind;
        first = value;
        second = context;
    }

    /**
     * Fixes kind 2 with the billing client in second and the request holder in first, whose j
     * field call() reads as the list of requested products.
     */
    public MultiTask(e2.a_2 billingService, TransportContextQuery acknowledgePurchaseResponseListener, p1.j_2 purchasesResult) {
        kind = 2;
        second = billingService;
        first = purchasesResult;
    }

    @Override
    public Object call() {
        switch (kind){
            case 0: {
                // get webview user agent
                Context applicationContext = (Context)second;

                SharedPreferences preferences;
                boolean addToCache = false;

                // A non-null second supplies the preferences and nothing is written back. A null
                // second reads from first's preferences and persists a freshly read agent, so the
                // next such call finds it cached.
                if (applicationContext != null) {
                    k0_2.m("Attempting to read user agent from Google Play Services.");
                    preferences = applicationContext.getSharedPreferences("admob_user_agent", 0);
                } else {
                    k0_2.m("Attempting to read user agent from local cache.");
                    preferences = ((Context) first).getSharedPreferences("admob_user_agent", 0);
                    addToCache = true;
                }

                // With an empty default, a missing key and a stored empty string both lead to the
                // WebSettings lookup.
                String result = preferences.getString("user_agent", "");

                if (TextUtils.isEmpty(result)) {
                    k0_2.m("Reading user agent from WebSettings");
                    // first is used here in both branches, so it must be a Context even when
                    // second is set.
                    result = WebSettings.getDefaultUserAgent((Context) first);
                    if (addToCache) {
                        preferences.edit().putString("user_agent", result).apply();
                        k0_2.m("Persisting user agent.");
                    }
                }
                return result;
            }

            case 1: {
                // the static field is only read for its side effect of loading its class
                l0 sharedState = r0_2.l;

                // The path comes from second's database directory and is set on the WebSettings in
                // first before database storage is switched on.
                String databasePath = ((Context) second).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();

                WebSettings settings = (WebSettings) first;

                settings.setDatabasePath(databasePath);
                settings.setDatabaseEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);

                cj cjVar = gj.T0;
                // Text zoom is pinned at 100 only when the flag read through s_2.e.c.a(gj.T0) is
                // true; otherwise the settings keep their current text zoom.
                if (((Boolean) s_2.e.c.a(cjVar)).booleanValue()) {
                    settings.setTextZoom(100);
                }
                settings.setAllowContentAccess(false);

                // Returns true once every setting above has been applied.
                return true;
            }

            case 2: {
                // querying product details
                e2.a_2 bc = (e2.a_2)second;
                p1.j_2 pr = (p1.j_2)first;

                // When bc.n() is false, no request is made. After bc.y(2, 7, ...), the first entry
                // of w_2.m whose c is "advert_removal" becomes
                // AdManager.instance.purchaseListener, and null is returned either way.
                if (!bc.n()) {
                    bc.y(2, 7, e2.t_2.j);
                    com.google.android.gms.internal.play_billing.p_2 immutableList = com.google.android.gms.internal.play_billing.r_2.j;
                    com.google.android.gms.internal.play_billing.w_2 products = com.google.android.gms.internal.play_billing.w_2.m;
                    for (int i = 0; i < products.l; i++) {
                        e2.g pd = (e2.g) products.get(i);
                        if (pd.c.equals("advert_removal")) {
                            AdManager.instance.purchaseListener = pd;
                            return null;
                        }
                    }
                    return null;
                }

                // Same fallback as above when bc.r is false, but it is logged and passed to bc.y
                // with 20 instead of 2.
                if (!bc.r) {
                    com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Querying product details is not supported.");
                    bc.y(20, 7, e2.t_2.o);
                    com.google.android.gms.internal.play_billing.p_2 immutableList = com.google.android.gms.internal.play_billing.r_2.j;
                    com.google.android.gms.internal.play_billing.w_2 products = com.google.android.gms.internal.play_billing.w_2.m;
                    for (int i = 0; i < products.l; i++) {
                        e2.g pd = (e2.g) products.get(i);
                        if (pd.c.equals("advert_removal")) {
                            AdManager.instance.purchaseListener = pd;
                            return null;
                        }
                    }
                    return null;
                }

                // These lists collect details and unfetched entries across successful batches. A
                // failing batch exits through bc.s, which is not given these lists.
                ArrayList productDetailsList = new ArrayList();
                ArrayList unfetchedProducts = new ArrayList();

                ((e2.h_2) ((com.google.android.gms.internal.play_billing.r_2) pr.j).get(0)).getClass();
                com.google.android.gms.internal.play_billing.t_2 result;

                List requestedProducts = (com.google.android.gms.internal.play_billing.r_2) pr.j;
                int size = requestedProducts.size();
                int start = 0;
                // The label lets a JSON failure inside the per-entry loop leave the whole batching
                // loop.
                productLoop:
                while (true) {
                    // Success exit: start reaches size only after every batch has been merged, so
                    // the result carries response code 0 and both accumulated lists.
                    if (start >= size) {
                        result = new com.google.android.gms.internal.play_billing.t_2(0, "", productDetailsList, unfetchedProducts);
                        break;
                    }
                    // products are requested in batches of 20
                    int end = start + 20;
                    // end is clamped to size only for the sublist. With 45 products the batches
                    // are [0,20), [20,40) and [40,45); start then becomes 60 and the loop ends.
                    List subList = requestedProducts.subList(start, end > size ? size : end);
                    ArrayList batch = new ArrayList(subList);

                    // One "advert_removal" id is added per batch entry, so ITEM_ID_LIST has the
                    // batch's length.
                    ArrayList<String> itemIds = new ArrayList<>();
                    int batchSize = batch.size();
                    for (int i4 = 0; i4 < batchSize; i4++) {
                        itemIds.add("advert_removal");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ITEM_ID_LIST", itemIds);
                    String libraryVersion = bc.c;
                    bundle.putString("playBillingLibraryVersion", libraryVersion);

                    Bundle detailsBundle;
                    try {
                        com.google.android.gms.internal.play_billing.c_2 service;
                        // bc.i is read under the bc.a monitor and then used outside it; a null
                        // value ends the loop with code 107.
                        synchronized (bc.a) {
                            service = bc.i;
                        }
                        if (service == null) {
                            result = bc.s(e2.t_2.j, 107, "Service has been reset to null.", null);
                            break;
                        }
                        bc.v();
                        bc.v();
                        bc.v();
                        bc.v();
                        p1_2 extraParams = new p1_2(1);
                        // API level 20 when bc.t is set, else 17; the request is for the "subs"
                        // type.
                        int apiVersion = bc.t ? 20 : 17;
                        String packageName = bc.g.getPackageName();
                        Bundle extraBundle = com.google.android.gms.internal.play_billing.v_2.d(libraryVersion, bc.d, batch, extraParams, bc.A);
                        detailsBundle = ((com.google.android.gms.internal.play_billing.a_2) service).W2(apiVersion, packageName, "subs", bundle, extraBundle);
                    } catch (DeadObjectException deadEx) {
                        result = bc.s(e2.t_2.j, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", deadEx);
                        break;
                    } catch (Exception e3) {
                        result = bc.s(e2.t_2.h, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", e3);
                        break;
                    }

                    // Failure codes handed to bc.s: 44 for a null bundle, 23 for a nonzero
                    // response code, 45 for a zero code without DETAILS_LIST, 46 for a null list
                    // and 47 for JSON errors.
                    if (detailsBundle == null) {
                        result = bc.s(e2.t_2.p, 44, "queryProductDetailsAsync got empty product details response.", null);
                        break;
                    }
                    if (!detailsBundle.containsKey("DETAILS_LIST")) {
                        int responseCode = com.google.android.gms.internal.play_billing.v_2.a("BillingClient", detailsBundle);
                        String debugMessage = com.google.android.gms.internal.play_billing.v_2.f("BillingClient", detailsBundle);
                        if (responseCode != 0) {
                            result = bc.s(e2.t_2.a(debugMessage, responseCode), 23, StringConcat.concat("getSkuDetails() failed for queryProductDetailsAsync. Response code: ", responseCode), null);
                            break;
                        }
                        // A zero response code with no details list still counts as a failure,
                        // reported with response code 6.
                        result = bc.s(e2.t_2.a(debugMessage, 6), 45, "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.", null);
                        break;
                    }
                    List stringArrayList = detailsBundle.getStringArrayList("DETAILS_LIST");
                    if (stringArrayList == null) {
                        result = bc.s(e2.t_2.p, 46, "queryProductDetailsAsync got null response list", null);
                        break;
                    }
                    ArrayList batchDetails = new ArrayList();
                    int size3 = stringArrayList.size();
                    // Each JSON string becomes one e2.g. A single malformed entry abandons the
                    // whole query, including batches that already succeeded.
                    for (int i5 = 0; i5 < size3; i5++) {
                        String json = (String) stringArrayList.get(i5);
                        e2.g productDetails;
                        try {
                            productDetails = new e2.g(json);
                        } catch (JSONException e) {
                            result = bc.s(e2.t_2.a("Error trying to decode SkuDetails.", 6), 47, "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e);
                            break productLoop;
                        }
                        com.google.android.gms.internal.play_billing.v_2.g("BillingClient", "Got product details: ".concat(productDetails.toString()));
                        batchDetails.add(productDetails);
                    }
                    // When the bundle has UNFETCHED_PRODUCT_LIST, each entry is parsed; when it is
                    // absent, entries are synthesized below.
                    ArrayList<String> unfetchedList = detailsBundle.getStringArrayList("UNFETCHED_PRODUCT_LIST");
                    new ArrayList<>();
                    ArrayList batchUnfetched;
                    try {
                        batchUnfetched = new ArrayList();
                        if (unfetchedList != null) {
                            int size4 = unfetchedList.size();
                            for (int i6 = 0; i6 < size4; i6++) {
                                String json = unfetchedList.get(i6);
                                e2.i_2 unfetchedProduct = new e2.i_2(json);
                                com.google.android.gms.internal.play_billing.v_2.g("BillingClient", "Got unfetchedProduct: ".concat(unfetchedProduct.toString()));
                                batchUnfetched.add(unfetchedProduct);
                            }
                        } else {
                            // The inner search looks for any detail with c "advert_removal" and d
                            // "subs". If one is found the batch adds nothing; otherwise each batch
                            // entry adds one synthesized "subs" record with status code 0.
                            int size5 = batch.size();
                            for (int i7 = 0; i7 < size5; i7++) {
                                boolean found = false;
                                for (int i8 = 0; i8 < batchDetails.size(); i8++) {
                                    e2.g next = (e2.g) batchDetails.get(i8);
                                    if ("advert_removal".equals(next.c) && "subs".equals(next.d)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    batchUnfetched.add(new e2.i_2(new JSONObject().put("productId", "advert_removal").put("type", "subs").put("statusCode", 0).toString()));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        result = bc.s(e2.t_2.a("Error trying to decode SkuDetails.", 6), 47, "Got a JSON exception trying to decode UnfetchedProduct. \n Exception: ", e);
                        break;
                    }
                    // Merging happens only after the batch has fully parsed, so a failed batch
                    // adds nothing to the totals.
                    productDetailsList.addAll(batchDetails);
                    unfetchedProducts.addAll(batchUnfetched);
                    // start may pass size here; the check at the top of the loop treats that as
                    // done.
                    start = end;
                }
                int responseCode = result.a;
                e2.t_2.a((String) result.c, responseCode);

                // result.b is read as an ArrayList. The first entry whose c is "advert_removal" is
                // stored in AdManager.instance.purchaseListener and later matches are ignored;
                // null is returned on every path of this kind.
                ArrayList list = (ArrayList)result.b;

                for (int n = 0; n < list.size(); n++) {
                    e2.g pd = (e2.g)list.get(n);
                    if (pd.c.equals("advert_removal")) {
                        AdManager.instance.purchaseListener = pd;
                        break;
                    }
                }

                return null;
            }

            case 3: {
                // querying purchases
                e2.a_2 billingClient = (e2.a_2)first;

                // With billingClient.n() false, no request is made: after billingClient.y(2, 9,
                // ...) the listener in second receives w_2.m.
                if (!billingClient.n()) {
                    billingClient.y(2, 9, e2.t_2.j);
                    com.google.android.gms.internal.play_billing.p_2 immutableList = com.google.android.gms.internal.play_billing.r_2.j;
                    ((CctTransportTask) second).acknowledgePurchases(com.google.android.gms.internal.play_billing.w_2.m);
                    return null;
                }
                if (TextUtils.isEmpty("subs")) {
                    com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Please provide a valid product type.");
                    billingClient.y(50, 9, e2.t_2.e);
                    com.google.android.gms.internal.play_billing.p_2 immutableList = com.google.android.gms.internal.play_billing.r_2.j;
                    ((CctTransportTask) second).acknowledgePurchases(com.google.android.gms.internal.play_billing.w_2.m);
                    return null;
                }

                com.google.android.gms.internal.play_billing.v_2.g("BillingClient", "Querying owned items, item type: ".concat("subs"));
                ArrayList arrayList = new ArrayList();

                // The field n, not the method n(), decides both the enablePendingPurchases flag
                // and which service method is called below.
                boolean enablePendingPurchaseContinuationToken = billingClient.n;

                long j = billingClient.A;

                Bundle bundle = new Bundle();
                // Request extras come from billingClient.c, d and A, and the same bundle is reused
                // for every page.
                com.google.android.gms.internal.play_billing.v_2.b(bundle, billingClient.c, billingClient.d, j);
                if (enablePendingPurchaseContinuationToken) {
                    bundle.putBoolean("enablePendingPurchases", true);
                }

                p1.j_2 result;
                // The continuation token is null for the first page, then holds the value each
                // page returns.
                String str = null;
                purchaseLoop:
                while (true) {
                    Bundle bundlePurchase;
                    try {
                        com.google.android.gms.internal.play_billing.c_2 service;
                        synchronized (billingClient.a) {
                            service = billingClient.i;
                        }
                        if (service == null) {
                            result = billingClient.x(e2.t_2.j, 107, "Service has been reset to null", null);
                            break;
                        }

                        // Without the field n, A2 gets only the package and token. With it, O2
                        // also gets the bundle and an API level: 26 if w, else 24 if v, else 19 if
                        // s, else 9. For example, w false and v true gives 24.
                        if (!billingClient.n) {
                            String packageName = billingClient.g.getPackageName();
                            bundlePurchase = ((com.google.android.gms.internal.play_billing.a_2) service).A2(packageName, str);
                        } else {
                            int apiVersion = billingClient.w ? 26 : billingClient.v ? 24 : billingClient.s ? 19 : 9;
                            String packageName = billingClient.g.getPackageName();
                            bundlePurchase = ((com.google.android.gms.internal.play_billing.a_2) service).O2(apiVersion, packageName, str, bundle);
                        }
                    } catch (DeadObjectException deadEx) {
                        // Both exception paths end with code 52, differing only in the first
                        // argument to billingClient.x.
                        result = billingClient.x(e2.t_2.j, 52, "Got exception trying to get purchases try to reconnect", deadEx);
                        break;
                    } catch (Exception e3) {
                        result = billingClient.x(e2.t_2.h, 52, "Got exception trying to get purchases try to reconnect", e3);
                        break;
                    }

                    e2.d_2 errorResult = e2.t_2.h;
                    int code;
                    e2.d_2 billingResult;
                    // Codes passed to billingClient.x: 54 for a null bundle, 23 for a nonzero
                    // response and 55 for a missing key. A null item, data or signature list gives
                    // 56, 57 or 58.
                    if (bundlePurchase == null) {
                        com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "getPurchase() got null owned items list");
                        code = 54;
                        billingResult = errorResult;
                    } else {
                        int responseCode = com.google.android.gms.internal.play_billing.v_2.a("BillingClient", bundlePurchase);
                        String debugMessage = com.google.android.gms.internal.play_billing.v_2.f("BillingClient", bundlePurchase);
                        e2.c_2 builder = e2.d_2.a();
                        builder.a = responseCode;
                        builder.c = debugMessage;
                        billingResult = builder.a();
                        if (responseCode != 0) {
                            com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "getPurchase() failed. Response code: " + responseCode);
                            code = 23;
                        } else if (bundlePurchase.containsKey("INAPP_PURCHASE_ITEM_LIST") && bundlePurchase.containsKey("INAPP_PURCHASE_DATA_LIST") && bundlePurchase.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> itemList = bundlePurchase.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> dataList = bundlePurchase.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatureList = bundlePurchase.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            if (itemList == null) {
                                com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.");
                                code = 56;
                                billingResult = errorResult;
                            } else if (dataList == null) {
                                com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Bundle returned from getPurchase() contains null purchases list.");
                                code = 57;
                                billingResult = errorResult;
                            } else if (signatureList != null) {
                                // This is the sole branch that assigns e2.t_2.i, and the check
                                // below compares by reference.
                                billingResult = e2.t_2.i;
                                code = 1;
                            } else {
                                com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Bundle returned from getPurchase() contains null signatures list.");
                                code = 58;
                                billingResult = errorResult;
                            }
                        } else {
                            com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Bundle returned from getPurchase() doesn't contain required fields.");
                            code = 55;
                            billingResult = errorResult;
                        }
                    }
                    if (billingResult != e2.t_2.i) {
                        result = billingClient.x(billingResult, code, "Purchase bundle invalid", null);
                        break;
                    }

                    ArrayList<String> stringArrayList = bundlePurchase.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> stringArrayList2 = bundlePurchase.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> stringArrayList3 = bundlePurchase.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean missingToken = false;
                    // The data list sets the count, and the signature and item lists are read at
                    // the same index. Purchase i2 pairs data i2 with signature i2, so the other
                    // lists must be at least as long.
                    for (int i2 = 0; i2 < stringArrayList2.size(); i2++) {
                        String str2 = stringArrayList2.get(i2);
                        String str3 = stringArrayList3.get(i2);
                        com.google.android.gms.internal.play_billing.v_2.g("BillingClient", "Sku is owned: ".concat(String.valueOf(stringArrayList.get(i2))));
                        Purchase purchase;
                        try {
                            // A malformed purchase abandons all pages with code 51, including
                            // purchases gathered from earlier pages.
                            purchase = new Purchase(str2, str3);
                        } catch (JSONException e) {
                            result = billingClient.x(e2.t_2.h, 51, "Got an exception trying to decode the purchase!", e);
                            break purchaseLoop;
                        }
                        JSONObject jSONObject = purchase.c;
                        // The token is read from "token", falling back to "purchaseToken". An
                        // empty token is logged and flagged, but the purchase is still kept.
                        if (TextUtils.isEmpty(jSONObject.optString("token", jSONObject.optString("purchaseToken")))) {
                            com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "BUG: empty/null token!");
                            missingToken = true;
                        }
                        arrayList.add(purchase);
                    }
                    if (missingToken) {
                        // Reported once per page with code 26, however many purchases on that page
                        // lacked a token.
                        billingClient.y(26, 9, errorResult);
                    }
                    str = bundlePurchase.getString("INAPP_CONTINUATION_TOKEN");
                    com.google.android.gms.internal.play_billing.v_2.g("BillingClient", "Continuation token: ".concat(String.valueOf(str)));
                    // A non-empty token loops back for the next page, with purchases accumulating
                    // in arrayList. A missing or empty token ends the query successfully with
                    // every page's purchases.
                    if (TextUtils.isEmpty(str)) {
                        result = new p1.j_2(e2.t_2.i, arrayList);
                        break;
                    }
                }

                // On failure exits the result comes from billingClient.x. A null j there falls
                // back to w_2.m, so acknowledgePurchases still runs.
                List<Purchase> purchases = (List<Purchase>) result.j;

                if (purchases != null) {
                    ((CctTransportTask) second).acknowledgePurchases(purchases);
                } else {
                    com.google.android.gms.internal.play_billing.p_2 immutableList = com.google.android.gms.internal.play_billing.r_2.j;
                    ((CctTransportTask) second).acknowledgePurchases(com.google.android.gms.internal.play_billing.w_2.m);
                }
                return null;
            }

            case 4:
                // Kind 4 passes the String in first to getClickSignals of the j3.a_2 in second and
                // returns its result.
                return ((j3.a_2) second).getClickSignals((String) first);
            default:
                // Every other kind calls k on the y2.e_2 in first with the Context in second and
                // returns its result.
                return ((y2.e_2) first).k((Context) second);
        }
    }

    /**
     * Stores value1 in second and value2 in first; for example, kind 4 expects the j3.a_2 as
     * value1 and the String as value2.
     */
    public MultiTask(Object value1, int kind, Object value2) {
        this.kind = kind;
        second = value1;
        first = value2;
    }

    /**
     * Fixes kind 3 with the client in first and the listener in second. Calling getClass() makes a
     * null client fail here with NullPointerException rather than inside call().
     */
    public MultiTask(e2.a_2 billingService, CctTransportTask deleteCardResponseListener) {
        kind = 3;
        second = deleteCardResponseListener;
        billingService.getClass();
        first = billingService;
    }
}
