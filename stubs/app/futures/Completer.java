// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter.Completer.
package app.futures;

public final class Completer {
    public Object value;
    public Throwable error;
    public boolean done;

    /**
     * Later calls overwrite here; in androidx only the first completion counts.
     */
    public synchronized void set(Object result) {
        value = result;
        done = true;
    }

    public synchronized void setException(Throwable failure) {
        error = failure;
        done = true;
    }
}
