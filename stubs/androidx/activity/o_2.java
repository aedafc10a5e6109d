// Stand-in for androidx.activity.FullyDrawnReporter: reporting runs its pending callbacks once.
package androidx.activity;

import java.util.ArrayList;

public final class o_2 {
    public final ArrayList<Runnable> callbacks = new ArrayList<>();
    public boolean reported;

    public static void a(o_2 reporter) {
        synchronized (reporter) {
            if (reporter.reported) {
                return;
            }
            reporter.reported = true;
        }
        for (Runnable callback : reporter.callbacks) {
            callback.run();
        }
        reporter.callbacks.clear();
    }
}
