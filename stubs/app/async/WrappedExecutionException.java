// Stand-in for com.google.android.gms.tasks.RuntimeExecutionException (GMS tasks).
package app.async;

public final class WrappedExecutionException extends RuntimeException {
    public WrappedExecutionException(Throwable cause) {
        super(cause);
    }
}
