// Stand-in for com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener.
package consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdateSuccess();
}
