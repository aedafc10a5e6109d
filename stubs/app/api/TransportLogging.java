// Stand-in for datatransport's Logging helper.
package app.api;

import android.util.Log;

public final class TransportLogging {
    public static String tagFor(String tag) {
        return "TRuntime." + tag;
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tagFor(tag), message, error);
    }

    public static void logDebug(String tag, String format, Object argument) {
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
            Log.d(tagFor(tag), String.format(format, argument));
        }
    }
}
