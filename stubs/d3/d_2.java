// Stand-in for the Mobile Ads SDK executors (a: background, b: a second background lane).
package d3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class d_2 {
    public static final Executor a = Executors.newSingleThreadExecutor(d_2::daemon);
    public static final Executor b = Executors.newSingleThreadExecutor(d_2::daemon);

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "ads");
        thread.setDaemon(true);
        return thread;
    }
}
