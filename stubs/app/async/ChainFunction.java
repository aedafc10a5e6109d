// Stand-in for com.google.android.gms.tasks.Continuation (GMS tasks).
package app.async;

public interface ChainFunction {
    Object then(Deferred task) throws Exception;
}
