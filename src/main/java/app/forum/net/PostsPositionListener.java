/*
 * Opens the posts fragment at the page holding a given post once a thread's posts arrive. It drops
 * stale results and finds the post's index by matching each item's kind against postId. From that
 * index it derives the page count, the page and the offset on it, then sets the fragment's target
 * and loads that page.
 */
package app.forum.net;

import app.callback.ResultCallback;
import app.model.ThreadItem;
import app.model.TitledSection;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.fragment.PostsFragment;

public final class PostsPositionListener implements ResultCallback {
    public final SearchActivity activity;
    public final int postId;
    public final PostsFragment fragment;
    public final String query;
    public final int sortOrder;
    public final int filter;

    public PostsPositionListener(SearchActivity activity, int postId, PostsFragment fragment, String query, int sortOrder, int filter) {
        this.activity = activity;
        this.postId = postId;
        this.fragment = fragment;
        this.query = query;
        this.sortOrder = sortOrder;
        this.filter = filter;
    }

    @Override
    public final void onResult(long startTime, Object result) {
        // A result whose start time no longer matches the activity's loadStartTime belongs to an
        // older request and is dropped.
        if (startTime != activity.loadStartTime) {
            return;
        }
        TitledSection section = (TitledSection) result;
        // section.postCount is used as the item count, so children must hold at least that many
        // ThreadItems.
        int total = section.postCount;
        int index = 0;
        // If no item matches, index stays 0 and the first post on page 1 is shown.
        for (int pos = 0; pos < total; pos++) {
            if (((ThreadItem) section.children.get(pos)).kind == postId) {
                index = pos;
                break;
            }
        }
        PostsFragment fragment = this.fragment;
        fragment.resetState();
        // Page count is total divided by page size, rounded up: with 20 per page, 45 posts give 2
        // full pages plus 1 for the remainder of 5, so 3; 40 give 2; 0 give 0.
        if (total == fragment.getItemsPerPage()) {
            fragment.totalPages = 1;
        } else {
            int pages = fragment.totalPages = total / fragment.getItemsPerPage();
            if (total - fragment.getItemsPerPage() * pages > 0) {
                fragment.totalPages++;
            }
        }
        // Work out the page holding the post and its position on that page
        int page = index / fragment.getItemsPerPage();
        // With 20 per page and index 45: page is 2, so pageNumber is 3, topItemNumber is 41 and
        // scrollItemIndex is 5.
        fragment.pageNumber = page + 1;
        fragment.topItemNumber = fragment.getItemsPerPage() * page + 1;
        int itemsPerPage = fragment.getItemsPerPage();
        fragment.scrollItemIndex = index - (fragment.pageNumber - 1) * itemsPerPage;
        fragment.scrollPixel = -1;
        fragment.setTarget(query, sortOrder, filter);
        fragment.loadPage();
    }
}
