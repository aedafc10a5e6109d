/*
 * Click handler used in two places, chosen by mode. In mode 0 it checks the name typed into the
 * create-theme dialog: an empty name shows an error alert, the name of an existing theme asks for
 * overwrite confirmation, and a new name creates the theme and closes the dialog. In any other
 * mode it highlights a post's status view, starts a delayed colour update on a new thread, and
 * shows the post's status information. The untyped fields must hold the runtime types the mode
 * casts them to.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.ColorUpdateListener;
import app.adapter.PostAdapter;
import app.cache.DelayedPost;
import app.cache.ForumUtils;
import app.model.DialogClickListener;
import app.model.ThreadItem;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;

public final class ThemeDialogClickListener implements View.OnClickListener {
    final public int mode;
    /**
     * A SettingsColoursThemesActivity in mode 0, a PostAdapter otherwise.
     */
    final public Object activity;
    /**
     * The name EditText in mode 0, the tapped status view otherwise.
     */
    final public TextView view;
    /**
     * The create-theme dialog in mode 0, cast to AlertDialog for the overwrite prompt; a
     * ThreadItem otherwise.
     */
    final public Object data;

    public ThemeDialogClickListener(final Object activity,
                                    final TextView v, final Object data, final int mode) {
        this.activity = activity;
        this.view = v;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final void onClick(View ignored) {
        switch (mode) {
            case 0: {
                SettingsColoursThemesActivity activity = (SettingsColoursThemesActivity) this.activity;
                EditText editText = (EditText)view;
                DialogInterface dialog = (DialogInterface)data;
                // Surrounding whitespace is trimmed, so a name of only spaces counts as empty.
                String name = editText.getText().toString().trim();
                if (name.equals("")) {
                    String alertTitle = activity.getString(R.string.create_theme);
                    String msg = activity.getString(R.string.must_enter_name_for_new_theme);
                    new AlertDialog.Builder(activity).setTitle(alertTitle)
                            .setMessage(activity.getString(R.string.error_colon)+ " " + msg)
                            .setPositiveButton(android.R.string.yes, new DialogClickListener(3)).setIcon(R.drawable.warning)
                            .show();
                } else if (ForumUtils.findTheme(activity, name) != null) {
                    // The [newThemeName] placeholder in the message is replaced by the typed name;
                    // the name dialog stays open until the overwrite is confirmed, and cancelling
                    // leaves it open.
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.create_theme))
                            .setMessage(activity.getString(R.string.warning_overwrite_theme)
                                    .replace("[newThemeName]", name))
                            .setPositiveButton(activity.getString(R.string.yes_overwrite), new OverwriteThemeClickListener(activity, (AlertDialog) dialog, name)).setNegativeButton(activity.getString(R.string.cancel), new DialogClickListener(3)).setIcon(R.drawable.warning)
                            .show();
                } else {
                    // The theme is created before the dialog is dismissed.
                    activity.createTheme(name);
                    dialog.dismiss();
                }
                break;
            }
            default: {
                PostAdapter postAdapter = (PostAdapter)activity;
                ThreadItem item = (ThreadItem)data;
                // Swaps colours to highlight the view: the text takes the adapter's background
                // colour and the background takes the originator colour.
                view.setTextColor(postAdapter.backgroundColor);
                view.setBackgroundColor(postAdapter.originatorColor);
                ColorUpdateListener listener = new ColorUpdateListener(postAdapter, view);
                // The Handler is created on the clicking thread's looper and passed, with the
                // listener and a value of 1000, to a DelayedPost run on a new thread.
                Handler handler = new Handler();
                (new Thread(new DelayedPost(1000, handler, listener, 0L))).start();
                // Status information is shown through the adapter's context and application, using
                // the item's status.
                ForumUtils.showStatusInfo(postAdapter.context, postAdapter.application, item.status);
                break;
            }
        }
    }
}
