// Stand-in for com.google.common.util.concurrent.ListenableFuture, as WorkManager hands it on.
package app.concurrent;

public interface PendingResult {
}
