package app.forum.net;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.base.BaseActivity;

import app.cache.ForumUtils;
import app.forum.fragment.ThemeDialogFragment;
import app.model.Theme;

import net.prinotix.forum.activity.AboutActivity;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.activity.SettingsLandingActivity;
import net.prinotix.forum.activity.SettingsLayoutsBehaviourActivity;
import net.prinotix.forum.activity.ThemesActivity;

/**
 * Mode 0 routes taps on the settings landing menu. Any other mode opens the theme dialog for a row
 * in ThemesActivity.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final BaseActivity target;
    public ListItemClickListener(final BaseActivity target, final int mode)
    {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                Intent settingsIntent = null;
                SettingsLandingActivity activity = (SettingsLandingActivity) target;
                // Menu items are matched by their label text, so the labels must all differ.
                String item = ((SettingsLandingActivity) target).menuItems[position];

                if (item.equals(activity.themesLabel)) {
                    settingsIntent = new Intent(activity, SettingsColoursThemesActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the screen forward instead
                    // of stacking a new one.
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(settingsIntent);
                } else if (item.equals(activity.layoutLabel)) {
                    settingsIntent = new Intent(activity, SettingsLayoutsBehaviourActivity.class);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(settingsIntent);
                } else if (item.equals(activity.aboutLabel)) {
                    settingsIntent = new Intent(activity, AboutActivity.class);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(settingsIntent);
                } else if (item.equals(activity.loginLabel)) {
                    ForumUtils.login(activity);
                } else {
                    ForumUtils.logout(activity, new SettingsLandingCallback(activity, 1));
                }
                break;
            }
            default: {
                ThemesActivity activity = (ThemesActivity)this.target;
                Object item = activity.themeItems.get(position);
                // themeItems can also hold rows that are not Theme objects. Tapping one of those
                // does nothing.
                if (item instanceof Theme) {
                    Theme theme = (Theme)item;
                    // Position of the theme among the Theme entries only
                    int index = 0;

                    // This counts the Theme entries before the tapped one, compared by identity.
                    // For example, with [header, A, header, B], tapping B gives index 1 while
                    // position is 3.
                    for(int arrIndex = 0; arrIndex < activity.themeItems.size(); ++arrIndex) {
                        if (theme == activity.themeItems.get(arrIndex)) {
                            break;
                        }

                        if (activity.themeItems.get(arrIndex) instanceof Theme) {
                            ++index;
                        }
                    }

                    ThemeDialogFragment fragment = new ThemeDialogFragment();
                    fragment.context = activity;
                    fragment.theme = theme;
                    fragment.themeIndex = index;
                    fragment.show(activity.getSupportFragmentManager(), "");
                }
                break;
            }
        }
    }

}
