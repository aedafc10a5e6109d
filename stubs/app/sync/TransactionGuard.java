// Stand-in for datatransport's SynchronizationGuard.
package app.sync;

public interface TransactionGuard {
    Object runCriticalSection(DatabaseTask task);
}
