// Stand-in for com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener.
package consent;

public interface ConsentFormListener {
    /**
     * Named onConsentFormLoaded here; the UMP listener's method is onConsentFormLoadSuccess.
     */
    void onConsentFormLoaded(ConsentForm form);
}
