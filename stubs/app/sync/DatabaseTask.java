// Stand-in for datatransport's SQLiteEventStore critical-section task (SynchronizationGuard.CriticalSection).
package app.sync;

public interface DatabaseTask {
    Object executeDatabaseTask();
}
