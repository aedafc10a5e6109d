/*
 * Receives load results for SearchActivity in one of two modes. Mode 0 only rebuilds the options
 * menu and ignores the result. Any other mode handles the forum list load: it drops results from
 * an outdated request, shows the error panel with a retry button on failure, and on success stores
 * the forums and reveals the pager.
 */
package app.forum.net;

import android.view.View;
import android.widget.Button;

import java.util.List;

import app.callback.ResultCallback;
import app.dialog.DialogDismissListener;
import app.model.TimedEntry;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.fragment.SearchFormFragment;

public final class SearchLoadListener implements ResultCallback {
    public final int mode;
    public final SearchActivity activity;

    public SearchLoadListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(long startTime, Object result) {
        int mode = this.mode;
        SearchActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.supportInvalidateOptionsMenu();
                return;
            }
            default:
                if (activity.loadStartTime == startTime) {
                    // A null result is taken as a failed request; the retry button is made fully
                    // opaque and given a new click listener each time this runs.
                    if (result == null) {
                        activity.findViewById(R.id.loading_message).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                        View view = (Button) activity.findViewById(R.id.error_contacting_server_retry_button);
                        view.setAlpha(1.0F);
                        view.setOnClickListener(new DialogDismissListener(8, activity));
                    } else {
                        activity.forums = (TimedEntry[]) ((List) result).toArray(new TimedEntry[0]);
                        activity.findViewById(R.id.loading_message).setVisibility(View.GONE);
                        activity.findViewById(R.id.pager).setVisibility(View.VISIBLE);
                        // The form fragment may not exist yet, so its forum spinner is filled here
                        // only when it is present.
                        SearchFormFragment fragment = activity.getSearchFormFragment();
                        if (fragment != null) {
                            fragment.setupForumSpinner();
                        }
                    }
                }
                return;
        }
    }
}
