package app.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.forum.fragment.ThemeSelectedListener;
import app.model.Theme;

/**
 * Overwrite button: closes the rename dialog, renames the theme onto the existing name, then
 * notifies the callback.
 */
public final class OverwriteConfirmListener implements DialogInterface.OnClickListener
{
    public final AlertDialog dialog;
    public final Theme theme;
    public final String newName;
    public final Context context;
    public final ThemeSelectedListener callback;

    public OverwriteConfirmListener(AlertDialog output, Theme input, String input0, Context input2, ThemeSelectedListener input3)
    {
        this.dialog=output;

        this.theme=input;
        this.newName=input0;
        this.context=input2;
        this.callback=input3;
    }

    @Override
    public final void onClick(DialogInterface which, final int n)
    {
        // This is the rename dialog passed in. The warning dialog closes itself.
        dialog.dismiss();
        ForumUtils.renameTheme(this.theme, this.newName, this.context);
        this.callback.onResult(0L, null);
    }
}
