// Stand-in for the UMP ConsentForm implementation. There is no consent server here, so loading a
// form reports that none is available.
package h4;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import app.forms.FormLoadErrorHandler;

import consent.ConsentForm;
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
    }

    public void a(ConsentFormListener onLoaded, FormLoadErrorHandler onError) {
        onError.logEvent(new n0_2("No available form can be built.", 3).a());
    }

    public static final class Host {
        public Activity a;
    }
}
