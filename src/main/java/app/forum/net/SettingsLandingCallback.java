/*
 * Callback for the settings landing screen: mode 0 rebuilds the options menu, and any other mode
 * rebuilds the landing menu items and then the navigation drawer menu.
 */
package app.forum.net;

import app.callback.ResultCallback;

import net.prinotix.forum.activity.SettingsLandingActivity;

public final class SettingsLandingCallback implements ResultCallback {
    final public int mode;
    final public SettingsLandingActivity activity;
    public SettingsLandingCallback(final SettingsLandingActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onResult(long requestTime, Object result) {
        switch (mode) {
            case 0:
                this.activity.supportInvalidateOptionsMenu();
                break;
            default:
                SettingsLandingActivity activity = this.activity;
                // The menu items are rebuilt before the drawer is set up; this is the mode passed
                // when logout is started from the landing list.
                activity.buildMenu();
                activity.drawerHelper.setupMenu();
                break;
        }
    }
}
