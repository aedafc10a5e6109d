// Stand-in for the Mobile Ads SDK executors: background and a second background lane.
package d3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor(AdExecutors::daemon);
    public static final Executor secondBackground = Executors.newSingleThreadExecutor(AdExecutors::daemon);

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "ads");
        thread.setDaemon(true);
        return thread;
    }
}
