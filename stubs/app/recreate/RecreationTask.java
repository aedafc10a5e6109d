// Stand-in for androidx.core.app.ActivityRecreator's posted steps: kind 0 remembers the activity
// token, kind 1 unregisters the lifecycle callbacks.
package app.recreate;

import android.app.Application;

public final class RecreationTask implements Runnable {
    public final RecreationCallbacks callbacks;
    public final Object token;
    public final Application application;
    public final int kind;

    public RecreationTask(RecreationCallbacks callbacks, int kind, Object token) {
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = token;
        this.application = null;
    }

    public RecreationTask(Application application, RecreationCallbacks callbacks, int kind, boolean unused) {
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = null;
        this.application = application;
    }

    @Override
    public void run() {
        if (kind == 1) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        } else {
            callbacks.token = token;
        }
    }
}
