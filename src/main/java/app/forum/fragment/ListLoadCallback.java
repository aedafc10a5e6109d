/*
 * Drives a paged list fragment's load in stages chosen by type: type 0 picks a loader from the
 * fragment's subtitle and hands it a type 1 callback, type 1 stores the loaded page and computes
 * the page count, and any other type restores the scroll position and reveals the list. Every
 * stage reads and writes the shared fields of the PagedListFragment. Types 0 and 1 drop results
 * whose request time no longer matches the fragment's lastLoadTime, so only the newest request
 * reaches the fragment.
 */
package app.forum.fragment;

import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.SearchActivity;
import app.page.PageItem;
import app.callback.ResultCallback;
import app.forum.fetch.PagedLoader;
import app.forum.fetch.PostsLoader;
import app.forum.fetch.SearchResultsLoader;
import app.forum.fetch.ThreadsLoader;

public final class ListLoadCallback implements ResultCallback {

    public final int type;
    public final PagedListFragment fragment;

    public ListLoadCallback(PagedListFragment f, int t) {
        type = t;
        fragment = f;
    }

    @Override
    public void onResult(long requestTime, Object result) {
        switch (type) {
            case 0:
                // The loader gets the fragment's lastLoadTime, which equals requestTime here, so
                // its later result passes the matching check in case 1; the activity check skips
                // fragments that are no longer attached.
                if (fragment.lastLoadTime == requestTime && fragment.getActivity() != null) {
                    Resources r = fragment.getResources();

                    // This local shadows the type field; it holds the subtitle, and a subtitle
                    // matching none of the four names constructs no loader.
                    String type = fragment.getSubtitle();
                    FragmentActivity activity = fragment.getActivity();

                    int forumId = fragment.forumId;
                    int threadId = fragment.threadId;
                    int startItem = fragment.topItemNumber;
                    int itemsPerPage = fragment.itemsPerPage;
                    int loadMode = fragment.loadMode;
                    long loadTime = fragment.lastLoadTime;

                    ListLoadCallback callback = new ListLoadCallback(fragment, 1);

                    if (type.equals("Threads")) {
                        new ThreadsLoader(activity.getResources(), forumId, startItem, itemsPerPage, loadTime, callback);
                    } else if (type.equals("Posts")) {
                        new PostsLoader(activity, forumId, threadId, startItem, itemsPerPage, loadMode, loadTime, callback);
                    } else if (type.equals("LiveUpdateSummary")) {
                        new PagedLoader(r, startItem, itemsPerPage, loadTime, callback);
                    } else if (type.equals("SearchResults")) {
                        // Assumes the hosting activity is a SearchActivity; otherwise the cast
                        // throws ClassCastException.
                        new SearchResultsLoader(activity, ((SearchActivity) activity).searchCriteria, startItem, loadTime, callback);
                    }
                }
                break;
            case 1:
                if (fragment.getView() != null) {
                    if (requestTime == fragment.lastLoadTime) {
                        if (result == null) {
                            fragment.showError(R.string.error_contacting_server);
                        } else {
                            Parcelable items = (Parcelable) result;

                            fragment.title = ((PageItem) items).getTitle();
                            fragment.items = items;
                            fragment.threadId = ((PageItem) items).getThreadId();

                            // An empty result while hasNextPage() is true is reported as a
                            // possibly deleted thread and leaves items null.
                            if (((PageItem) fragment.items).getTotalCount() == 0 && fragment.hasNextPage()) {
                                fragment.items = null;
                                fragment.showError(R.string.error_thread_may_have_been_deleted);

                                return;
                            }

                            // Round the page count up to cover a partial last page
                            if (((PageItem) fragment.items).getTotalCount() == fragment.itemsPerPage) {
                                fragment.totalPages = 1;
                            } else {
                                // For example, 45 items at 20 per page give 45 / 20 = 2, the
                                // remainder 5 is positive, so totalPages becomes 3; a total of 0
                                // gives 0 pages.
                                fragment.totalPages = ((PageItem) fragment.items).getTotalCount() / fragment.itemsPerPage;

                                if (((PageItem) fragment.items).getTotalCount() - (fragment.itemsPerPage * fragment.totalPages) > 0) {
                                    fragment.totalPages++;
                                }
                            }

                            fragment.showLoading();
                            fragment.updateMenuState();
                            fragment.showContent();
                        }
                    }
                }
                break;
            default:
                // A saved pixel offset wins and is reset to -1 so it is applied once; otherwise a
                // saved item id is mapped through getPageForPosition, with -1 keeping the old
                // index.
                if (fragment.scrollPixel != -1) {
                    fragment.getListView().setSelectionFromTop(fragment.scrollItemIndex, fragment.scrollPixel);
                    fragment.scrollPixel = -1;
                } else {
                    if (fragment.scrollItemId != 0) {
                        int pageIndex = fragment.getPageForPosition(fragment.scrollItemId);

                        if (pageIndex != -1) {
                            fragment.scrollItemIndex = pageIndex;
                        }
                    }

                    if (fragment.scrollItemIndex != 0) {
                        // Index 0 leaves the list unscrolled; any other index selects the row
                        // after it, 100 pixels from the top.
                        fragment.getListView().setSelectionFromTop(fragment.scrollItemIndex + 1, 100);
                    }
                }

                fragment.hideLoadingAndEmpty();

                if (fragment.topNavBar != null) {
                    fragment.topNavBar.setVisibility(View.VISIBLE);
                }

                // Unlike topNavBar, bottomNavBar is not null-checked and must exist.
                fragment.bottomNavBar.setVisibility(View.VISIBLE);
                fragment.getListView().setVisibility(View.VISIBLE);
                fragment.onBeforeLoad();
                break;
        }
    }
}
