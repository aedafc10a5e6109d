/*
 * Confirms overwriting an existing theme: it closes the name-entry dialog it was given, then
 * creates the theme under the chosen name.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.DialogInterface;

import net.prinotix.forum.activity.SettingsColoursThemesActivity;

public final class OverwriteThemeClickListener implements DialogInterface.OnClickListener
{
    final public SettingsColoursThemesActivity activity;
    final public AlertDialog dialog;
    final public String themeName;
    public OverwriteThemeClickListener(final SettingsColoursThemesActivity activity, final AlertDialog dialog,
                                       final String themeName) {
        this.activity = activity;
        this.dialog = dialog;
        this.themeName = themeName;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final SettingsColoursThemesActivity activity = this.activity;
        // The dialog closed here is the name-entry dialog; the confirmation dialog that raised
        // this click is closed by its own button.
        this.dialog.dismiss();
        activity.createTheme(themeName);
    }
}
