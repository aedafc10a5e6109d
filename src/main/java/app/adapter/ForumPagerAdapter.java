/*
 * Supplies pager pages for two screens, chosen by kind: 0 for live updates, any other value for
 * search. The page count and the page contents both depend on the host activity's largeScreen
 * flag. The host must be the activity type that matches kind, because both methods cast it. Each
 * getItem call creates a new fragment.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.fragment.SearchFormFragment;
import net.prinotix.forum.fragment.SearchResultsFragment;

import app.forum.fragment.LiveUpdatesIndexFragment;
import app.forum.fragment.LiveUpdatesMatchStatsFragment;
import pages.SearchPanelFragment;

public final class ForumPagerAdapter extends FragmentPagerAdapter {
    public final BaseActivity host;
    public final int kind;

    public ForumPagerAdapter(FragmentManager fragmentManager, BaseActivity activity, int kind) {
        super(fragmentManager);
        this.kind = kind;
        this.host = activity;
    }

    /**
     * Large screens get two pages, others three.
     */
    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return ((LiveUpdatesActivity) this.host).largeScreen ? 2 : 3;
            default:
                return ((SearchActivity) this.host).largeScreen ? 2 : 3;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                // Live updates: position 1 is match stats, 2 is live text and anything else is the
                // index. With a count of 2 on large screens, the live text page is never
                // requested.
                if (position == 1) {
                    return new LiveUpdatesMatchStatsFragment();
                }
                return position == 2 ? new LiveUpdatesTextFragment() : new LiveUpdatesIndexFragment();
            default:
                // Search on a large screen: position 0 is the combined panel and 1 the posts.
                // Otherwise 0 is the form, 1 the results and 2 the posts.
                if (((SearchActivity) this.host).largeScreen) {
                    return position == 1 ? new PostsFragment() : new SearchPanelFragment();
                }
                if (position == 1) {
                    return new SearchResultsFragment();
                }
                return position == 2 ? new PostsFragment() : new SearchFormFragment();
        }
    }
}
