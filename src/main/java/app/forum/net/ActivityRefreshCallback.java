package app.forum.net;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.AboutActivity;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.activity.PreviewPostActivity;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.activity.ThemesActivity;

import app.callback.ResultCallback;
import app.forum.fragment.ForumListFragment;
import app.forum.fragment.ImportThemeDialogFragment;
import app.forum.fragment.ThemePreviewDialogFragment;

/**
 * Result callback that dispatches on kind. Kinds 0 to 5 refresh the options menu of the matching
 * activity. Kind 6 applies a forum list load. Kind 7 reloads themes after an import. Any other
 * kind reports a theme selection and closes ThemesActivity.
 */
public final class ActivityRefreshCallback implements ResultCallback {
    public final int kind;
    public final Object target;

    public ActivityRefreshCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(long requestTime, Object result) {
        switch (this.kind) {
            case 0:
                ((AboutActivity)target).supportInvalidateOptionsMenu();
                break;
            case 1:
                ((LiveUpdatesActivity)target).supportInvalidateOptionsMenu();
                break;
            case 2:
                MainActivity.invalidateOptionsMenuCallback((MainActivity)target, result, requestTime);
                break;
            case 3:
                ((PreviewPostActivity)target).supportInvalidateOptionsMenu();
                break;
            case 4:
                ((SettingsColoursThemesActivity)target).supportInvalidateOptionsMenu();
                break;
            case 5:
                ((ThemesActivity)target).supportInvalidateOptionsMenu();
                break;
            case 6:
                ForumListFragment listFragment = (ForumListFragment)target;
                // Refresh state is cleared before the staleness check, so the menu stops showing
                // progress even for a superseded load.
                listFragment.refreshing = false;
                listFragment.updateRefreshMenu();
                // Ignore results of a load that has since been superseded
                if (listFragment.loadStartTime == requestTime) {
                    // A null result means the load failed. The loading message is swapped for the
                    // error panel, and retry is wired up.
                    if (result == null) {
                        View contentView = listFragment.getView();
                        // UI work is skipped when the fragment has no content view.
                        if (contentView != null) {
                            contentView.findViewById(R.id.loading_message).setVisibility(View.GONE);
                            listFragment.getView().findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                            final Button tryAgainButton = (Button) listFragment.getView().findViewById(R.id.error_contacting_server_retry_button);
                            tryAgainButton.setAlpha(1.0F);
                            tryAgainButton.setOnClickListener(new ActionClickListener(2, listFragment));
                        }
                    } else {
                        // A non-null result must be an ArrayList of forums.
                        listFragment.forums = (ArrayList) result;
                        listFragment.displayForums();
                    }
                }
                break;
            case 7:
                FragmentActivity context = ((ImportThemeDialogFragment)target).context;
                // Only a ThemesActivity host shows the theme list, so other hosts skip the reload.
                if (context instanceof ThemesActivity) {
                    ThemesActivity activity = (ThemesActivity)context;
                    activity.loadThemes();
                    activity.updateAdapter();
                }
                break;
            default:
                ThemePreviewDialogFragment fragment = (ThemePreviewDialogFragment)target;
                fragment.dismiss();
                ThemesActivity activity = (ThemesActivity)fragment.activity;
                Intent data = new Intent();
                data.putExtra("result", "theme selected");
                // This passes the selection back to whatever started ThemesActivity for a result.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
        }
    }
}
