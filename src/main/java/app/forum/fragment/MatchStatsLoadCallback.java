/*
 * Applies a finished match stats load to its LiveUpdatesMatchStatsFragment. A stale result is
 * dropped; otherwise the refresh menu item is updated and a failure swaps in an error view. A
 * success stores the stats, copies any changed score and attendance into the summary item, decides
 * whether the footer and the auto refresh countdown run, and redraws the views.
 */
package app.forum.fragment;

import android.text.format.DateUtils;
import android.view.View;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;

import app.callback.ResultCallback;
import app.model.LiveUpdateItem;
import app.model.MatchStats;

public final class MatchStatsLoadCallback implements ResultCallback {

    public final LiveUpdatesMatchStatsFragment fragment;
    public final boolean refreshIndex;

    public MatchStatsLoadCallback(LiveUpdatesMatchStatsFragment liveUpdatesMatchStatsFragment, boolean refreshIndex) {
        this.fragment = liveUpdatesMatchStatsFragment;
        // refreshIndex decides whether a changed score also reloads the live text fragment.
        this.refreshIndex = refreshIndex;
    }

    @Override
    public final void onResult(long j, Object obj) {
        LiveUpdatesMatchStatsFragment fragment = this.fragment;
        // Only the load whose time matches lastLoadTime is applied; results of older overlapping
        // loads are dropped.
        if (j != fragment.lastLoadTime) {
            return;
        }
        // Cleared before updateRefreshMenuItem runs, for failures and successes alike.
        fragment.dataLoaded = false;
        fragment.updateRefreshMenuItem();
        // A null result means the load failed. On a first load the failed image replaces the
        // spinner; otherwise the error message replaces the content. Auto refresh restarts in both
        // cases.
        if (obj == null) {
            if (fragment.loadingSpinner.getVisibility() == View.VISIBLE) {
                fragment.failedImage.setVisibility(View.VISIBLE);
                fragment.loadingSpinner.setVisibility(View.GONE);
            } else {
                fragment.rootView.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.loading_message).setVisibility(View.GONE);
                fragment.outerWrapper.setVisibility(View.GONE);
            }
            ((LiveUpdatesActivity) fragment.getActivity()).startAutoRefresh();
            return;
        }
        // obj must be a MatchStats; any other type throws here.
        fragment.matchStats = (MatchStats) obj;
        boolean update = false;
        LiveUpdateItem item = fragment.summary;
        // Each comparison calls equals on the summary's value, so a null in the summary throws,
        // while a null from the stats simply counts as a change. For example, a summary score "1"
        // against stats "2" sets the summary to "2" and marks update.
        if (!item.homeScore.equals(fragment.matchStats.homeScore)) {
            item.homeScore = fragment.matchStats.homeScore;
            update = true;
        }
        if (!item.awayScore.equals(fragment.matchStats.awayScore)) {
            item.awayScore = fragment.matchStats.awayScore;
            update = true;
        }
        if (!item.attendance.equals(fragment.matchStats.attendance)) {
            item.attendance = fragment.matchStats.attendance;
            update = true;
        }
        // A score or attendance that differs from the summary updates it in place and rebuilds
        // the live list. The text fragment reloads only when refreshIndex is set and the screen is
        // not large.
        if (update) {
            LiveUpdatesActivity liveActivity = ((LiveUpdatesActivity) fragment.getActivity());
            // The live list is rebuilt on every change, whatever refreshIndex and the screen size
            // are.
            liveActivity.getLiveFragment().showItems(true, null);
            if (this.refreshIndex &&
                    !((LiveUpdatesActivity) fragment.getActivity()).largeScreen) {
                LiveUpdatesTextFragment textFragment = ((LiveUpdatesActivity) fragment.getActivity()).getTextFragment();
                textFragment.reload(false);
            }
        }
        if (fragment.matchStats == null) {
            fragment.hasFooter = false;
        } else {
            // hasFooter is true only for stats last updated today in local time. The countdown
            // also needs autoRefreshEnabled and restarts at refreshInterval.
            fragment.hasFooter = DateUtils.isToday(fragment.matchStats.date.getTimeInMillis());
        }
        if (fragment.hasFooter && fragment.autoRefreshEnabled) {
            LiveUpdatesActivity activity = (LiveUpdatesActivity) fragment.getActivity();
            if (activity != null) {
                activity.startAutoRefresh();
            }
            // The countdown starts again from refreshInterval on each successful load that runs
            // auto refresh.
            fragment.refreshCount = fragment.refreshInterval;
            fragment.refreshCountdown.setVisibility(View.VISIBLE);
            fragment.updateRefreshAlpha();
        }
        // populateViews runs on every successful result, even when nothing changed.
        fragment.populateViews();
    }
}
