/*
 * Bundles several unrelated callbacks in one class, each picked by taskId and working on the
 * object in target: database jobs on an SQLite event store, swipe-to-refresh handlers for forum
 * and live-update fragments, a gzipped JSON upload over HTTP, committing keyboard content into a
 * text field, purchase handling, and adapting a deferred job to a future. Every method casts
 * target to the type its branch expects, so a mismatched id and target fail with
 * ClassCastException. Cases 3, 4 and 5 of executeDatabaseTask each begin a transaction, mark it
 * successful only after their work, and end it in finally, so a thrown exception rolls the work
 * back.
 */
package app.model;

import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.hj;
import com.google.android.gms.internal.ads.q5_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.api.TransportLogging;
import app.backend.CctBackend;
import app.backend.HttpRequest;
import app.callback.StoreCallback;
import app.completion.CompletionCallback;
import app.coroutines.DeferredTask;
import app.coroutines.JobBase;
import app.data.ValueHolder;
import app.encoding.EncodeFailedException;
import app.forum.fragment.ForumListFragment;
import app.forum.fragment.LiveUpdatesIndexFragment;
import app.forum.fragment.LiveUpdatesMatchStatsFragment;
import app.forum.fragment.ThreadListFragment;
import app.futures.Completer;
import app.futures.FutureResolver;
import app.input.ContentInfoSource;
import app.json.EncoderConfig;
import app.json.JsonEncoderContext;
import app.metrics.DropReason;
import app.metrics.MetricsSnapshot;
import app.store.EncoderBundle;
import app.store.EventStore;
import app.store.MetricsStore;
import app.store.SqliteEventStore;
import app.sync.DatabaseTask;
import app.tasks.CompatWrapper;
import app.transport.BackendContext;
import app.transport.WorkScheduler;
import app.upload.UploadRequest;
import app.upload.UploadResponse;
import app.view.ContentBuilder;
import app.view.ContentBuilderImpl;
import app.view.ViewHelper;
import app.widget.ContentEditText;

import net.prinotix.forum.fragment.LiveUpdatesTextFragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Dispatches on taskId. executeDatabaseTask handles 3, 4 and 5 and sends every other id to
 * default. onRefresh handles 8–11 and sends the rest to the thread list.
 */
