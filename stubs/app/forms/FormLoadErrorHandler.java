// Stand-in for com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener.
package app.forms;

public interface FormLoadErrorHandler {
    void logEvent(FormLoadError error);
}
