// Stand-in for datatransport's SQLiteEventStore.Function (a step run on the database or a cursor).
package app.store;

public interface StoreFunction {
    Object apply(Object input);
}
