// Stand-in for the Play Billing helpers: logging and reading or building service bundles.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public final class v_2 {
    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message) {
        Log.v(tag, message);
    }

    /** The response code in a service answer: none means OK (0), one that is not a number an error (6). */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        // A Long code gives 6 here, where Play Billing takes its int value, and nothing is logged.
        return code == null ? 0 : code instanceof Integer ? (Integer) code : 6;
    }

    public static String f(String tag, Bundle bundle) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static Bundle d(String version, String sessionId, ArrayList products, p1_2 extras, long startTime) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", version);
        return bundle;
    }

    public static void b(Bundle bundle, String version, String sessionId, long startTime) {
        bundle.putString("playBillingLibraryVersion", version);
    }
}
