// Stand-in for the GMS tasks completion-listener wrapper (com.google.android.gms.tasks.zzj).
package l4;

import java.util.concurrent.Executor;

public final class g {
    public final Executor executor;
    public final e4.h_2 listener;

    public g(c2.b_2 executor, e4.h_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(j_2 task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
