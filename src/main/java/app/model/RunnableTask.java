/*
 * Runs one job picked by taskId against target: removing ads, invalidating a menu, running a
 * stored runnable once, loading emoji font metadata and reporting it to a callback, sending
 * lifecycle pause and stop events, scheduling transport uploads through CctTransportTask,
 * recreating an activity, ticking live-update countdowns, or showing a download toast. Each branch
 * casts target to the type it needs, so whoever creates the task must pair the id with a matching
 * object. Beyond its two final fields the class keeps no state; every change lands on the target.
 */
package app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.c1_2;
import androidx.lifecycle.e0_2;

import app.cache.ConsentFormErrorListener;
import app.data.ValueHolder;
import app.emoji.LoadCallback;
import app.fonts.FontResult;
import app.forum.fragment.ImageOptionsDialog;
import app.forum.fragment.LiveUpdatesMatchStatsFragment;
import app.forum.net.LiveUpdatesTimerTask;
import app.io.FileBuffers;
import app.recreate.ActivityRestarter;
import app.recreate.RecreationCallbacks;
import app.recreate.RecreationTask;
import app.store.SqliteEventStore;
import app.sync.TransactionGuard;
import app.typeface.TypefaceFactory;

import com.google.android.gms.internal.ads.g4_2;
import com.google.android.gms.internal.play_billing.o1_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;

public final class RunnableTask implements Runnable {

    /**
     * Chooses the branch in run; any id other than 0 to 9 shows the download toast.
     */
    public final int taskId;
    public final Object target;

