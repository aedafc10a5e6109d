// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (GMS tasks).
package app.async;

public final class DeferredSource {
    public final Deferred deferred = new Deferred();
}
