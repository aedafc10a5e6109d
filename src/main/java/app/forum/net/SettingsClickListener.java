/*
 * Dispatches clicks on the colours-and-themes settings screen by mode: 0 opens ThemesActivity, 1
 * asks for a new theme name in a dialog, 2 shows the theme import dialog and any other mode shows
 * the theme preview dialog. The name dialog's buttons are wired only once it is shown, through
 * ThemeNameDialogListener, and its Enter key is swallowed by EnterKeyDismissListener.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.forum.fragment.ImportThemeDialogFragment;
import app.forum.fragment.ThemePreviewDialogFragment;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.activity.ThemesActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsColoursThemesActivity activity;

    public SettingsClickListener(SettingsColoursThemesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SettingsColoursThemesActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.getClass();
                Intent intent = new Intent(activity, ThemesActivity.class);
                // The flag brings an existing
                // ThemesActivity forward instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                return;
            }
            case 1: {
                EditText text = new EditText(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.action_themes_save));
                builder.setMessage(activity.getString(R.string.enter_name_of_new_theme));
                builder.setView(text);
                // The positive button gets no listener here; ThemeNameDialogListener replaces its
                // click handler in onShow, which overrides AlertDialog's default of dismissing on
                // any button press, so closing is left to the replacement listener.
                builder.setPositiveButton(activity.getString(R.string.create_theme), null);
                builder.setNegativeButton(activity.getString(R.string.cancel), null);
                Dialog dialog = builder.create();
                dialog.setOnShowListener(new ThemeNameDialogListener(activity, text));
                // Enter is consumed at the dialog level, before it reaches the name field.
                dialog.setOnKeyListener(new EnterKeyDismissListener());
                dialog.show();
                return;
            }
            case 2: {
                new ImportThemeDialogFragment().show(activity.getSupportFragmentManager(), "");
                return;
            }
            default: {
                new ThemePreviewDialogFragment().show(activity.getSupportFragmentManager(), "");
                return;
            }
        }
    }
}
