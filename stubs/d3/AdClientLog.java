// Stand-in for the Mobile Ads SDK client logger.
package d3;

import android.util.Log;

public final class AdClientLog {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
