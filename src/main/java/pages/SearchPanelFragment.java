/*
 * Only inflates the search panel layout and keeps no state of its own.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.prinotix.forum.R;

/**
 * Page 0 of the search screen on large screens: the search form beside its results. Its layout
 * holds the two fragments, which SearchActivity finds by id in this fragment's child manager.
 */
public class SearchPanelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.search_panel, container, false);
    }
}
