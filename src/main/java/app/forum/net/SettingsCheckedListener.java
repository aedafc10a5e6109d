/*
 * Stores each checkbox toggle as a boolean preference right away. The index picks the key: 0 to 5
 * each have a fixed key, and any other index writes PostImagesEnabled.
 */
package app.forum.net;

import android.widget.CompoundButton;

import app.cache.ForumUtils;
import net.prinotix.forum.activity.SettingsLayoutsBehaviourActivity;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final int index;
	public final SettingsLayoutsBehaviourActivity settingsActivity;

	public SettingsCheckedListener(SettingsLayoutsBehaviourActivity ca, int i) {
		index = i;
		settingsActivity = ca;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (index) {
		case 0:
				 ForumUtils.putBooleanPreference(settingsActivity, "PostSignaturesEnabled", isChecked);
				 break;
		case 1:
				 ForumUtils.putBooleanPreference(settingsActivity, "NewPostsInThreadIndicator", isChecked);
				 break;
		case 2:
				 ForumUtils.putBooleanPreference(settingsActivity, "PostImagesAnimationEnabled", isChecked);
				 break;
		case 3:
				 ForumUtils.putBooleanPreference(settingsActivity, "LiveUpdatesAutoRefreshEnabled", isChecked);
				 break;
		case 4:
				 ForumUtils.putBooleanPreference(settingsActivity, "PostsFastScrollEnabled", isChecked);
				 break;
		case 5:
				 ForumUtils.putBooleanPreference(settingsActivity, "ShowViewCount", isChecked);
				 break;
		// Catch-all: any index outside 0 to 5, such as 6 or 7, writes PostImagesEnabled.
		default:
				 ForumUtils.putBooleanPreference(settingsActivity, "PostImagesEnabled", isChecked);
				 break;
		}
	}
}
