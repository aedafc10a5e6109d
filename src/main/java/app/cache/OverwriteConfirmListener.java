/*
 * Positive-button handler for the overwrite warning shown when the new theme name is already
 * taken. On click it dismisses the rename dialog it was given, renames the theme through
 * ForumUtils, then reports (0, null) to the theme callback.
 */
package app.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.forum.fragment.ThemeSelectedListener;
import app.model.Theme;

public final class OverwriteConfirmListener implements DialogInterface.OnClickListener
{
    public final AlertDialog dialog;
    public final Theme theme;
    public final String newName;
    public final Context context;
    public final ThemeSelectedListener callback;

    public OverwriteConfirmListener(AlertDialog dialog, Theme theme, String newName, Context context, ThemeSelectedListener callback)
    {
        this.dialog=dialog;

        this.theme=theme;
        this.newName=newName;
        this.context=context;
        this.callback=callback;
    }

    @Override
    public final void onClick(DialogInterface which, final int n)
    {
        // The dialog dismissed here is the rename dialog, not the warning. The warning's own
        // button closes the warning.
        dialog.dismiss();
        ForumUtils.renameTheme(this.theme, this.newName, this.context);
        this.callback.onResult(0L, null);
    }
}
