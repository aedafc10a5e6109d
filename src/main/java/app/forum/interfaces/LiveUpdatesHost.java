package app.forum.interfaces;

import android.view.Menu;

import androidx.fragment.app.Fragment;

/**
 * Implemented by every activity that hosts a PagedListFragment or a live updates fragment. The
 * fragments cast their activity to it to lay out their nav bars and to update the action bar.
 */
public interface LiveUpdatesHost {
    /**
     * Whether the two-pane layout is shown.
     */
    boolean isLargeScreen();

    /**
     * Whether the given fragment is the pager's current page.
     */
    boolean isFragmentShowing(Fragment fragment);

    /**
     * The options menu, or null before it has been created.
     */
    Menu getMenu();
}
