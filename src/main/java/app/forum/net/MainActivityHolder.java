package app.forum.net;

import consent.ConsentFormDismissedListener;
import m4.c_2;
import net.prinotix.forum.activity.MainActivity;

/**
 * The consent form's dismissed listener: once the user has answered the form, ads are initialised.
 */
public final class MainActivityHolder implements ConsentFormDismissedListener {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(c_2 error) {
        MainActivity.initialiseAdsCallback(activity, error);
    }
}
