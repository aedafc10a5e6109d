// Stand-in for datatransport's ClientHealthMetricsStore.
package app.store;

public interface MetricsStore {
}
