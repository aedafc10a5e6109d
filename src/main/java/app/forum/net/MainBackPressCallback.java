/*
 * Handles the system back action in MainActivity by stepping the view pager back one page, and
 * finishes the activity from the first page. When the posts back-button setting equals the
 * previous-page string and the pager is on item 2, back first walks the posts fragment's pages and
 * leaves item 2 only from page 1. The callback is created enabled, so it runs on every back press
 * while registered.
 */
package app.forum.net;

import androidx.activity.OnBackPressedCallback;

import app.cache.ForumUtils;
import app.forum.fragment.PagedListFragment;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.MainActivity;

public final class MainBackPressCallback extends OnBackPressedCallback {
    public final MainActivity mainActivity;
    public final MainActivity contextActivity;

    public MainBackPressCallback(MainActivity mainActivity, MainActivity contextActivity) {
        super(true);
        this.mainActivity = mainActivity;
        this.contextActivity = contextActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        String label = ForumUtils.getPostsBackButtonBehaviour(contextActivity);
        MainActivity mainActivity = this.mainActivity;
        if (label.equals(mainActivity.getString(R.string.previous_page)) && mainActivity._viewPager.getCurrentItem() == 2) {
            PagedListFragment postsFragment = mainActivity.getPostsFragment();
            if (postsFragment.pageNumber == 1) {
                int currentItem = mainActivity._viewPager.getCurrentItem();
                mainActivity._viewPager.setCurrentItem(currentItem - 1, true);
                return;
            }
            postsFragment.goToPreviousPage();
            return;
        }
        int currentItem = mainActivity._viewPager.getCurrentItem();
        if (currentItem > 0) {
            mainActivity._viewPager.setCurrentItem(currentItem - 1, true);
            return;
        }
        mainActivity.finish();
    }
}
