// Stand-in for the UMP ConsentForm implementation. There is no consent server here: the form is the
// plain one of its view (l_2), so loading it always succeeds, and when the user answers it, consent
// counts as obtained (3), the form closes and its dismissed listener hears no error.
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

public final class h_2 implements ConsentForm {
    public final Application a;
    public final Host b = new Host();
    public Dialog f;
    public final l_2 g;
    public final AtomicBoolean h = new AtomicBoolean();
    public final AtomicReference j = new AtomicReference();
    public final AtomicReference k = new AtomicReference();
    public boolean l;

    public h_2(Application a, l_2 g) {
        this.a = a;
        this.g = g;
        g.form = this;
    }

    public void a(ConsentFormListener onLoaded, FormLoadErrorHandler onError) {
        onLoaded.onConsentFormLoaded(this);
    }

    public void answer() {
        a.getSharedPreferences("consent_information", 0).edit().putInt("consent_status", 3).apply();
        f.dismiss();
        a.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) k.get());
        ((ConsentFormDismissedListener) j.get()).onConsentFormDismissed(null);
    }

    public static final class Host {
        public Activity a;
    }
}
