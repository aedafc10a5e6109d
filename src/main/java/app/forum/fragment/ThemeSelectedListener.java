/*
 * Callback tied to a theme dialog that acts on the screen hosting the dialog. For kinds 0 to 2 it
 * reloads the theme list and refreshes the adapter; otherwise it reports a selection back and
 * closes the screen. The owner's context must be a ThemesActivity, or every branch throws
 * ClassCastException.
 */
package app.forum.fragment;

import android.app.Activity;
import android.content.Intent;

import net.prinotix.forum.activity.ThemesActivity;

import app.callback.ResultCallback;

public final class ThemeSelectedListener implements ResultCallback {
    // 0 to 2 refresh the theme list, any other value returns the selection to the caller
    public final int kind;
    public final ThemeDialogFragment owner;

    public ThemeSelectedListener(ThemeDialogFragment themeDialogFragment, int i) {
        this.kind = i;
        this.owner = themeDialogFragment;
    }

    @Override
    public final void onResult(long j, Object obj) {
        switch (kind) {
            case 0:
                ThemesActivity themesActivity = (ThemesActivity) this.owner.context;
                themesActivity.loadThemes();
                themesActivity.updateAdapter();
                return;
            case 1:
                ThemesActivity themesActivity2 = (ThemesActivity) this.owner.context;
                themesActivity2.loadThemes();
                themesActivity2.updateAdapter();
                return;
            case 2:
                ThemesActivity themesActivity3 = (ThemesActivity) this.owner.context;
                themesActivity3.loadThemes();
                themesActivity3.updateAdapter();
                return;
            default:
                Activity themesActivity4 = (ThemesActivity) this.owner.context;
                Intent data = new Intent();
                data.putExtra("result", "theme selected");
                // The caller gets RESULT_OK with the extra "result" set to "theme selected".
                // setResult has to come before finish(), or the result is not delivered.
                themesActivity4.setResult(Activity.RESULT_OK, data);
                themesActivity4.finish();
                return;
        }
    }
}
