/*
 * Wires the rename dialog's buttons once it is shown, since AlertDialog buttons are available only
 * after show. Clicks on the positive button go to a RenameClickListener instead of the default
 * auto-dismiss, so an invalid name keeps the dialog open. The negative button gets a
 * DialogDismissListener. The stored fields are read back by RenameClickListener.
 */
package app.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.dialog.DialogDismissListener;
import app.forum.fragment.ThemeSelectedListener;
import app.model.Theme;

public final class RenameDialogShowListener implements DialogInterface.OnShowListener
{
    public final EditText nameInput;
    public final Theme theme;
    public final Context context;
    public final ThemeSelectedListener callback;

    public RenameDialogShowListener(EditText editText, Theme theme, Context context, ThemeSelectedListener listener)
    {
        this.nameInput=editText;
        this.theme=theme;
        this.context=context;
        this.callback=listener;
    }

    @Override
    public final void onShow(final DialogInterface dialog)
    {
        final AlertDialog alertDialog = (AlertDialog)dialog;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RenameClickListener(this,dialog));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(1, dialog));
    }
}
