package app.forum.fragment;

import android.view.View;

/**
 * One listener serves all paging controls. 0 reloads, 1 to 4 go to first, previous, next and last,
 * 5 shows the overflow menu at the clicked view, and any other value loads the page.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final PagedListFragment fragment;

    public ActionClickListener(PagedListFragment f, int a) {
        action = a;
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                fragment.reloadPage(false, true);
                break;
            case 1:
                fragment.resetToFirstPage();
                break;
            case 2:
                fragment.goToPreviousPage();
                break;
            case 3:
                fragment.goToNextPage();
                break;
            case 4:
                fragment.goToLastPage();
                break;
            case 5:
                fragment.showOverflowMenu(view);
                break;
            default:
                fragment.loadPage();
                break;
        }
    }
}
