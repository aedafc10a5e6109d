/*
 * Logs, at error level under the UserMessagingPlatform tag, a consent form that failed to load and
 * cache, together with the failure's reason.
 */
package app.cache;

import android.util.Log;

import app.consent.FormFailure;
import app.consent.FormLoadFailureListener;

public final class ConsentFormErrorListener implements FormLoadFailureListener {
    public ConsentFormErrorListener() {
    }

    @Override
    public final void onFailure(FormFailure formError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.reason);
    }
}
