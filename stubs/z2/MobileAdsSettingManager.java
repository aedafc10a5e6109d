// Stand-in for the Mobile Ads SDK MobileAdsSettingManager. There is no ad service here: starting
// only marks the manager initialised.
package z2;

import android.content.Context;
import android.os.RemoteException;

public final class MobileAdsSettingManager {
    public static final MobileAdsSettingManager instance = new MobileAdsSettingManager();
    public final Object a = new Object();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public final Settings f = new Settings();
    public final Object g = new Object();
    public Context context;
    public boolean initialised;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    public void a(Context context) throws RemoteException {
        this.context = context.getApplicationContext();
    }

    public void b() {
        synchronized (a) {
            initialised = true;
            c = false;
        }
    }

    public static final class Settings {
        public Object statusListener;
        public Object adapterCreator;

        public void q1(Object listener) throws RemoteException {
            statusListener = listener;
        }

        public void o1(Object creator) throws RemoteException {
            adapterCreator = creator;
        }
    }
}
