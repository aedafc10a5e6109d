/*
 * Styles a search form spinner's selected row with the fragment's text color and a given typeface
 * each time the selection changes.
 */
package app.forum.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.prinotix.forum.fragment.SearchFormFragment;

/**
 * Restyles the row a search form spinner shows after each selection, since the spinner builds
 * that row afresh from its adapter. which tells the spinners apart: 0 forum, 1 type, 2 days.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SearchFormFragment fragment;
    public final Typeface typeface;
    public final int which;

    public SpinnerSelectionListener(SearchFormFragment fragment, Typeface typeface, int which) {
        this.fragment = fragment;
        this.typeface = typeface;
        this.which = which;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The view is null when the spinner has no selected row.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // textColor is read from the fragment at each selection, so a changed color shows on
            // the next pick.
            text.setTextColor(this.fragment.textColor);
            text.setTypeface(this.typeface);
        }
    }

    /**
     * Clearing the selection leaves the last styled row as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
