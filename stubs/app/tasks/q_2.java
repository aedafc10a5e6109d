// Stand-in for the UMP consent-information update (ConsentInformation.requestConsentInfoUpdate).
// There is no consent server here: consent counts as required (2) until the user has answered the
// consent form, which stores it as obtained (3); while it is required, a form is available. The
// update then tells its success listener.
package app.tasks;

import android.app.Activity;
import android.content.SharedPreferences;

import consent.ConsentInfoUpdateListener;

public final class q_2 implements Runnable {
    public final h4.ConsentComponent component;
    public final Activity activity;
    public final Object parameters;
    public final Object onSuccess;
    public final Object onError;

    public q_2(h4.ConsentComponent component, Activity activity, Object parameters, Object onSuccess, Object onError) {
        this.component = component;
        this.activity = activity;
        this.parameters = parameters;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void run() {
        h4.ConsentInformationImpl information = (h4.ConsentInformationImpl) ((h4.i0_2) component.informationProvider).a_4();
        SharedPreferences preferences = information.store.preferences;
        int status = preferences.getInt("consent_status", 2);
        preferences.edit().putInt("consent_status", status).apply();
        information.formLoader.form.set(status == 2 ? new h4.LoadedForm() : null);
        ((ConsentInfoUpdateListener) onSuccess).onConsentInfoUpdateSuccess();
    }
}
