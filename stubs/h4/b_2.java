// Stand-in for the UMP component: one per application, holding the providers the code reads. Its
// executor (k) runs tasks on the main thread, where the SDK calls the app's listeners.
package h4;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class b_2 {
    public static b_2 instance;
    public final Application application;
    public final Object j;
    public final Object k;
    public Object l;
    public final Object m;
    public Object n;
    public final Object o;
    public d_2 p = new d_2();

    public b_2(Application application) {
        this.application = application;
        j = new k0_2(application);
        k = i0_2.b(new k0_2((Executor) new Handler(Looper.getMainLooper())::post));
        p1.j_2 holder = new p1.j_2(0);
        holder.j = this;
        i_2 formLoader = new i_2(new k0_2(holder));
        m = i0_2.b(new k0_2(formLoader));
        o = i0_2.b(new k0_2(new ConsentInformationImpl(application.getSharedPreferences("consent_information", 0), this, formLoader)));
    }

    public static synchronized b_2 c(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new b_2((Application) context.getApplicationContext());
        }
        return instance;
    }
}
