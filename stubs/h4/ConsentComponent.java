// Stand-in for the UMP component: one per application, holding the providers the code reads. Its
// executor (k) runs tasks on the main thread, where the SDK calls the app's listeners.
package h4;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ConsentComponent {
    public static ConsentComponent instance;
    public final Application application;
    public final Object j;
    public final Object k;
    public Object l;
    public final Object formLoaderProvider;
    public Object n;
    public final Object informationProvider;
    public d_2 p = new d_2();

    public ConsentComponent(Application application) {
        this.application = application;
        j = new k0_2(application);
        k = i0_2.b(new k0_2((Executor) new Handler(Looper.getMainLooper())::post));
        p1.j_2 holder = new p1.j_2(0);
        holder.j = this;
        ConsentFormLoader formLoader = new ConsentFormLoader(new k0_2(holder));
        formLoaderProvider = i0_2.b(new k0_2(formLoader));
        informationProvider = i0_2.b(new k0_2(new ConsentInformationImpl(application.getSharedPreferences("consent_information", 0), this, formLoader)));
    }

    public static synchronized ConsentComponent getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new ConsentComponent((Application) context.getApplicationContext());
        }
        return instance;
    }
}
