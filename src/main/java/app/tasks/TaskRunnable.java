/*
 * Runs one of many small jobs, chosen by the integer kind, and reads that job's inputs from the
 * untyped fields first and second, so each caller must store exactly the types its kind casts them
 * to. The jobs settle, fail or chain Deferred results, pass loaded forum sections to their
 * listeners, write signal cache entries, run consent-form JavaScript, fetch and cache bitmaps over
 * HTTP, create or reuse an app set ID, load ad preferences, and cancel slow billing futures. Kind
 * 13 does its network and disk work on the calling thread, then posts a kind-12 TaskRunnable to a
 * Handler, which delivers the bitmap on that handler's thread. Any Throwable that leaves a job is
 * rethrown unchecked from run through sneakyThrow.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.b1_2;
import androidx.fragment.app.c1_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.tasks2.AdSharedPreferenceManagerImpl;
import app.tasks2.DebugLog;
import app.tasks2.StringUtils;

import app.ads.client.AdClient;
import app.ads.client.AdClientServices;
import app.ads.core.AdServices;
import app.ads.log.AdLog;

import app.appset.AppSetStorageException;
import app.appset.AppSetIdStore;

import app.async.ChainFunction;
import app.async.CompletionHandler;
import app.async.DefaultExecutors;
import app.async.Deferred;
import app.async.DeferredSource;
import app.async.FailureHandler;
import app.async.TaskCallback;
import app.async.TaskListener;
import app.async.WrappedExecutionException;

import app.browser.BundleForwarder;

import app.cache.BitmapDecoder;
import app.cache.ConsentFormErrorListener;
import app.cache.ForumUtils;
import app.cache.ProfileCallback;

import app.concurrent.PendingResult;

import app.consent.ConsentFormHolder;
import app.consent.ConsentWebView;
import app.consent.FormLoader;
import app.consent.JsSupport;

import app.exec.ImmediateExecutor;

import app.callback.ResultCallback;

import app.forum.fetch.ForumListLoader;
import app.forum.fetch.LiveTextLoader;
import app.forum.fetch.MatchStatsLoader;
import app.forum.fetch.PagedLoader;
import app.forum.fetch.PostsLoader;
import app.forum.fetch.SearchResultsLoader;

import app.forum.fragment.ListLoadCallback;
import app.forum.fragment.LiveUpdatesTextListener;
import app.forum.fragment.MatchStatsLoadCallback;

import app.ident.AppSetIdResult;

import app.model.AdManager;
import app.model.BitmapEntry;
import app.model.CctTransportTask;
import app.model.LiveTextSection;
import app.model.MatchStats;
import app.model.MatchesSection;
import app.model.ProfileInfo;
import app.model.TitledSection;
import app.model.UntitledSection;

import app.overlay.AdOverlay;
import app.overlay.OverlayBackgroundLoader;

import app.signals.CacheWriteRequest;
import app.signals.DiskCacheStore;
import app.signals.DiskCachingManager;
import app.signals.SignalCollector;
import app.signals.SignalData;
import app.signals.TaggingLibraryJsInterface;

import app.util.Checks;

import app.work.RetryResult;

import com.google.android.gms.internal.ads.dd;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.ads.fm0;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.ho0;
import com.google.android.gms.internal.ads.hv;
import com.google.android.gms.internal.ads.qo0;
import com.google.android.gms.internal.ads.so0;
import com.google.android.gms.internal.ads.ta0;
import com.google.android.gms.internal.ads.y51;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every kind from 0 to 28 has its own case in run; any other value reaches the default branch,
 * which expects a Bundle in first and a BundleForwarder in second.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction and read only by the switch in run, so one instance always performs
     * the same job each time it runs.
     */
    public final int kind;
    /**
     * Main input of the job; its runtime type depends on kind, e.g. a Deferred for kinds 23 to 28,
     * an ArrayList for kind 1, a Future for kind 15.
     */
    public final Object first;

    /**
     * Second input, usually the listener, loader or callback holder that receives the result of
     * the job.
     */
    public final Object second;

    /**
     * Stores its arguments in order: argA becomes first, argB becomes second.
     */
    public TaskRunnable(Object argA, int argInt, Object argB) {
        kind = argInt;
        first = argA;
        second = argB;
    }

    /**
     * Parameter order is swapped compared with the other constructor: argA goes to first and argB
     * to second, and the boolean only picks this overload. Kind 13 uses it to pass the BitmapEntry
     * as first and itself as second.
     */
    public TaskRunnable(Object argB, Object argA, int argInt, boolean ignored) {
        kind = argInt;
        first = argA;
        second = argB;
    }

    /**
     * Always builds a kind-1 job, keeping the pending list and the operation that case 1 removes
     * from it.
     */
    public TaskRunnable(androidx.fragment.app.i_2 argF, ArrayList argList, b1_2 argO) {
        kind = 1;
        this.first = argList;
        this.second = argO;
    }

    /**
     * Holds the worker's o monitor so the read of p and the call on q happen as one step. When p
     * is set, a new RetryResult is passed to q.j instead of the PendingResult in first.
     */
    private void completeWork() {
        synchronized (((ConstraintTrackingWorker) second).o) {
            if (((ConstraintTrackingWorker) second).p) {
                ((ConstraintTrackingWorker) second).q.j(new RetryResult());
            } else {
                ((ConstraintTrackingWorker) second).q.l((PendingResult) first);
            }
        }
    }

    /**
     * Runs the script in second on the ConsentWebView in first, using evaluateJavascript when the
     * WebView supports it and a javascript: URL otherwise.
     */
    private void evaluateScript() {
        ConsentWebView webView = (ConsentWebView) first;
        String script = (String) second;
        boolean supported;
        // Locking on JsSupport.class lets only one thread run the probe, and the cached answer is
        // then reused by every later call in the process.
        synchronized (JsSupport.class) {
            if (JsSupport.evaluateSupported == null) {
                try {
                    // Probes with an empty function; a WebView that cannot evaluate scripts throws
                    // IllegalStateException here, before the real script runs.
                    webView.evaluateJavascript("(function(){})()", null);
                    JsSupport.evaluateSupported = true;
                } catch (IllegalStateException e) {
                    // The false answer is cached too, so later scripts go straight to the loadUrl
                    // fallback without probing again.
                    JsSupport.evaluateSupported = false;
                }
            }
            supported = JsSupport.evaluateSupported;
        }

        // Reads the local copy taken under the lock, so the WebView is called without holding the
        // class monitor.
        if (supported) {
            webView.evaluateJavascript(script, null);
        } else {
            // Prepends the javascript: scheme so the WebView runs the script as a URL load.
            webView.loadUrl("javascript:".concat(script));
        }
    }

    /**
     * Takes only element 0 of the ta0 array in second and adds it to the collector's queue; a null
     * element adds nothing.
     */
    private void enqueueFirst() {
        SignalCollector collector = (SignalCollector) first;
        ta0[] ta = (ta0[]) second;
        ta0 signal = ta[0];
        if (signal != null) {
            so0 object = collector.queue;
            // Converts the signal before the lock is taken, so the conversion does not hold up
            // other threads using the queue.
            y51 descr = qo0.d(signal);
            // Both the insertion and any other use of the queue that locks on it are serialised on
            // the so0 object, and addFirst puts this entry ahead of the ones already queued.
            synchronized (object) {
                (object).a.addFirst(descr);
            }
        }
    }

    /**
     * Writes one SignalData entry into the disk cache under the request's cache key, as a JSON
     * string stored in the store's SharedPreferences editor.
     */
    private void writeCacheEntry() {
        CacheWriteRequest request = (CacheWriteRequest) first;
        SignalData data = (SignalData) second;

        final DiskCachingManager object = request.manager;
        final String id = request.cacheKey;

        // getClass() throws NullPointerException when the manager is null, so a missing manager
        // fails here before any JSON is built.
        object.getClass();
        // An empty or null cache key stops the job, and so does shouldSkip(); nothing is written
        // in either case.
        if (!TextUtils.isEmpty(id)) {
            if (!object.shouldSkip()) {
                final DiskCacheStore object2 = object.store;

                String diskCacheValue;
                // Created outside the try so the catch can still write out whatever was added
                // before the failure.
                final JSONObject json = new JSONObject();
                try {
                    final JSONObject o = new JSONObject();
                    o.put("params", data.params);
                    o.put("signal_dictionary", AdClientServices.instance.converter.toJson(data.signalDictionary));
                    json.put("", o);
                    final String signals = data.signals;
                    // With no signals the value stays empty, and the check further down then skips
                    // the write entirely.
                    if (TextUtils.isEmpty(signals)) {
                        diskCacheValue = "";
                    } else {
                        // The transformed signals are encoded to UTF-8 bytes and then to Base64
                        // before being put in the JSON.
                        json.put("", Base64.encodeToString((signals == null ? "" : StringUtils.transform(signals, ""))
                                .getBytes(StandardCharsets.UTF_8), 10));

                        AdServices.instance.clock.getClass();
                        // Stores the write time in epoch milliseconds alongside the signals.
                        json.put("", System.currentTimeMillis());
                        diskCacheValue = json.toString();
                    }
                } catch (JSONException ex) {
                    // The error is reported, and the partly built JSON becomes the value, so a
                    // failure after the first put can still write a shorter entry.
                    AdServices.instance.errorReporter.report("DiskCachingManager.createStringToWrite", ex);
                    diskCacheValue = json.toString();
                }

                // Only a non-empty value is stored; the signals check above leaves the value empty
                // when there are no signals.
                if (!TextUtils.isEmpty(diskCacheValue)) {
                    // Called before the lock is taken, so the editor used under the lock has been
                    // set up.
                    object2.ensureLoaded();
                    // commit() writes synchronously while the lock is held, so two entries cannot
                    // interleave their edits on the shared editor.
                    synchronized (object2.lock) {
                        (object2.editor).putString(id, diskCacheValue).commit();
                    }
                }
            }
        }
    }

    /**
     * Passes the finished Deferred in first to the listener's CompletionHandler, holding the
     * listener's handler object as the lock.
     */
    private void deliverResult() {
        synchronized (((TaskListener) second).handler) {
            ((CompletionHandler) ((TaskListener) second).target).onDone((Deferred) first);
        }
    }

    /**
     * Passes the error of the failed Deferred in first to the listener's FailureHandler, under the
     * same handler lock as deliverResult.
     */
    private void deliverException() {
        synchronized (((TaskListener) second).handler) {
            FailureHandler handler = (FailureHandler) ((TaskListener) second).target;
            // Only valid after the Deferred has failed; the error is checked as non-null before it
            // is handed to the handler.
            Exception e = ((Deferred) first).getError();
            Checks.notNull(e);
            handler.onFailure(e);
        }
    }

    /**
     * Copies the value of the Deferred in first into the Deferred held by the callback's listener.
     */
    private void deliverValue() {
        synchronized (((TaskCallback) second).lock) {
            TaskListener listener = ((TaskCallback) second).listener;
            // A null listener means none is attached, and the value is then dropped without error.
            if (listener != null) {
                Object value = ((Deferred) first).getValue();
                ((Deferred) listener.target).complete(value);
            }
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, leaves run
     * even though run declares no exceptions. It never returns; the RuntimeException return type
     * only lets callers write throw sneakyThrow(r).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public void run() { try {

        // Each case casts first and second to the types it needs; a kind paired with the wrong
        // objects fails with ClassCastException, which leaves run through sneakyThrow.
        switch (kind) {
            case 24: {
                // Continuation that returns another Deferred: the function in rv.handler receives
                // the Deferred in first, and its returned Deferred decides how rv.target ends.
                TaskListener rv = (TaskListener) second;
                final Deferred j_rv = (Deferred) rv.target;
                Deferred obj;
                try {
                    // A WrappedExecutionException is unwrapped when its cause is an Exception, so
                    // the target fails with the original error rather than the wrapper.
                    obj = (Deferred) ((TaskFunction) rv.handler).then((Deferred) first);
                } catch (WrappedExecutionException d) {
                    if (d.getCause() instanceof Exception) {
                        j_rv.fail((Exception) d.getCause());
                    } else {
                        j_rv.fail(d);
                    }
                    // Returns at once because the target has already failed and nothing should be
                    // attached to it.
                    return;
                } catch (Exception e) {
                    j_rv.fail(e);
                    return;
                }

                // A null continuation result cannot have listeners attached, so rv is failed with
                // a NullPointerException instead.
                if (obj == null) {
                    rv.onFailure(new NullPointerException("Continuation returned null"));

                } else {
                    Deferred task = obj;
                    dd lifecycle = task.listeners;
                    ImmediateExecutor executor = DefaultExecutors.immediate;
                    // Three listeners built around rv are attached to the returned task, each on
                    // the immediate executor, and flushListeners runs after every registration.
                    lifecycle.c(new TaskCallback(executor, rv, 1));
                    task.flushListeners();
                    lifecycle.c(new TaskListener(executor, rv));
                    task.flushListeners();
                    lifecycle.c(new TaskCallback(executor, rv, 0));
                    task.flushListeners();
                }
                break;
            }
            case 20:
                enqueueFirst();
                break;
            case 23: {
                // A cancelled source cancels the target without calling the continuation at all.
                if (((Deferred) first).cancelled) {
                    ((Deferred) ((TaskListener) second).target).cancel();
                    break;
                }

                Object obj;
                try {
                    // Unlike kind 24, the plain value returned here completes the target directly,
                    // even when that value is null.
                    obj = ((ChainFunction) ((TaskListener) second).handler).then((Deferred) first);
                } catch (WrappedExecutionException d) {
                    if (d.getCause() instanceof Exception) {
                        ((Deferred) ((TaskListener) second).target).fail((Exception) d.getCause());
                    } else {
                        ((Deferred) ((TaskListener) second).target).fail(d);
                    }
                    // Returning after fail() keeps the failed target from also reaching the
                    // complete call below.
                    return;
                } catch (Exception e) {
                    ((Deferred) ((TaskListener) second).target).fail(e);
                    return;
                }

                ((Deferred) ((TaskListener) second).target).complete(obj);
                break;
            }
            case 28: {
                Deferred task2 = (Deferred) first;

                try {
                    // Runs the callable in second and completes the Deferred in first with its
                    // result.
                    task2.complete(((fm0) second).call());
                } catch (Exception e) {
                    task2.fail(e);
                } catch (Throwable th) {
                    // Throwables that are not Exceptions are wrapped, so fail() always gets an
                    // Exception; an OutOfMemoryError, for example, becomes a RuntimeException with
                    // that error as its cause.
                    task2.fail(new RuntimeException(th));
                }
                break;
            }
            case 21:
                writeCacheEntry();
                break;
            case 12: {
                // Posted by kind 13: first holds the finished entry and second is that kind-13
                // runnable, whose own second field is the BitmapDecoder.
                final BitmapEntry entry = (BitmapEntry) first;
                final BitmapDecoder object = (BitmapDecoder) ((TaskRunnable) second).second;
                // Runs on the Handler's thread, giving the source the decoder's maxBytes together
                // with the entry.
                object.source.onBitmapReady(object.maxBytes, entry);
                break;
            }
            case 19:
                evaluateScript();
                break;
            case 27:
                deliverValue();
                break;
            case 26:
                deliverException();
                break;
            case 25:
                deliverResult();
                break;
            case 11:
                completeWork();
                break;
            case 2: {
                // Sets the BitmapDrawable in second as the window background of the overlay's
                // activity.
                final OverlayBackgroundLoader loader = (OverlayBackgroundLoader) first;
                ((AdOverlay) loader.overlay).activity.getWindow().setBackgroundDrawable((BitmapDrawable)second);
                break;
            }
            case 17: {
                // Returns the stored app set ID if it is still within its validity window;
                // otherwise it makes a new UUID, saves it, and completes the task with it.
                final AppSetIdStore obj2 = (AppSetIdStore) first;
                final Deferred task = ((DeferredSource) second).deferred;
                final Context context2 = (Context) obj2.context;

                String string = AppSetIdStore.getPreferences(context2).getString("app_set_id", null);
                // A missing timestamp reads as -1, which makes n2 -1 as well; any current time is
                // then past it, so a new ID is made.
                final long long1 = AppSetIdStore.getPreferences(context2).getLong("app_set_id_last_used_time", -1L);
                // a stored ID stays valid for 390 days after its last use
                final long n2 = long1 != -1L ? 33696000000L + long1 : -1L;

                // Example: with a last-used time of 1,000 ms, the stored ID is reused while the
                // current time is at most 33,696,001,000 ms.
                if (string != null && System.currentTimeMillis() <= n2) {
                    try {
                        // The reuse path calls recordUsage first; if it throws
                        // AppSetStorageException the task fails and no ID is returned.
                        AppSetIdStore.recordUsage(context2);
                    } catch (AppSetStorageException ex2) {
                        task.fail(ex2);
                        return;
                    }
                } else {
                    // Reached when there is no stored ID, no last-used time, or the window has
                    // passed; a fresh random UUID replaces the old value.
                    string = UUID.randomUUID().toString();
                    try {
                        // commit() returns false when the write fails, and that failure is logged
                        // and turned into an exception that fails the task.
                        if (!context2.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", string).commit()) {
                            final String packageName = String.valueOf(context2.getPackageName());
                            // String.valueOf never returns null here; an empty package name just
                            // leaves the log message without the name at the end.
                            Log.e(
                                    "AppSet",
                                    packageName.length() == 0 ? new String("Failed to store app set ID generated for App ") : "Failed to store app set ID generated for App ".concat(packageName));
                            throw new AppSetStorageException("Failed to store the app set ID.");
                        }
                        // Order of writes: the ID first, then recordUsage, then the creation time,
                        // so a failure part-way can leave the ID saved without a creation time.
                        AppSetIdStore.recordUsage(context2);

                        final SharedPreferences storage = context2.getSharedPreferences("app_set_id_storage", 0);
                        final long currentTimeMillis = System.currentTimeMillis();
                        if (!storage.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            final String packageName2 = String.valueOf(context2.getPackageName());
                            Log.e(
                                    "AppSet",
                                    packageName2.length() == 0 ? new String("Failed to store app set ID creation time for App ") : "Failed to store app set ID creation time for App ".concat(packageName2));
                            throw new AppSetStorageException("Failed to store the app set ID creation time.");
                        }
                    } catch (AppSetStorageException ex3) {
                        task.fail(ex3);
                        return;
                    }
                }

                // Reached only when no storage step failed, whether the ID was reused or newly
                // created.
                task.complete(new AppSetIdResult(string, 1));
                break;
            }
            case 9: {
                // This and the following loader cases pass a loaded result, together with the
                // loader's sourceId, to the listener held by that loader.
                final MatchStatsLoader statsLoader = (MatchStatsLoader) second;
                // Although the loader is a MatchStatsLoader, this kind expects its listener to be
                // a ProfileCallback and the result to be a ProfileInfo.
                final ProfileCallback profileCallback = (ProfileCallback) statsLoader.listener;
                final ProfileInfo profile = (ProfileInfo) first;
                profileCallback.onResult(statsLoader.sourceId, profile);
                break;
            }
            case 7: {
                final PostsLoader postsLoader = (PostsLoader) second;
                postsLoader.listener.onResult(postsLoader.sourceId, ((TitledSection) first));
                break;
            }
            case 3: {
                final ForumListLoader listLoader = (ForumListLoader) second;
                final ResultCallback resultCallback = listLoader.listener;
                resultCallback.onResult(listLoader.sourceId, ((List) first));
                break;
            }
            case 5: {
                final LiveTextLoader liveLoader = (LiveTextLoader) second;
                final LiveUpdatesTextListener liveUpdatesTextListener = liveLoader.listener;
                liveUpdatesTextListener.onResult(liveLoader.sourceId, ((LiveTextSection) first));
                break;
            }
            case 6: {
                final MatchStatsLoader stat = (MatchStatsLoader) second;
                final MatchStatsLoadCallback matchStatsCallback = (MatchStatsLoadCallback) stat.listener;
                final MatchStats matchStats = (app.model.MatchStats) first;
                matchStatsCallback.onResult(stat.sourceId, matchStats);
                break;
            }
            case 1: {
                // Removes a pending fragment operation and applies its state only if it is still
                // in the list.
                final ArrayList list = (ArrayList)first;
                final b1_2 operation = (b1_2) second;

                // The contains check turns a second run for an operation already removed into a
                // no-op, so its state is applied at most once.
                if (list.contains(operation)) {
                    list.remove(operation);
                    c1_2.applyState(operation.c.O, operation.a);
                }
                break;
            }
            case 18: {
                final ConsentFormHolder holder = (ConsentFormHolder) first;
                final FormLoader loader = (FormLoader) second;
                final AtomicReference formReference = holder.formReference;
                // Fails with NullPointerException before loading if the holder has no reference to
                // fill.
                Objects.requireNonNull(formReference);
                // The holder's reference is given to a kind-18 TaskFunction for the success path,
                // and a ConsentFormErrorListener is passed for errors.
                loader.load(new TaskFunction(18, formReference), new ConsentFormErrorListener());
                break;
            }
            case 15: {
                final Future future = (Future) first;

                // Acts as a timeout: a future that has already finished or been cancelled is left
                // alone and the fallback does not run.
                if (!future.isDone() && !future.isCancelled()) {
                    final Runnable rv5 = (Runnable) second;
                    // Passing true interrupts the thread running the task, if it has started.
                    future.cancel(true);
                    com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "Async task is taking too long, cancel it!");
                    // The fallback Runnable is optional; a null one just means only the cancel and
                    // the log happen.
                    if (rv5 != null) {
                        rv5.run();
                    }
                }
                break;
            }
            case 16: {
                final e2.a_2 client = (e2.a_2) first;
                final CctTransportTask task5 = (CctTransportTask) second;
                client.y(24, 9, e2.t_2.k);
                com.google.android.gms.internal.play_billing.p_2 pending = com.google.android.gms.internal.play_billing.r_2.j;
                // Runs after client.y, keeping the order in which the two calls are made.
                task5.acknowledgePurchases(com.google.android.gms.internal.play_billing.w_2.m);
                break;
            }
            case 22: {
                // Adds click signals to the URL in second and passes the result to the click
                // handler.
                final TaggingLibraryJsInterface object4 = (TaggingLibraryJsInterface) first;
                final Uri parse = Uri.parse((String) second);
                Uri parse2;

                try {
                    // Only when this config flag is true can a custom appender be used; with the
                    // flag off, or with no custom appender, the standard clickSignalAppender is
                    // used.
                    if (((Boolean) AdClient.instance.config.get(gj.Mc))) {
                        final ho0 s = object4.customAppender;
                        if (s != null) {
                            parse2 = s.a(parse, object4.context, object4.webView, null);
                        } else {
                            parse2 = object4.clickSignalAppender.appendSignals(parse, object4.context, object4.webView, null);
                        }
                    } else {
                        parse2 = object4.clickSignalAppender.appendSignals(parse, object4.context, object4.webView, null);
                    }
                } catch (hd ex) {
                    AdLog.warn("Failed to append the click signal to URL: ", ex);
                    AdServices.instance.errorReporter.report("TaggingLibraryJsInterface.recordClick", ex);
                    // If appending fails, the error is logged and reported, and the click still
                    // goes through with the original URI.
                    parse2 = parse;
                }

                object4.clickHandler.handleClick(parse2.toString(), null, null, null);
                break;
            }
            case 13: {
                // Runs on the calling thread: it opens an HTTP connection, may download to a cache
                // file, decodes the bitmap, and then posts the result to the Handler as a kind-12
                // job.
                final Handler handler = (Handler) first;
                final BitmapDecoder decoder = (BitmapDecoder) second;
                final Bitmap scaledBitmap = decoder.scaledBitmap;
                final Context context = decoder.context;
                final String key = decoder.key;

                final BitmapEntry bitmapEntry = new BitmapEntry();
                final Bitmap bitmap = decoder.bitmap;
                // Until a later branch replaces it, the entry holds the decoder's default bitmap
                // with a size of zero.
                bitmapEntry.image = bitmap;
                bitmapEntry.sizeBytes = (long)0;
                HttpURLConnection c = null;
                boolean refresh = true;
                try {
                    c = (HttpURLConnection) new URL(key).openConnection();
                    // Read timeout of 10,000 ms; a slow server leads to an IOException, which is
                    // caught below.
                    c.setReadTimeout(10000);
                    c.setDoInput(true);
                    c.connect();
                    long lastModified = c.getLastModified();
                    // A server without a Last-Modified header reports 0, so the current time is
                    // used instead, and the cached file will then differ on the next request.
                    if (lastModified <= 0L) {
                        lastModified = System.currentTimeMillis();
                    }
                    // The cache file is named from the URL-encoded key, so each URL maps to its
                    // own file.
                    final File file = ForumUtils.cacheFile(context, URLEncoder.encode(key, "UTF-8"));
                    // a cached file is reused only while it matches the server's modification time
                    if (file.exists() && lastModified != file.lastModified()) {
                        file.delete();
                    } else {
                        // A missing file also lands here; the exists check below still causes it
                        // to be downloaded.
                        refresh = false;
                    }
                    boolean decodeCached = true;
                    if (!file.exists() || refresh) {
                        final AdManager instance = AdManager.getInstance();
                        instance.getClass();
                        final boolean networkWifi = AdManager.isNetworkWifi(context);
                        // Downloads on Wi-Fi, or when the body is no larger than sampleSize.
                        // getContentLength returns -1 for an unknown length, which passes this
                        // check.
                        if (networkWifi || c.getContentLength() <= decoder.sampleSize) {
                            final int result = ForumUtils.downloadToFile(handler, decoder.context, c, file, decoder.sampleSize, networkWifi);
                            // A result of 0 or -1 deletes the partial file and uses the scaled or
                            // default bitmap instead; any other result keeps the file.
                            if (result == 0) {
                                file.delete();
                                bitmapEntry.image = scaledBitmap;
                                bitmapEntry.sizeBytes = (long)0;
                                decodeCached = false;
                            } else if (result == -1) {
                                file.delete();
                                bitmapEntry.image = bitmap;
                                bitmapEntry.sizeBytes = (long)0;
                                decodeCached = false;
                            } else {
                                // Setting the file time to the server's time lets the next request
                                // find them equal and reuse the file. Example: a server time of
                                // 1,000 stored as the file time means no new download while the
                                // server still reports 1,000.
                                file.setLastModified(lastModified);
                            }
                        } else {
                            // Too large for a non-Wi-Fi download, so the scaled bitmap is used
                            // without fetching anything.
                            bitmapEntry.image = scaledBitmap;
                            bitmapEntry.sizeBytes = (long)0;
                            decodeCached = false;
                        }
                    }
                    if (decodeCached) {
                        final Bitmap decoded = decoder.decodeFile(file);
                        if (decoded == null) {
                            bitmapEntry.image = decoder.fallbackBitmap;
                            bitmapEntry.sizeBytes = (long)0;
                        } else {
                            bitmapEntry.image = decoded;
                            // Size in bytes is row bytes times height; for example, 400-byte rows
                            // and 100 rows give 40,000.
                            bitmapEntry.sizeBytes = decoded.getRowBytes() * bitmapEntry.image.getHeight();
                        }
                    }
                } catch (IOException ex2) {
                    // the entry keeps the image set before the failure
                } finally {
                    if (c != null) {
                        // Always disconnects, including after an IOException, so the connection is
                        // not left open.
                        c.disconnect();
                    }
                }
                // Posting this instance as second lets kind 12 find the decoder through
                // this.second.
                handler.post(new TaskRunnable(this, bitmapEntry, 12, false));
                break;
            }
            case 14: {
                final e2.a_2 client2 = (e2.a_2) first;
                final e2.d_2 rv4 = (e2.d_2) second;
                // If a listener is registered on client.f.k it gets the d_2 result; otherwise the
                // call is only logged and nothing is delivered.
                if ((p1.j_2) client2.f.k != null) {
                    ((p1.j_2) client2.f.k).p(rv4, null);
                } else {
                    com.google.android.gms.internal.play_billing.v_2.h("BillingClient", "No valid listener is set in BroadcastManager");
                }
                break;
            }
            case 8: {
                // The search and paged-list loaders deliver their sections through the loader's
                // own listener and sourceId, like the other loader cases.
                final SearchResultsLoader searchResultsLoader = (SearchResultsLoader) second;
                searchResultsLoader.listener.onResult(searchResultsLoader.sourceId, ((UntitledSection) first));
                break;
            }
            case 4: {
                final PagedLoader pagedLoader = (PagedLoader) second;
                ((ListLoadCallback) pagedLoader.listener).onResult(pagedLoader.sourceId, ((MatchesSection) first));
                break;
            }
            case 0: {
                // Runs one task from a serial queue; the finally block moves the queue to its next
                // task even if this one throws, after which the error still leaves run.
                final TaskQueue queue = (TaskQueue) first;
                final Runnable task = (Runnable) second;
                try {
                    task.run();
                } finally {
                    queue.runNext();
                }
                break;
            }
            case 10: {
                final AdSharedPreferenceManagerImpl manager = (AdSharedPreferenceManagerImpl) first;
                // The "admob" preferences and their editor are obtained before the lock is taken;
                // only the assignments into the manager happen under it.
                final SharedPreferences sharedPreferences = ((Context) second).getSharedPreferences("admob", 0);
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                try {
                    synchronized (manager.lock) {
                        manager.preferences = sharedPreferences;
                        manager.editor = edit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        // Every read uses the manager's current field as the default, so a key
                        // that is missing keeps the value already in memory.
                        manager.useHttps = manager.preferences.getBoolean("use_https", manager.useHttps);
                        manager.contentUrlOptedOut = manager.preferences.getBoolean("content_url_opted_out", manager.contentUrlOptedOut);
                        manager.contentUrlHashes = manager.preferences.getString("content_url_hashes", manager.contentUrlHashes);
                        manager.gadIdless = manager.preferences.getBoolean("gad_idless", manager.gadIdless);
                        manager.contentVerticalOptedOut = manager.preferences.getBoolean("content_vertical_opted_out", manager.contentVerticalOptedOut);
                        manager.contentVerticalHashes = manager.preferences.getString("content_vertical_hashes", manager.contentVerticalHashes);
                        manager.versionCode = manager.preferences.getInt("version_code", manager.versionCode);
                        // When both the flag and appSettingsDisabled are true, any stored app
                        // settings are ignored and empty settings with time 0 are used instead.
                        if (((Boolean)ek.g.u()) && AdClient.instance.config.appSettingsDisabled) {
                            manager.appSettings = new hv("", (long)0);
                        } else {
                            manager.appSettings = new hv(manager.preferences.getString("app_settings_json", manager.appSettings.e), manager.preferences.getLong("app_settings_last_update_ms", manager.appSettings.f));
                        }
                        manager.appLastBackgroundTimeMs = manager.preferences.getLong("app_last_background_time_ms", manager.appLastBackgroundTimeMs);
                        manager.requestInSessionCount = manager.preferences.getInt("request_in_session_count", manager.requestInSessionCount);
                        manager.firstAdRequestTimeMs = manager.preferences.getLong("first_ad_req_time_ms", manager.firstAdRequestTimeMs);
                        manager.neverPoolSlots = manager.preferences.getStringSet("never_pool_slots", manager.neverPoolSlots);
                        manager.displayCutout = manager.preferences.getString("display_cutout", manager.displayCutout);
                        manager.appMeasurementNpa = manager.preferences.getInt("app_measurement_npa", manager.appMeasurementNpa);
                        manager.sdAppMeasureNpa = manager.preferences.getInt("sd_app_measure_npa", manager.sdAppMeasureNpa);
                        manager.longSetting = manager.preferences.getLong("", manager.longSetting);
                        manager.inspectorInfo = manager.preferences.getString("inspector_info", manager.inspectorInfo);
                        manager.linkedDevice = manager.preferences.getBoolean("linked_device", manager.linkedDevice);
                        manager.linkedAdUnit = manager.preferences.getString("linked_ad_unit", manager.linkedAdUnit);
                        manager.inspectorUiStorage = manager.preferences.getString("inspector_ui_storage", manager.inspectorUiStorage);
                        manager.stringSetting = manager.preferences.getString("", manager.stringSetting);
                        manager.gadHasConsentForCookies = manager.preferences.getInt("gad_has_consent_for_cookies", manager.gadHasConsentForCookies);
                        try {
                            // Defaults to an empty JSON object; stored text that is not valid JSON
                            // is logged and the previous value is kept.
                            manager.nativeAdvancedSettings = new JSONObject(manager.preferences.getString("native_advanced_settings", "{}"));
                        } catch (JSONException ex4) {
                            AdLog.error("Could not convert native advanced settings to json object", (Throwable)ex4);
                        }
                        // Runs once every field has been loaded, still under the manager lock.
                        manager.onPreferencesLoaded();
                        // Returns instead of breaking, leaving both the lock and run at this
                        // point.
                        return;
                    }
                } catch (Throwable t) {
                    // Unlike the other cases, errors here are reported and logged but not
                    // rethrown, so run returns normally after a failed load.
                    AdServices.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", t);
                    DebugLog.logError("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t);
                }
                break;
            }
            default:
                ((BundleForwarder) second).receiver.onBundle((Bundle) first);
                break;
        }
    } catch (Throwable r) { throw sneakyThrow(r); }}


}
