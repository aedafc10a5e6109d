// Stand-in for the UMP ConsentForm implementation. There is no consent server here: the form is the
// plain one of its view (ConsentFormView), so loading it always succeeds, and when the user answers
// it, consent counts as obtained (3), the form closes and its dismissed listener hears no error.
package h4;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import app.forms.FormLoadErrorHandler;

import consent.ConsentForm;
import consent.ConsentFormDismissedListener;
import consent.ConsentFormListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormImpl implements ConsentForm {
    public final Application application;
    public final Host host = new Host();
    public Dialog dialog;
    public final ConsentFormView view;
    public final AtomicBoolean shown = new AtomicBoolean();
    public final AtomicReference dismissedListener = new AtomicReference();
    public final AtomicReference activityWatcher = new AtomicReference();
    public boolean loading;

    public ConsentFormImpl(Application application, ConsentFormView view) {
        this.application = application;
        this.view = view;
        view.form = this;
    }

    /**
     * onError is never called in this stub, unlike UMP, where loading a consent form can fail and
     * the failure listener then gets a FormError.
     */
    public void load(ConsentFormListener onLoaded, FormLoadErrorHandler onError) {
        onLoaded.onConsentFormLoaded(this);
    }

    public void answer() {
        application.getSharedPreferences("consent_information", 0).edit().putInt("consent_status", 3).apply();
        dialog.dismiss();
        application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) activityWatcher.get());
        ((ConsentFormDismissedListener) dismissedListener.get()).onConsentFormDismissed(null);
    }

    public static final class Host {
        public Activity activity;
    }
}
