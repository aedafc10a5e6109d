// Stand-in for a library progress callback (start and progress events).
package app.progress;

public interface ProgressCallback {
    void onStart();

    void onProgress(int progress, Object data);
}
