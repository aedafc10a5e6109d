/*
 * Routes popup menu choices to the fragment passed in, picking its type by kind: 0 casts to
 * LiveUpdatesIndexFragment, 1 to PostsFragment, 2 to SearchResultsFragment and any other value to
 * ThreadListFragment. A kind that does not match the fragment's real type fails with a
 * ClassCastException on the first click. Within each kind the menu item id selects the action; an
 * id the kind does not know returns false, and any handled id returns true. The ids must agree
 * with the ones each fragment adds when it builds its menu.
 */
package app.forum.fragment;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.cache.ForumUtils;

import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.fragment.SearchResultsFragment;

public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    /**
     * Typed as PagedListFragment and narrowed by a cast on each click.
     */
    public final PagedListFragment target;

    public PopupMenuClickListener(PagedListFragment pagedListFragment, int i) {
        this.kind = i;
        this.target = pagedListFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0 : {
                LiveUpdatesIndexFragment root = (LiveUpdatesIndexFragment) target;
                // These ids must match the ones showOverflowMenu adds. Id 3 is the "Increase text
                // size" entry, which increaseTextSize performs in that fragment.
                switch (menuItem.getItemId()) {
                    case 2 :
                        root.showPageJumpDialog();
                        return true;
                    case 3 :
                        root.increaseTextSize();
                        return true;
                    case 4 :
                        root.decreaseTextSize();
                        return true;
                    case 5 :
                        ForumUtils.login(root.getActivity());
                        return true;
                    case 6 :
                        ForumUtils.logout(root.getActivity());
                        return true;
                    default:
                        return false;
                }
            }
            // Posts share ids 2 to 4 with the other lists and add new-post actions, reloads,
            // sharing and a view count.
            case 1 : {
                PostsFragment postsFragment = (PostsFragment) this.target;
                switch (menuItem.getItemId()) {
                    case 1 :
                        ((MainActivity) postsFragment.getActivity()).createNewPost(false);
                        return true;
                    case 2 :
                        postsFragment.showPageJumpDialog();
                        return true;
                    case 3 :
                        postsFragment.increaseTextSize();
                        return true;
                    case 4 :
                        postsFragment.decreaseTextSize();
                        return true;
                    case 7 :
                        ((MainActivity) postsFragment.getActivity()).createNewPost(true);
                        return true;
                    case 8 :
                        // Ids 8 and 9 differ only in loadMode, 2 or 3; resetState runs before the
                        // mode is set, and loadPage runs last.
                        postsFragment.resetState();
                        postsFragment.loadMode = 2;
                        postsFragment.loadPage();
                        return true;
                    case 9 :
                        postsFragment.resetState();
                        postsFragment.loadMode = 3;
                        postsFragment.loadPage();
                        return true;
                    case 10 :
                        postsFragment.shareThread();
                        return true;
                    case 11 :
                        // Reads forumId and threadId from the fragment as they stand at the time
                        // of the click.
                        ForumUtils.showThreadViewCount(postsFragment.getActivity(), postsFragment.forumId, postsFragment.threadId);
                        return true;
                    default:
                        return false;
                }
            }
            case 2 : {
                SearchResultsFragment searchFragment = (SearchResultsFragment) target;
                // Search results offer no text-size or posting entries, so ids 3 and 4 fall to
                // default and return false here.
                switch (menuItem.getItemId()) {
                    case 2 :
                        searchFragment.showPageJumpDialog();
                        return true;
                    case 5 :
                        ForumUtils.login(searchFragment.getActivity());
                        return true;
                    case 6 :
                        ForumUtils.logout(searchFragment.getActivity());
                        return true;
                    default:
                        return false;
                }
            }
            default: {
                // Every kind other than 0, 1 and 2 lands here, so a new kind value needs its own
                // case above.
                ThreadListFragment threadList = (ThreadListFragment) target;
                switch (menuItem.getItemId()) {
                    case 1 :
                        ((MainActivity) threadList.getActivity()).createNewThread(false);
                        return true;
                    case 2 :
                        threadList.showPageJumpDialog();
                        return true;
                    case 3 :
                        threadList.increaseTextSize();
                        return true;
                    case 4 :
                        threadList.decreaseTextSize();
                        return true;
                    case 7 :
                        ((MainActivity) threadList.getActivity()).createNewThread(true);
                        return true;
                    case 8 :
                        // Id 8 means mark all read here, while for posts the same id reloads; what
                        // an id means depends on kind.
                        threadList.markAllRead();
                        return true;
                    default:
                        return false;
                }
            }
        }
    }
}
