// Stand-in for the UMP consent-information update (ConsentInformation.requestConsentInfoUpdate).
// There is no consent server here: the update learns nothing, so no form becomes available and
// neither listener is called.
package app.tasks;

import android.app.Activity;

public final class q_2 implements Runnable {
    public final h4.b_2 component;
    public final Activity activity;
    public final Object parameters;
    public final Object onSuccess;
    public final Object onError;

    public q_2(h4.b_2 component, Activity activity, Object parameters, Object onSuccess, Object onError) {
        this.component = component;
        this.activity = activity;
        this.parameters = parameters;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void run() {
    }
}
