// Stand-in for com.google.android.gms.tasks.OnCompleteListener (GMS tasks).
package app.async;

public interface CompletionHandler {
    void onDone(Deferred task);
}
