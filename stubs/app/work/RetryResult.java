// Stand-in for androidx.work.ListenableWorker.Result.Retry.
package app.work;

public final class RetryResult {
}
