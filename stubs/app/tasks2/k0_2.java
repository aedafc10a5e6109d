// Stand-in for the Mobile Ads SDK verbose logger.
package app.tasks2;

import android.util.Log;

public final class k0_2 {
    public static void m(String message) {
        Log.v("Ads", message);
    }
}
