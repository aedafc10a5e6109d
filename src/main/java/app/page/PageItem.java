/*
 * Declares three getters and no setters, so the interface itself gives no way to change a loaded
 * page after it is built.
 */
package app.page;

/**
 * One loaded page of a paged list. ListLoadCallback reads the title, the thread id (which the
 * posts load answers with, for previous and next thread) and the total item count, from which the
 * page count follows.
 */
public interface PageItem {
    /**
     * The thread id of a page of posts; 0 for other lists.
     */
    int getThreadId();

    /**
     * Total number of items in the whole list, not just on this page.
     */
    int getTotalCount();

    String getTitle();
}
