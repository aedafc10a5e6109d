/*
 * Saves the chosen spinner item into the preference selected by index, then recolors the spinner's
 * text. items must hold strings in the same order as the spinner, because position i indexes them
 * directly. Some cases store the text as it is, others parse it to an int. The font case also
 * restyles the whole screen.
 */
package app.forum.net;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.cache.ForumUtils;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.SettingsLayoutsBehaviourActivity;

public final class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
	public final int index;
	public final ArrayList items;
	public final SettingsLayoutsBehaviourActivity settingsActivity;

	public SettingsSpinnerListener(SettingsLayoutsBehaviourActivity ca, ArrayList al, int i) {
		index = i;
		items = al;
		settingsActivity = ca;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View view, int i, long l) {
		switch(index)
		{
		case 0:
			 ForumUtils.putStringPreference(settingsActivity, "PostsBackButtonBehaviour", (String) items.get(i));
			 settingsActivity.applyTextColors(parentView);
			 break;
		case 1:
			// This and the other numeric cases throw NumberFormatException if the chosen item is
			// not an integer string.
			ForumUtils.putIntPreference(Integer.valueOf((String) items.get(i)), settingsActivity, "LiveUpdatesRefreshInterval");
			settingsActivity.applyTextColors(parentView);
			break;
		case 2:
			 // The static ForumUtils.font is set along with the stored preference, before the
			 // theme and font passes run over the whole content view.
			 String font = (String) items.get(i);
			 ForumUtils.putStringPreference(settingsActivity, "Font", font);
			 ForumUtils.font = font;
			 settingsActivity.applyTextColors(parentView);
			 settingsActivity.loadThemeValues();
			 settingsActivity.applyTheme();
			 settingsActivity.applyFonts((ViewGroup) settingsActivity.findViewById(android.R.id.content));
			 break;
		case 3:
			ForumUtils.putIntPreference(Integer.parseInt((String) items.get(i)), settingsActivity, "ThreadsPerPage");
			settingsActivity.applyTextColors(parentView);
			 break;
		case 4:
			String postsPerPage = (String) items.get(i);
			// The localized "all" entry is stored as 99999; any other entry is parsed, e.g. "25"
			// stores 25.
			int value =  postsPerPage.equals(settingsActivity.getString(R.string.all))? 99999 : Integer.parseInt(postsPerPage);
			ForumUtils.putIntPreference(value, settingsActivity, "PostsPerPage");
			settingsActivity.applyTextColors(parentView);
			 break;
		case 5:
			 ForumUtils.putStringPreference(settingsActivity, "ThreadOpenBehaviour", (String) items.get(i));
			 settingsActivity.applyTextColors(parentView);
			 break;
		case 6:
			int maxSize = Integer.parseInt((String) items.get(i));
			ForumUtils.putIntPreference(maxSize, settingsActivity, "PostImageMaxSize");
			settingsActivity.applyTextColors(parentView);
			 break;
		case 7:
			maxSize = Integer.parseInt((String) items.get(i));
			ForumUtils.putIntPreference(maxSize, settingsActivity, "PostImageMaxDisplaySize");
			settingsActivity.applyTextColors(parentView);
			 break;
		case 8:
			 ForumUtils.putStringPreference(settingsActivity, "PostsHorizontalDoubleSwipe", (String) items.get(i));
			 settingsActivity.applyTextColors(parentView);
			 break;
		// Any index from 9 up writes PostsVerticalDoubleSwipe.
		default:
			 ForumUtils.putStringPreference(settingsActivity, "PostsVerticalDoubleSwipe", (String) items.get(i));
			 settingsActivity.applyTextColors(parentView);
			break;
		}
	}
	
	private void ignoreView1(AdapterView<?> adapterView)
	{}
	private void ignoreView2(AdapterView<?> adapterView)
	{}
	private void ignoreView3(AdapterView<?> adapterView)
	{}
	private void ignoreView4(AdapterView<?> adapterView)
	{}
	private void ignoreView5(AdapterView<?> adapterView)
	{}
	private void ignoreView6(AdapterView<?> adapterView)
	{}
	private void ignoreView7(AdapterView<?> adapterView)
	{}
	private void ignoreView8(AdapterView<?> adapterView)
	{}
	private void ignoreView9(AdapterView<?> adapterView)
	{}
	private void ignoreView10(AdapterView<?> adapterView)
	{}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}
}
