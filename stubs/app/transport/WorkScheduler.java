// Stand-in for datatransport's WorkScheduler, the upload scheduler: keeps the contexts it is asked
// to schedule.
package app.transport;

import java.util.ArrayList;

public final class WorkScheduler {
    public final ArrayList<BackendContext> scheduled = new ArrayList<>();

    /**
     * Keeps only the context; datatransport's schedulers set up an upload job.
     */
    public void schedule(BackendContext context, int attempt, boolean force) {
        scheduled.add(context);
    }
}
