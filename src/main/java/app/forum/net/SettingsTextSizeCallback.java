/*
 * Stores a text size that comes in as a Float under the preference picked by option: 1 to 5 each
 * have a fixed key, and any other option except 0 writes LiveUpdatesLiveTextTextSize. Option 0
 * only refreshes the options menu and ignores data.
 */
package app.forum.net;

import app.cache.ForumUtils;
import app.callback.ResultCallback;
import net.prinotix.forum.activity.SettingsLayoutsBehaviourActivity;

public final class SettingsTextSizeCallback implements ResultCallback {

	public final int option;
	public final SettingsLayoutsBehaviourActivity settingsActivity;

	public SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity settings, int pOption)
	{
		option = pOption;

		settingsActivity = settings;
	}

	@Override
	public void onResult(long invoker, Object data) {
		switch (option) {
	        case 0:
	            settingsActivity.supportInvalidateOptionsMenu();
	            break;
		case 1:
				// data must be a Float, which is what FontSizeSpinnerListener passes; any other
				// type throws ClassCastException.
				ForumUtils.putFloatPreference(settingsActivity, "ForumsTextSize", (Float) data);
				break;
		case 2:
				ForumUtils.putFloatPreference(settingsActivity, "ThreadsTextSize", (Float) data);
				break;
		case 3:
				ForumUtils.putFloatPreference(settingsActivity, "PostTextSize", (Float) data);
				break;
		case 4:
				ForumUtils.putFloatPreference(settingsActivity, "LiveUpdatesIndexTextSize", (Float) data);
				break;
		case 5:
				ForumUtils.putFloatPreference(settingsActivity, "LiveUpdatesMatchStatsTextSize", (Float) data);
				break;
		default:
				ForumUtils.putFloatPreference(settingsActivity, "LiveUpdatesLiveTextTextSize", (Float) data);
			}			
		}
}