    public RunnableTask(
            final int taskId,
            final Object target
    ) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (taskId) {

            case 0:

                // Ads are removed and the side drawer refreshed only when the check on the
                // activity returns true.
                MainActivity activity = ((AdManager) target).activity;
                if (c1_2.f(activity)) {

                    activity.removeAds();
                    activity.refreshSideDrawer();
                }

                break;


            case 1:

                ((ComponentActivity) target).invalidateMenu();

                break;


            case 2:

                androidx.activity.m_2 onContextAvailableListener =
                        (androidx.activity.m_2) target;

                // The pending runnable runs once and is then cleared, so a second run of this task
                // does nothing unless a new one is set.
                Runnable runnable = onContextAvailableListener.j;
                if (runnable != null) {

                    runnable.run();
                    onContextAvailableListener.j = null;
                }

                break;


            case 3:

                androidx.activity.o_2.a((androidx.activity.o_2) target);

                break;


            case 4:

                // Case 4 returns at once if the loader has no LoadCallback; that check is made
                // under the loader's lock.
                androidx.emoji2.text.t_2 loader = (androidx.emoji2.text.t_2) target;
                final Object lock;
                lock = loader.l;
                synchronized (lock) {
                    if (loader.p == null) {
                        return;
                    }
                }

                try {

                    FontResult fontResult = loader.d();
                    if (fontResult.resultCode == 2) {

                        final Object lock1;
                        lock1 = loader.l;
                        synchronized (lock1) {
                            // waits until the lock is free
                        }
                    }

                    // Any non-zero code, including 2 after the wait above, throws here and is
                    // reported through onFailed in the catch below.
                    if (fontResult.resultCode != 0) {
                        throw new RuntimeException(
                                "fetchFonts result is not OK. (" + fontResult.resultCode + ")"
                        );
                    }

                    ValueHolder metadata = null;
                    try {

                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        ConsentFormErrorListener consentFormErrorListener =
                                loader.k;

                        Context applicationContext = loader.i;

                        consentFormErrorListener.getClass();
                        final FontResult[] fontFamilies = { fontResult };
                        Typeface typeface = TypefaceFactory.instance.createFromFonts(
                                applicationContext,
                                fontFamilies,
                                0
                        );

                        // The font file is memory-mapped from the result's URI; a null buffer or
                        // typeface aborts with an exception that reaches onFailed.
                        MappedByteBuffer buffer = FileBuffers.map(applicationContext, fontResult.uri);

                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        // The two finally blocks close the nested trace sections in reverse order,
                        // keeping every beginSection paired with endSection even when creation
                        // throws.
                        try {

                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new ValueHolder(typeface, o1_2.p(buffer));

                        } finally {

                            Trace.endSection();
                        }

                    } finally {

                        Trace.endSection();
                    }

                    // The callback is read again under the lock, so one cleared meanwhile is
                    // skipped; b() is called after both success and failure.
                    synchronized (loader.l) {

                        LoadCallback postExecutor = loader.p;
                        if (postExecutor != null) {

                            postExecutor.onLoaded(metadata);
                        }
                    }
                    loader.b();

                } catch (Throwable error) {

                    synchronized (loader.l) {
                        LoadCallback postExecutor = loader.p;
                        if (postExecutor != null) {
                            postExecutor.onFailed(error);
                        }
                    }
                    loader.b();
                }

                break;


            case 5:

                // ON_PAUSE is sent when j is 0, which also sets k; ON_STOP then follows when i is
                // 0 and k is set, setting l. With both j and i at 0, one run sends pause and then
                // stop.
                e0_2 processOwner = (e0_2) target;

                final androidx.lifecycle.v_2 registry = processOwner.n;
                if (processOwner.j == 0) {

                    processOwner.k = true;
                    registry.e(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }

                if (processOwner.i == 0 && processOwner.k) {

                    registry.e(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processOwner.l = true;
                }

                break;


            case 6:

                // Wraps the same holder in a CctTransportTask with id 6, which selects the default
                // branch of its executeDatabaseTask, and passes it to runCriticalSection of the
                // store held in the holder's fourth slot.
                ValueHolder initializer = (ValueHolder) target;

                CctTransportTask cctTransportTask =
                        new CctTransportTask(6, initializer);

                ((SqliteEventStore) ((TransactionGuard) initializer.fourth)).runCriticalSection(cctTransportTask);

                break;


            case 7:

                Activity activity_ = (Activity) target;

                // A finishing activity is left alone.
                if (activity_.isFinishing()) {
                    return;
                }

                final Handler handler = ActivityRestarter.mainHandler;
                Method method = ActivityRestarter.relaunchMethod;

                int sdkInt = Build.VERSION.SDK_INT;

                // From API 28 recreate() is used directly.
                if (sdkInt >= 28) {

                    activity_.recreate();
                    return;
                }

                // on API 26 and 27 the activity is relaunched through its activity thread
                if ((sdkInt != 26 && sdkInt != 27 || method != null)
                        && (ActivityRestarter.stopMethod != null || ActivityRestarter.fallbackStopMethod != null)) {

                    // The reflective path is tried only when a stop method was found and, on API
                    // 26 or 27, the relaunch method too; otherwise control goes straight to
                    // recreate() at the end.
                    try {

                        // Without a token or activity thread from reflection, control falls
                        // through to recreate().
                        Object token = ActivityRestarter.tokenField.get(activity_);
                        if (token != null) {

                            Object thread = ActivityRestarter.activityThreadField.get(activity_);
                            if (thread != null) {

                                Application application = activity_.getApplication();

                                // Callbacks are registered before relaunching and a RecreationTask
                                // with id 0 and the token is posted to the main handler; the id 1
                                // task with the application and callbacks is posted in finally, so
                                // it is queued even if invoke throws.
                                RecreationCallbacks callbacks = new RecreationCallbacks(activity_);
                                application.registerActivityLifecycleCallbacks(callbacks);

                                handler.post(new RecreationTask(callbacks, 0, token));
                                // True only on API 26 and 27, where the relaunch method is invoked
                                // on the thread with the token and fixed null, 0 and false
                                // arguments; below 26 recreate() is called between the two posts.
                                boolean v25Plus = sdkInt == 26 || sdkInt == 27;

                                try {

                                    if (v25Plus) {
                                        method.invoke(
                                                thread,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                        );

                                    } else {
                                        activity_.recreate();
                                    }


                                } finally {

                                    handler.post(
                                            new RecreationTask(
                                                    application,
                                                    callbacks,
                                                    1,
                                                    false
                                            )
                                    );
                                }


                                return;
                            }
                        }

                    } catch (Throwable ignore) {}
                }

                // Reached when reflection throws, a lookup returns null, or the required methods
                // are missing.
                activity_.recreate();

                break;


            // Case 8 only casts target and calls getClass, so a wrong type throws
            // ClassCastException and null throws NullPointerException.
            case 8:

                ((g4_2) target).getClass();

                break;


            case 9:

                // Each run is one tick: a visible fragment's countdown is decremented, and on
                // reaching zero it is reset and a refresh starts; otherwise the countdown is
                // redrawn and shown unless the spinner is visible. E.g. with an interval of 30,
                // every 30th run refreshes.
                LiveUpdatesActivity liveUpdatesActivity =
                        ((LiveUpdatesTimerTask) target).activity;

                LiveUpdatesMatchStatsFragment liveUpdatesMatchStatsFragment =
                        liveUpdatesActivity.getMatchStatsFragment();

                if (liveUpdatesMatchStatsFragment != null) {

                    // The match-stats countdown advances only with a footer, auto refresh on and
                    // the outer wrapper visible; a null fragment is skipped.
                    if (liveUpdatesMatchStatsFragment.hasFooter) {

                        if (liveUpdatesMatchStatsFragment.autoRefreshEnabled) {

                            if (liveUpdatesMatchStatsFragment.outerWrapper.getVisibility() == View.VISIBLE) {

                                if (--liveUpdatesMatchStatsFragment.refreshCount == 0) {

                                    liveUpdatesMatchStatsFragment.refreshCount =
                                            liveUpdatesMatchStatsFragment.refreshInterval;

                                    liveUpdatesMatchStatsFragment.refreshSummary(true);

                                } else {

                                    liveUpdatesMatchStatsFragment.updateRefreshAlpha();
                                    if (liveUpdatesMatchStatsFragment.loadingSpinner.getVisibility() != View.VISIBLE) {
                                        liveUpdatesMatchStatsFragment.refreshCountdown.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                LiveUpdatesTextFragment liveUpdatesTextFragment =
                        liveUpdatesActivity.getTextFragment();

                // The text fragment counts down the same way, with maxCountdown, and only for
                // today's updates with refresh enabled and the list visible.
                if (liveUpdatesTextFragment != null) {

                    if (liveUpdatesTextFragment.isToday) {

                        if (liveUpdatesTextFragment.refreshEnabled) {

                            if (liveUpdatesTextFragment.getListView().getVisibility() == View.VISIBLE) {

                                if (--liveUpdatesTextFragment.countdownProgress == 0) {
                                    liveUpdatesTextFragment.countdownProgress =
                                            liveUpdatesTextFragment.maxCountdown;

                                    liveUpdatesTextFragment.reload(true);
                                } else {
                                    liveUpdatesTextFragment.updateCountdown();
                                    if (liveUpdatesTextFragment.loadingSpinner.getVisibility() != View.VISIBLE) {
                                        liveUpdatesTextFragment.refreshCountdown.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                break;


            default:

                // Uses the dialog's context both to read the download-complete string and to show
                // the short toast.
                Context context = ((ImageOptionsDialog) target).context;

                Toast.makeText(
                                context,
                                context.getString(
                                        R.string.download_complete
                                ),
                                Toast.LENGTH_SHORT
                        )
                        .show();

                break;
        }
    }
}
