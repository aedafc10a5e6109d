// Stand-in for the Mobile Ads SDK debug logger.
package app.tasks2;

import android.util.Log;

public final class DebugLog {
    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