public final class CctTransportTask
        implements DatabaseTask,
        FutureResolver,
        SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Selects the branch in executeDatabaseTask and onRefresh; sendRequest, commitContent,
     * acknowledgePurchases and toListenableFuture ignore it.
     */
    public final int taskId;
    /**
     * The object the chosen branch casts and works on; its runtime type must match what that
     * branch expects.
     */
    public final Object target;

    public CctTransportTask(int taskId, final Object target) {

        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Returns a metrics snapshot for id 3, the number of deleted events (boxed) for 4, and null
     * for 5 and for every other id.
     */
    @Override
    public final Object executeDatabaseTask() {

        final int pos = this.taskId;
        final Object target = this.target;

        switch (pos) {

            case 3:

                final SqliteEventStore metricsStore = (SqliteEventStore) ((MetricsStore) target);
                metricsStore.getClass();

                final ValueHolder holder = new ValueHolder();
                holder.first = null;
                holder.second = new ArrayList();
                holder.third = null;
                holder.fourth = "";

                final HashMap hashMap = new HashMap();
                SQLiteDatabase d = metricsStore.getDatabase();

                d.beginTransaction();

                try {
                    // readCursor applies a StoreCallback with id 3, built from the store, an empty
                    // map and the holder above, to the rows of this query, and its result is
                    // returned as the snapshot.
                    final MetricsSnapshot snapshot = (MetricsSnapshot) SqliteEventStore.readCursor(
                            d.rawQuery(
                                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                    new String[0]
                            )
                            ,
                            new StoreCallback(
                                    metricsStore,
                                    hashMap,
                                    holder,
                                    3
                            )
                    );
                    // Marked successful only after the read, so an exception from readCursor lets
                    // endTransaction roll back instead.
                    d.setTransactionSuccessful();
                    return snapshot;

                } finally {

                    d.endTransaction();
                }


            case 4:

                final SqliteEventStore eventStore = (SqliteEventStore) ((EventStore) target);
                // The cutoff is the clock time minus the configured maximum age; e.g. time 10000
                // ms and max age 3000 gives 7000, so events stamped before 7000 are counted and
                // then removed.
                long long1 = eventStore.clock.getTime() - eventStore.config.eventMaxAge;

                d = eventStore.getDatabase();

                d.beginTransaction();
                try {
                    // One argument array feeds both the count query and the delete, so both use
                    // exactly the same cutoff.
                    final String[] args = { String.valueOf(long1) };

                    final Cursor cursor = d.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                    );

                    try {

                        // Each row is one transport name with its count of expired events,
                        // recorded as dropped for MESSAGE_TOO_OLD; this runs before the delete,
                        // which would otherwise leave nothing to count.
                        while (cursor.moveToNext()) {

                            int events = cursor.getInt(0);
                            eventStore.recordDroppedEvents(
                                    events,
                                    DropReason.MESSAGE_TOO_OLD,
                                    cursor.getString(1)
                            );
                        }

                    } finally {

                        // Closed in finally so the cursor is released even if recording a drop
                        // throws.
                        cursor.close();
                    }

                    // delete returns how many rows were removed, and that count is the result of
                    // case 4.
                    int delete = d.delete(
                            "events",
                            "timestamp_ms < ?",
                            args
                    );

                    d.setTransactionSuccessful();
                    return delete;

                } finally {

                    d.endTransaction();
                }


            case 5:

                // Case 5 clears every dropped-event row and stamps the last metrics upload time in
                // one transaction, so both changes stay or neither does.
                final hj source = (hj) target;

                final SqliteEventStore store = (SqliteEventStore) ((MetricsStore) source.i);
                d = store.getDatabase();

                d.beginTransaction();
                try {

                    d.compileStatement(
                            "DELETE FROM log_event_dropped"
                    ).execute();
                    d.compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute();

                    d.setTransactionSuccessful();

                } finally {

                    d.endTransaction();
                }

                return null;


            // Every other id expects a ValueHolder whose second slot is the event store and third
            // the scheduler. It runs TransportContextQuery through the store's runInTransaction,
            // then schedules each returned context, passing 1 and false.
            default:

                final ValueHolder initializer = (ValueHolder) target;
                final EventStore contextStore = (EventStore) initializer.second;
                final WorkScheduler scheduler = (WorkScheduler) initializer.third;

                final Iterable<BackendContext> contexts =
                        (Iterable<BackendContext>) ((SqliteEventStore) contextStore)
                                .runInTransaction(new TransportContextQuery());

                for (final BackendContext context : contexts) {

                    scheduler.schedule(context, 1, false);
                }

                return null;
        }
    }

    /**
     * Each case first turns the refresh spinner off, then starts its fragment's own reload.
     */
    @Override
    public void onRefresh() {

        switch (taskId) {

            case 8:

                final ForumListFragment forumListFragment =
                        (ForumListFragment) target;

                forumListFragment.refreshLayout.setRefreshing(false);

                forumListFragment.forums = null;

                // The first visible index and its top offset (0 with no child) are saved before
                // loadForums.
                forumListFragment.scrollIndex =
                        forumListFragment.getListView().getFirstVisiblePosition();

                View firstChild = forumListFragment.getListView().getChildAt(0);

                // getTop is measured against the list's top, so a first row scrolled 60 px out of
                // view gives -60.
                forumListFragment.scrollPixel = firstChild == null ?
                        0 : firstChild.getTop();

                forumListFragment.loadForums();

                break;


            case 9:

                final LiveUpdatesIndexFragment liveUpdatesIndexFragment =
                        (LiveUpdatesIndexFragment) target;

                liveUpdatesIndexFragment.swipeRefresh.setRefreshing(false);

                liveUpdatesIndexFragment.reloadPage(false, true);

                break;


            case 10:

                final LiveUpdatesMatchStatsFragment liveUpdatesMatchStatsFragment =
                        (LiveUpdatesMatchStatsFragment) target;

                liveUpdatesMatchStatsFragment.swipeRefresh.setRefreshing(false);

                liveUpdatesMatchStatsFragment.refreshSummary(true);

                break;


            case 11:

                final LiveUpdatesTextFragment liveUpdatesTextFragment =
                        (LiveUpdatesTextFragment) target;

                liveUpdatesTextFragment.swipeRefresh.setRefreshing(false);

                liveUpdatesTextFragment.reload(true);

                break;


            default:

                final ThreadListFragment threadListFragment =
                        (ThreadListFragment) target;

                threadListFragment.refreshLayout.setRefreshing(false);

                threadListFragment.reloadPage(false, true);

        }
    }

    /**
     * Posts the request payload as gzipped JSON to the request URL and returns status code,
     * redirect URL and wait time. It returns 500 when the host cannot be reached, 400 when
     * encoding or writing fails, the code itself for other non-200 statuses, the Location URL for
     * 301, 302 and 307, and for 200 the wait time parsed from the body. IOExceptions after the
     * body is written propagate to the caller.
     */
    public final q5_2
    sendRequest(
            final HttpRequest request
    ) throws IOException {

        final CctBackend backend = ((CctBackend) target);

        final URL url = (URL) request.target;
        final String tag = TransportLogging.tagFor("CctTransportBackend");

        // Level 4 is Log.INFO, matching the Log.i call.
        if (Log.isLoggable(tag, 4)) {

            Log.i(
                    tag,
                    String.format("Making request to: %s", url)
            );
        }

        HttpURLConnection httpURLConnection =
                (HttpURLConnection) url.openConnection();

        // The connect timeout is fixed at 30 s while the read timeout comes from the backend;
        // redirects are not followed, so a redirect status reaches the check below.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // Content-Encoding announces the gzipped body written below; Accept-Encoding lets the
        // server compress its reply, which is checked before parsing.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

        // The request attribute carries an optional API key; when it is null no key header is
        // sent.
        final String apiKey = (String) request.attribute;
        if (apiKey != null) {

            httpURLConnection.setRequestProperty(
                    "X-Goog-Api-Key",
                    apiKey
            );
        }

        // writes the gzipped JSON body, closing both streams like try-with-resources
        try {

            final OutputStream outputStream = httpURLConnection.getOutputStream();

            try {

                final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                        outputStream
                );

                try {

                    final UploadRequest body = (UploadRequest) request.payload;
                    final EncoderBundle encoder = backend.encoder;
                    final BufferedWriter bufferedWriter = new BufferedWriter(
                            new OutputStreamWriter(gzipOutputStream)
                    );

                    // Encoders, value encoders, fallback and null skipping all come from the
                    // backend's encoder config, so the JSON shape is set there.
                    final EncoderConfig settings = (EncoderConfig) encoder.config;

                    JsonEncoderContext encoderContext = new JsonEncoderContext(
                            bufferedWriter,
                            settings.encoders,
                            settings.valueEncoders,
                            settings.fallback,
                            settings.skipNulls
                    );

                    encoderContext.encode(body);
                    encoderContext.finish();
                    // Without this flush, text still buffered in the BufferedWriter would not
                    // reach the gzip stream before it is closed; the writer itself is never
                    // closed.
                    encoderContext.writer.flush();

                } catch (Throwable throwable) {

                    try {

                        gzipOutputStream.close();

                    } catch (Throwable closeError) {

                        throwable.addSuppressed(closeError);
                    }

                    throw throwable;
                }

                // Closing the gzip stream writes the compressed data's trailer, and this happens
                // before the status is read below.
                gzipOutputStream.close();

            } catch (Throwable throwable) {

                if (outputStream != null) {

                    try {

                        outputStream.close();

                    } catch (Throwable closeError) {

                        throwable.addSuppressed(closeError);
                    }
                }

                throw throwable;
            }

            if (outputStream != null) {
                outputStream.close();
            }

        } catch (ConnectException | UnknownHostException connectException) {

            // These two are subclasses of IOException, so they must be caught before the broader
            // clause below; they map to 500.
            TransportLogging.logError(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    connectException
            );

            return new q5_2(
                    500,
                    null,
                    0L
            );

        } catch (EncodeFailedException | IOException encodeException) {

            // Encoding failures and any other IOException while opening or writing the stream map
            // to 400.
            TransportLogging.logError(
                    "CctTransportBackend",
                    "Couldn't encode request, returning with 400",
                    encodeException
            );

            return new q5_2(
                    400,
                    null,
                    0L
            );
        }


        // This call is outside the try, so an IOException here reaches the caller instead of
        // becoming 400 or 500.
        int responseCode = httpURLConnection.getResponseCode();
        Integer integer = responseCode;
        String statusTag = TransportLogging
                .tagFor("CctTransportBackend");

        if (Log.isLoggable(statusTag, 4)) {
            Log.i(
                    statusTag,
                    String.format(
                            "Status Code: %d",
                            integer
                    )
            );
        }

        TransportLogging.logDebug(
                "CctTransportBackend",
                "Content-Type: %s",
                httpURLConnection.getHeaderField("Content-Type")
        );

        TransportLogging.logDebug(
                "CctTransportBackend",
                "Content-Encoding: %s",
                httpURLConnection.getHeaderField("Content-Encoding")
        );

        // Only 301, 302 and 307 count as redirects; e.g. 303 or 308 fall through and, not being
        // 200, return their own code with no URL.
        if (responseCode != 302 &&
                responseCode != 301 &&
                responseCode != 307
        ) {
            if (responseCode != 200) {
                return new q5_2(
                        responseCode,
                        null,
                        0L
                );
            }

            InputStream content = httpURLConnection.getInputStream();
            q5_2 response;

            try {

                InputStream content2 = content;

                // The body is unwrapped only when the server marks it gzip; otherwise the raw
                // stream is parsed.
                if ("gzip".equals(
                        httpURLConnection.getHeaderField("Content-Encoding")
                )) {
                    final GZIPInputStream gzipInputStream = new GZIPInputStream(content);

                    content2 = gzipInputStream;
                }

                try {

                    final BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(content2)
                    );

                    // Only waitMillis is kept from the parsed body; the URL slot stays null.
                    response = new q5_2(
                            responseCode,
                            null,
                            UploadResponse.parse(bufferedReader).waitMillis
                    );

                } catch (Throwable throwable) {

                    // When the body is not gzipped, content2 is the raw stream, so the inner and
                    // outer blocks both close the same stream; close errors are attached as
                    // suppressed under the original failure.
                    if (content2 != null) {

                        try {

                            content2.close();

                        } catch (Throwable closeError) {

                            throwable.addSuppressed(closeError);
                        }
                    }

                    throw throwable;
                }

                if (content2 != null) {
                    content2.close();
                }

            } catch (Throwable throwable) {

                if (content != null) {

                    try {

                        content.close();

                    } catch (Throwable closeError) {

                        throwable.addSuppressed(closeError);
                    }
                }

                throw throwable;
            }

            if (content != null) {
                content.close();
            }

            return response;
        }


        // For a redirect the Location header becomes the returned URL, with a wait time of 0.
        String headerField = httpURLConnection.getHeaderField("Location");
        final URL url2 = new URL(headerField);

        return new q5_2(
                responseCode,
                url2,
                0L
        );
    }

    /**
     * Wraps content committed by a keyboard into ClipData and hands it to the edit text through
     * ViewHelper.receiveContent, returning true only when that call returns null.
     */
    public final boolean commitContent(CompatWrapper info, int flags, Bundle bundle) {

        ContentEditText editText = (ContentEditText) target;

        int sdkInt = Build.VERSION.SDK_INT;

        // flag 1 asks for permission to read the content before it is passed on
        if (sdkInt >= 25 && (flags & 1) != 0) {

            // If the permission request throws, the content is rejected with false and nothing is
            // inserted.
            try {

                ((ContentInfoSource) info.wrapped).requestPermission();
            } catch (Exception exception) {

                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        exception
                );
                return false;
            }

            Parcelable parcelable = (Parcelable) ((ContentInfoSource) info.wrapped).unwrap();

            // The caller's bundle is copied rather than changed before the content info is stored
            // under the extra key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }

        ClipData clipData = new ClipData(((ContentInfoSource) info.wrapped).getDescription(),
                new ClipData.Item(((ContentInfoSource) info.wrapped).getContentUri())
        );

        ContentBuilder builder;

        // From API 31 a CompatWrapper builds the payload; earlier versions fill
        // ContentBuilderImpl. Both get the same clip and 2 as source.
        if (sdkInt >= 31) {
            builder = new CompatWrapper(clipData, 2);
        } else {

            ContentBuilderImpl builderImpl = new ContentBuilderImpl();
            builderImpl.clip = clipData;
            builderImpl.source = 2;

            builder = builderImpl;

        }
        // Bundle may still be null here, below API 25 or without flag 1 when the caller passed
        // null.
        builder.setLinkUri(((ContentInfoSource) info.wrapped).getLinkUri());
        builder.setExtras(bundle);

        return ViewHelper.receiveContent(editText, builder.build()) == null;
    }

    /**
     * Passes each purchase, in list order, to AdManager.handlePurchase with the AdManager inside
     * the wrapper; an empty list does nothing and a non-Purchase element throws
     * ClassCastException.
     */
    public final void acknowledgePurchases(List list) {

        final CompatWrapper wrapper = (CompatWrapper) target;
        AdManager adManager;
        Purchase purchase;
        int index = 0;

        while (index < list.size()) {

            purchase = (Purchase) list.get(index);
            adManager = (AdManager) wrapper.wrapped;

            AdManager.handlePurchase(adManager, purchase);

            ++index;
        }
    }

    /**
     * Registers a CompletionCallback holding the completer, id 1 and the job through
     * invokeOnCompletion with false and true, and returns a fixed string as the label.
     */
    @Override
    public final Object toListenableFuture(Completer completer) {

        final JobBase job = (DeferredTask) target;
        job.invokeOnCompletion(
                false,
                true,
                new CompletionCallback(completer, 1, job));

        return "Deferred.asListenableFuture";
    }
}
