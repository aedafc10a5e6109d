/*
 * Handles the rename dialog's positive button, reading the input, theme, context and callback from
 * the RenameDialogShowListener that installed it. An empty name, or the theme's current name,
 * shows an error alert and leaves the rename dialog open. A name already stored opens an overwrite
 * warning; its confirm button, OverwriteConfirmListener, finishes the rename and dismisses the
 * rename dialog, while cancel leaves it open for another try. Otherwise the theme is renamed, the
 * callback is notified and the dialog is dismissed.
 */
package app.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.forum.fragment.ThemeSelectedListener;
import app.model.Theme;
import app.tasks2.DialogCancelListener;
import net.prinotix.forum.R;

public final class RenameClickListener implements View.OnClickListener
{
    public final RenameDialogShowListener host;
    public final DialogInterface dialog;

    public RenameClickListener(RenameDialogShowListener host, DialogInterface dialog)
    {
        this.host=host;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View view)
    {
        final ThemeSelectedListener callback= host.callback;
        final Theme theme= host.theme;
        final Context context= host.context;

        final EditText nameInput = host.nameInput;
        // The name is trimmed first, so "  " counts as empty and " Dark " equals a current name of
        // "Dark".
        String newName = nameInput.getText().toString().trim();
        if (newName.equals("") || newName.equals(theme.themeName))
        {
            final String title = context.getString(R.string.rename_theme_lowercase);
            final String message = context.getString(R.string.you_must_enter_a_new_theme_name);

            // do not dismiss
            new AlertDialog.Builder(context).setTitle(title).setMessage(context.getString(R.string.error_colon_plus_message).replace("[message]", message)).setPositiveButton(android.R.string.yes, new DialogCancelListener(7)).setIcon(R.drawable.warning).show();
        }
        else
        {
            // findTheme gives the stored file for a theme with that name, or null when none
            // exists.
            if (ForumUtils.findTheme(context, newName) != null)
            {
                // The rename dialog is handed on as an AlertDialog so the overwrite confirmation
                // can dismiss it. RenameDialogShowListener always passes an AlertDialog here.
                final AlertDialog renameDialog = (AlertDialog)this.dialog;

                // do not dismiss
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.rename_theme_2).replace("[themeName]", theme.themeName)).setMessage(context.getString(R.string.warning_overwrite_existing_theme).replace("[themeName]", newName)).setPositiveButton(context.getString(R.string.yes_overwrite), new OverwriteConfirmListener(renameDialog, theme, newName, context, callback)).setNegativeButton(context.getString(R.string.cancel), new DialogCancelListener(8)).setIcon(R.drawable.warning).show();
            }
            else
            {
                // Rename, then notify, then close: the callback runs after the rename is done and
                // while the dialog is still showing.
                ForumUtils.renameTheme(theme, newName, context);
                callback.onResult(0L, null);
                this.dialog.dismiss();
            }
        }
    }
}
