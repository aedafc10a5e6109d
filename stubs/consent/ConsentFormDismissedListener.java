// Stand-in for com.google.android.ump.ConsentForm.OnConsentFormDismissedListener.
package consent;

public interface ConsentFormDismissedListener {
    void onConsentFormDismissed(m4.c_2 error);
}
