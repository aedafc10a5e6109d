// Stand-in for the GMS tasks Task implementation (com.google.android.gms.tasks.zzw): a lock, the
// completion flag, its result or failure, and the listeners waiting for it.
package l4;

import java.util.ArrayList;

public final class j_2 {
    public final Object a = new Object();
    public final Listeners b = new Listeners();
    public boolean c;
    public Object e;
    public Exception f;

    /** Runs the listeners at once when the task has already completed. */
    public void i() {
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.h(this);
    }

    public static final class Listeners {
        public final ArrayList<g> queue = new ArrayList<>();

        public synchronized void c(Object listener) {
            queue.add((g) listener);
        }

        public void h(j_2 task) {
            ArrayList<g> ready;
            synchronized (this) {
                ready = new ArrayList<>(queue);
                queue.clear();
            }
            for (g listener : ready) {
                listener.onComplete(task);
            }
        }
    }
}
