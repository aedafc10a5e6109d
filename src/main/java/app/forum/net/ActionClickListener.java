/*
 * Dispatches a view click by an integer mode onto one of several unrelated targets: a login
 * attempt, a dialog dismissal, a forum reload, or submitting the search form. For the search form
 * it validates the text, builds a PostFilter from the form's widgets and hands it to the
 * SearchActivity. It then refreshes the results fragment and moves the pager. The target is stored
 * untyped, so the mode must match the object passed in, or the cast in onClick throws a
 * ClassCastException.
 */
package app.forum.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.c1_2;
import androidx.viewpager.widget.ViewPager;

import app.forum.fragment.ForumListFragment;
import app.model.PostFilter;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.LoginActivity;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.fragment.SearchFormFragment;
import net.prinotix.forum.fragment.SearchResultsFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 are fixed actions, and every other value runs the
     * search-form submission.
     */
    public final int mode;
    /**
     * Must be a LoginActivity for mode 0, a DialogInterface for 1, a ForumListFragment for 2 and a
     * SearchFormFragment for any other mode.
     */
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                activity.attemptLogin();
                return;
            }
            case 1: {
                DialogInterface di = (DialogInterface) target;
                di.dismiss();
                return;
            }
            case 2: {
                ((ForumListFragment) target).loadForums();
                return;
            }
            default: {
                SearchFormFragment fragment = (SearchFormFragment) target;
                EditText text = (EditText) fragment.rootView.findViewById(R.id.search_text);
                // Only empty or all-whitespace text is rejected; the error goes on the field,
                // focus moves there, and nothing else on the form is read.
                if (text.getText().toString().trim().equals("")) {
                    text.setError(fragment.getActivity().getString(R.string.must_enter_two_words_to_search));
                    text.requestFocus();
                } else {
                    text.setError(null);
                    // Hide the soft keyboard before running the search
                    View currentFocus = fragment.getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        IBinder windowToken = currentFocus.getWindowToken();
                        if (windowToken != null) {
                            // Each step can be null,
                            // so the keyboard is simply left alone when there is no focus, window
                            // token or service.
                            Object systemService = fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (systemService != null) {
                                ((InputMethodManager) systemService).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                    PostFilter filter = new PostFilter();
                    // The label is read again from the field and stored as typed, without the trim
                    // used by the check above.
                    filter.label = ((EditText) fragment.rootView.findViewById(R.id.search_text)).getText().toString();
                    AdapterView forumSpinner = (Spinner) fragment.rootView.findViewById(R.id.search_forum);
                    // The forum spinner has one extra entry at position 0 that maps to code 0, so
                    // later positions are shifted by one: position 3 reads
                    // fragment.forums[2].type.
                    filter.code = forumSpinner.getSelectedItemPosition() == 0 ? 0
                            : fragment.forums[forumSpinner.getSelectedItemPosition() - 1].type;
                    AdapterView typeSpinner = (Spinner) fragment.rootView.findViewById(R.id.search_type);
                    // Both spinner positions are used directly as array indexes, so neither
                    // spinner may have more entries than the array it indexes.
                    filter.mode = c1_2.values(3)[typeSpinner.getSelectedItemPosition()];
                    AdapterView daysSpinner = (Spinner) fragment.rootView.findViewById(R.id.search_days);
                    filter.level = c1_2.values(5)[daysSpinner.getSelectedItemPosition()];
                    filter.enabled = ((CheckBox) fragment.rootView.findViewById(R.id.search_originator)).isChecked();
                    filter.visible = ((CheckBox) fragment.rootView.findViewById(R.id.search_subject)).isChecked();
                    filter.locked = ((CheckBox) fragment.rootView.findViewById(R.id.search_body)).isChecked();
                    SearchActivity activity = (SearchActivity) fragment.getActivity();
                    // The filter is stored on the activity before the results fragment is reset
                    // and reloaded below.
                    activity.searchCriteria = filter;
                    // On large screens the results fragment's empty-state text is replaced with a
                    // prompt; this runs before the null check below, so getSearchResultsFragment
                    // must return a fragment here.
                    if (activity.largeScreen) {
                        SearchResultsFragment resultsFragment = activity.getSearchResultsFragment();
                        String message = activity.getString(R.string.search_using_form_over_there);
                        ((TextView) resultsFragment.rootView.findViewById(R.id.no_content_go_back_and_pick_one)).setText(message);
                    }
                    // This runs only when the results fragment's list is ready. It clears and
                    // reloads that fragment, and on large screens it also hides the refresh
                    // action.
                    if (activity.getSearchResultsFragment() != null && activity.getSearchResultsFragment().extraViewsEnabled) {
                        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        if (activity.largeScreen) {
                            activity.optionsMenu.findItem(R.id.action_refresh).setVisible(false);
                        }
                        activity.getSearchResultsFragment().resetState();
                        activity.getSearchResultsFragment().loadPage();
                        ViewPager pager = activity.pager;
                        if (pager != null) {
                            pager.setOnPageChangeListener(activity);
                        }
                    }
                    // Small screens switch the pager to item 1 and large screens to item 0,
                    // animating the change in both cases.
                    if (!activity.largeScreen) {
                        activity.pager.setCurrentItem(1, true);
                    } else {
                        activity.pager.setCurrentItem(0, true);
                    }
                }
                return;
            }
        }
    }
}
