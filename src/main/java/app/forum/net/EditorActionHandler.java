/*
 * Routes a text field's keyboard action to the screen that owns it. Index 0 treats target as a
 * LoginActivity and logs in on the login action or Enter (IME_NULL); any other index clicks a
 * SearchFormFragment's search button on the search action.
 */
package app.forum.net;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LoginActivity;
import net.prinotix.forum.fragment.SearchFormFragment;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
	public final int index;
	public final Object target;

	public EditorActionHandler(int i, Object t) {
		index = i;
		target = t;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		// True tells Android the action was consumed. False, for any other action id, lets the
		// default handling run.
		boolean retVal = false;

		switch (index) {
		case 0:
			LoginActivity la = (LoginActivity) target;
			if (id == R.id.login || id == EditorInfo.IME_NULL) {
				la.attemptLogin();
				retVal = true;
			}
			break;
		default:
			if (id == EditorInfo.IME_ACTION_SEARCH) {
				Button searchButton = (Button) ((SearchFormFragment) target).rootView
						.findViewById(R.id.search_button);
				searchButton.performClick();
				retVal = true;
			}
		}

		return retVal;
	}

}
