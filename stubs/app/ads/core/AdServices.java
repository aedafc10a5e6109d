// Stand-in for the Mobile Ads SDK core services (clock and error reporter).
package app.ads.core;

import android.util.Log;

public final class AdServices {
    public static final AdServices instance = new AdServices();
    public final Object clock = new Object();
    public final ErrorReporter errorReporter = new ErrorReporter();

    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
