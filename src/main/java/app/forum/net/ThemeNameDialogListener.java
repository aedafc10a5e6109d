/*
 * Wires the buttons of the new-theme name dialog once it is shown: the positive button gets a
 * ThemeDialogClickListener carrying the activity, the name field and the dialog.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import net.prinotix.forum.activity.SettingsColoursThemesActivity;

public final class ThemeNameDialogListener implements DialogInterface.OnShowListener {
    public final SettingsColoursThemesActivity activity;
    public final EditText input;

    public ThemeNameDialogListener(SettingsColoursThemesActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface di) {
        // AlertDialog creates its buttons during show, so getButton would return null any earlier;
        // setting the listeners here also replaces the default handler that dismisses the dialog
        // on every press.
        AlertDialog dialog = (AlertDialog) di;
        // The negative button uses
        // ActionClickListener mode 1, which dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ThemeDialogClickListener(activity, input, di, 0));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ActionClickListener(1, di));
    }
}
