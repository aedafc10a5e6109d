// Stand-in for the Mobile Ads SDK client logger.
package d3;

import android.util.Log;

public final class k_2 {
    public static void i(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void c(String message) {
        Log.i("Ads", message);
    }
}
