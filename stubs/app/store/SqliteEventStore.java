// Stand-in for datatransport's SQLiteEventStore: runs steps on its database in a transaction and
// counts dropped events per log source and reason.
package app.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.metrics.DropReason;
import app.sync.DatabaseTask;
import app.sync.TransactionGuard;
import app.time.Clock;

public final class SqliteEventStore implements EventStore, MetricsStore, TransactionGuard {
    public final SQLiteDatabase database;
    public final Clock clock;
    public final Config config;

    public SqliteEventStore(SQLiteDatabase database, Clock clock, long eventMaxAge) {
        this.database = database;
        this.clock = clock;
        this.config = new Config(eventMaxAge);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static Object readCursor(Cursor cursor, StoreFunction reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public Object runInTransaction(StoreFunction function) {
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public synchronized Object runCriticalSection(DatabaseTask task) {
        return task.executeDatabaseTask();
    }

    public void recordDroppedEvents(long count, DropReason reason, String logSource) {
        String[] key = { logSource, String.valueOf(reason.ordinal()) };
        // The update and the insert run outside a transaction here, unlike datatransport, which
        // checks for the row and writes it in one.
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[] { count, key[0], key[1] });
        Cursor changed = database.rawQuery("SELECT changes()", new String[0]);
        try {
            if (changed.moveToFirst() && changed.getInt(0) > 0) {
                return;
            }
        } finally {
            changed.close();
        }
        ContentValues row = new ContentValues();
        row.put("log_source", logSource);
        row.put("reason", reason.ordinal());
        row.put("events_dropped_count", count);
        database.insert("log_event_dropped", null, row);
    }

    public static final class Config {
        public final long eventMaxAge;

        public Config(long eventMaxAge) {
            this.eventMaxAge = eventMaxAge;
        }
    }
}
