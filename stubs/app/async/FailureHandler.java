// Stand-in for com.google.android.gms.tasks.OnFailureListener (GMS tasks).
package app.async;

public interface FailureHandler {
    void onFailure(Exception exception);
}
