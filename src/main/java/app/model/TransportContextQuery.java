/*
 * Reads every transport context that has at least one stored event and rebuilds each as a
 * BackendContext with backend name, decoded priority and Base64-decoded extras; CctTransportTask's
 * default database branch runs it through runInTransaction. Form load errors are passed on to
 * MainActivity.ignoreLoadFormError.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;

import net.prinotix.forum.activity.MainActivity;

import app.codec.PriorityCodec;
import app.forms.FormLoadError;
import app.forms.FormLoadErrorHandler;
import app.store.StoreFunction;
import app.transport.BackendContext;
import app.transport.TransportContextBuilder;

public final class TransportContextQuery implements StoreFunction, FormLoadErrorHandler {

    @Override
    public void logEvent(FormLoadError event) {

        MainActivity.ignoreLoadFormError(event);
    }

    @Override
    public final Object apply(final Object database) {

        // The join with events and distinct reduce a context with several events to one row, and a
        // context with no events is left out.
        final Cursor cursor = ((SQLiteDatabase) database)
                .rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]
                );

        try {

            final ArrayList contexts = new ArrayList();

            while (cursor.moveToNext()) {

                final TransportContextBuilder builder = BackendContext.newBuilder();

                builder.setBackendName(cursor.getString(1));
                builder.attribute = PriorityCodec.decode(cursor.getInt(2));

                String string = cursor.getString(3);
                // Null extras stay null; other values are decoded with Base64 flags 0, the default
                // alphabet.
                builder.payload = string == null ?
                        null : Base64.decode(string, 0);

                contexts.add(builder.build());
            }

            return contexts;

        } finally {

            cursor.close();
        }
    }
}
