/*
 * Applies one live-updates load result to a LiveUpdatesTextFragment as a Runnable that carries the
 * request token, result, update time and a notify flag. The run ignores results whose token
 * differs from the fragment's requestTime, shows an error state and restarts auto refresh on a
 * null result, and otherwise merges the section into the fragment's data. It then copies the
 * heading and body into the summary scores, refreshes the live and match-stats fragments when
 * those change, and rearms the countdown before repopulating the views.
 */
package app.forum.fragment;

import android.text.format.DateUtils;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;
import app.model.LiveTextSection;
import app.model.TimedNotice;

public final class LiveUpdateRefresh implements Runnable {

    public final Calendar updateTime;

    public LiveUpdateRefresh(LiveUpdatesTextFragment f, long p, Object r, Calendar d, boolean b) {
        fragment = f;
        requestToken = p;
        result = r;
        updateTime = d;
        notifyOnChange = b;
    }

    public final long requestToken;
    public final Object result;
    public final LiveUpdatesTextFragment fragment;
    public final boolean notifyOnChange;

    @Override
    public void run() {
        if (fragment.requestTime == requestToken) {
            fragment.hasSummary = false;
            fragment.updateRefreshItem();

            if (result == null) {
                // With the spinner visible, only it is swapped for the failure image; otherwise
                // the list and loading message are hidden behind the server error view.
                if (fragment.loadingSpinner.getVisibility() == View.VISIBLE) {
                    fragment.failedToLoadImage.setVisibility(View.VISIBLE);
                    fragment.loadingSpinner.setVisibility(View.GONE);
                } else {
                    fragment.rootView.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.loading_message).setVisibility(View.GONE);
                    fragment.getListView().setVisibility(View.GONE);
                }

                ((LiveUpdatesActivity) fragment.getActivity()).startAutoRefresh();
                return;
            }

            fragment.startDate = updateTime;
            LiveTextSection section = (LiveTextSection) result;

            // On the first load the section is adopted whole and every entry's done flag cleared;
            // later loads keep the existing list and copy only heading, body and count.
            if (fragment.data == null) {
                fragment.data = section;

                for (TimedNotice r : section.entries) {
                    r.done = false;
                }
            } else {
                fragment.data.heading = section.heading;
                fragment.data.body = section.body;
                fragment.data.count = section.count;

                List<TimedNotice> entries = fragment.data.entries;

                // Entries not seen before are prepended and marked as new
                for (int i = section.entries.size() - 1; i >= 0; i--) {
                    TimedNotice newEntry = section.entries.get(i);
                    boolean found = false;

                    for (TimedNotice entry : entries) {
                        if (entry.kind == newEntry.kind) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        newEntry.done = true;
                        entries.add(0, newEntry);
                    }
                }
            }

            String heading = fragment.data.heading;
            String body = fragment.data.body;
            boolean changed = false;

            // The summary's scores must be non-null here, or equals throws.
            if (!fragment.summary.homeScore.equals(heading)) {
                fragment.summary.homeScore = heading;
                changed = true;
            }

            if (!fragment.summary.awayScore.equals(body)) {
                fragment.summary.awayScore = body;
                changed = true;
            }

            // The live fragment reloads only when either score actually changed.
            if (changed) {
                ((LiveUpdatesActivity) fragment.getActivity()).getLiveFragment().showItems(true, null);

                // Match stats are refreshed only when the caller asked for notification and the
                // activity is not in large-screen mode.
                if (notifyOnChange) {
                    LiveUpdatesActivity activity = ((LiveUpdatesActivity) fragment.getActivity());

                    if (!activity.largeScreen) {
                        ((LiveUpdatesActivity) fragment.getActivity()).getMatchStatsFragment().refreshSummary(false);
                    }
                }
            }

            if (fragment.data == null) {
                fragment.isToday = false;
            } else {
                fragment.isToday = DateUtils.isToday(fragment.summary.date.getTimeInMillis());
            }

            // The countdown restarts from maxCountdown only for a summary dated today with refresh
            // enabled.
            if (fragment.isToday && fragment.refreshEnabled) {
                ((LiveUpdatesActivity) fragment.getActivity()).startAutoRefresh();
                fragment.countdownProgress = fragment.maxCountdown;
                fragment.refreshCountdown.setVisibility(View.VISIBLE);
                fragment.updateCountdown();
            }

            fragment.populateViews();
        }
    }
}
