package app.forum.net;

import consent.ConsentForm;
import consent.ConsentFormListener;
import consent.ConsentInfoUpdateListener;
import net.prinotix.forum.activity.MainActivity;

/**
 * Hands a loaded consent form to MainActivity's static helper, together with the activity this
 * callback was built for.
 */
public final class MainActivityCallback implements ConsentFormListener, ConsentInfoUpdateListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The consent information update of doConsentStuff succeeded: a form is loaded if one is
     * available.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {
        MainActivity.invokeConsentInfoCallback(activity);
    }

    @Override
    public void onConsentFormLoaded(ConsentForm form) {
        MainActivity.showConsentFormCallback(activity, form);
    }
}
