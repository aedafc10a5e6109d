// Stand-in for the UMP form factories (kind 1: the consent form, kind 2: its WebView).
package z2;

import android.app.Application;

import h4.Provider;

public final class o_2 implements Provider {
    public final Object[] parts;
    public final int kind;

    public o_2(Object a, Object b, Object c, Object d, Object e, Object f, int kind) {
        this.parts = new Object[] { a, b, c, d, e, f };
        this.kind = kind;
    }

    @Override
    public Object a_4() {
        Application application = (Application) ((Provider) parts[0]).a_4();
        if (kind == 1) {
            return new h4.ConsentFormImpl(application, (h4.ConsentFormView) ((Provider) parts[5]).a_4());
        }
        return new h4.ConsentFormView(application, h4.ConsentComponent.getInstance(application));
    }
}
