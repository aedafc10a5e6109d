package app.forum.net;

import consent.ConsentForm;
import consent.ConsentFormListener;
import net.prinotix.forum.activity.MainActivity;

/**
 * Hands a loaded consent form to MainActivity's static helper, together with the activity this
 * callback was built for.
 */
public final class MainActivityCallback implements ConsentFormListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm form) {
        MainActivity.showConsentFormCallback(activity, form);
    }
}
