// Stand-in for datatransport's metrics-loading lambda (kind 3): reads the dropped-event counts into
// the map and hands back the snapshot.
package app.callback;

import android.database.Cursor;

import app.data.ValueHolder;
import app.metrics.MetricsSnapshot;
import app.store.SqliteEventStore;
import app.store.StoreFunction;

import java.util.HashMap;

public final class StoreCallback implements StoreFunction {
    public final SqliteEventStore store;
    public final HashMap counts;
    public final ValueHolder holder;
    public final int kind;

    public StoreCallback(SqliteEventStore store, HashMap counts, ValueHolder holder, int kind) {
        this.store = store;
        this.counts = counts;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        // Counts are keyed as source/reason strings here, while datatransport lists
        // LogEventDropped entries per log source.
        while (cursor.moveToNext()) {
            String key = cursor.getString(0) + "/" + cursor.getInt(1);
            counts.put(key, cursor.getLong(2));
        }
        return new MetricsSnapshot(counts, holder.fourth);
    }
}
