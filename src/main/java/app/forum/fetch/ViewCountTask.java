/*
 * Delivers a background result to a loader's listener when it runs on the thread it was posted to.
 * kind picks how first and second are read; only kind 1 is handled, and any other kind does
 * nothing.
 */
package app.forum.fetch;

/**
 * Posted to the UI thread by LoaderTask (kind 1: a thread's view count).
 */
public final class ViewCountTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ViewCountTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // -1 means the count could not be loaded; the callback takes null as a failure.
                PagedLoader loader = (PagedLoader) first;
                // second must be a non-null Integer, because unboxing null throws.
                int views = (Integer) second;
                loader.listener.onResult(loader.sourceId, views == -1 ? null : Integer.valueOf(views));
                break;
            }
        }
    }
}
