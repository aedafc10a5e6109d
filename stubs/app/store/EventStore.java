// Stand-in for datatransport's EventStore.
package app.store;

public interface EventStore {
}
