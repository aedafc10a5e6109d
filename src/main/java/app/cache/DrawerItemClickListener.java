/*
 * Turns a drawer row click into an action when kind is 1, with target the DrawerMenuController
 * that owns the list. The clicked label is compared with each action string; the matching action
 * either runs at once or picks an activity class. The drawer is then closed and its listener told.
 * Login, logout, forums, web site and remove ads act directly, while live updates, search,
 * settings, themes and about share the startActivity step at the end.
 */
package app.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import app.model.AdManager;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.AboutActivity;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.activity.SettingsLandingActivity;
import net.prinotix.forum.activity.ThemesActivity;

/**
 * Item clicks of the side drawer (kind 1). Rows are matched by their label, because the remove-ads
 * row is present only while ads are enabled; row 0 is the header.
 */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public DrawerItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any other kind matches no case and does nothing.
        switch (kind) {
            case 1: {
                DrawerMenuController drawer = (DrawerMenuController) target;
                Activity activity = drawer.activity;
                // The header click returns before the close below, so the drawer stays open.
                if (position < 1) {
                    return;
                }
                // menuItems has no header entry, so row 3 maps to menuItems index 2.
                String item = (String) drawer.menuItems.get(position - 1);
                Class screen = null;
                // Labels are compared with strings from the same resources, so the matching
                // follows the app's current language.
                if (item.equals(activity.getString(R.string.action_login))) {
                    ForumUtils.login(activity);
                } else if (item.equals(activity.getString(R.string.action_logout))) {
                    ForumUtils.logout(activity);
                    drawer.setupMenu();
                } else if (item.equals(activity.getString(R.string.action_forums))) {
                    // Inside MainActivity the forums are shown in place. Elsewhere MainActivity is
                    // started with ShowForums and CLEAR_TOP, which finishes the activities above
                    // an existing MainActivity.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showForums();
                    } else {
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .putExtra("ShowForums", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                } else if (item.equals(activity.getString(R.string.action_live_updates))) {
                    screen = LiveUpdatesActivity.class;
                } else if (item.equals(activity.getString(R.string.action_open_web_site))) {
                    // Opens repository_base_url in whichever app handles ACTION_VIEW for it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.repository_base_url))));
                } else if (item.equals(activity.getString(R.string.action_search))) {
                    screen = SearchActivity.class;
                } else if (item.equals(activity.getString(R.string.action_remove_ads))) {
                    // the purchase goes through the billing client that MainActivity.onStart connected
                    AdManager adManager = AdManager.getInstance();
                    // Without a billing client the row only closes the drawer.
                    if (adManager.billingClient != null) {
                        // The flag is set before the flow starts, so it is already set when the
                        // purchase result comes back.
                        adManager.showSuccessDialog = true;
                        adManager.billingClient.launchBillingFlow(activity, adManager.purchaseListener);
                    }
                } else if (item.equals(activity.getString(R.string.action_settings))) {
                    screen = SettingsLandingActivity.class;
                } else if (item.equals(activity.getString(R.string.action_themes))) {
                    screen = ThemesActivity.class;
                } else if (item.equals(activity.getString(R.string.action_about))) {
                    screen = AboutActivity.class;
                }
                // Only the activity rows set screen; any label that matches nothing leaves it
                // null, and only the drawer closes.
                if (screen != null) {
                    Intent intent = new Intent(activity, screen);
                    // an open instance of the screen is brought forward instead of stacking another
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }
                drawer.drawerLayout.closeDrawer(Gravity.LEFT);
                // The listener is told after every handled click, whichever action ran.
                drawer.listener.onResult(0L, null);
                break;
            }
        }
    }
}
