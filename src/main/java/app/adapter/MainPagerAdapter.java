package app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.forum.fragment.ForumListFragment;
import app.forum.fragment.ThreadListFragment;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.PostsFragment;

/**
 * MainPagerAdapter provides the user with access to the forum list,
 * the thread list and the post list
 *
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(FragmentManager fragmentManager, MainActivity activity) {
        super(fragmentManager);

        this.activity = activity;
    }

    @Override
    public int getCount() {
        // the post list page is left out on large screens
        return activity.isLargeScreen() ? 2 : 3;
    }

    /**
     * Positions 1 and 2 give the thread and post lists, and 0 or any other value gives the forum
     * list. A new fragment is built on every call.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1: return new ThreadListFragment();
            case 2: return new PostsFragment();
            default: return new ForumListFragment();
        }
    }
}
