/*
 * Handles the positive button of a post-editor confirmation dialog: mode 0 discards the whole
 * draft and closes the editor, and any other mode only empties the body.
 */
package app.forum.net;

import android.content.Context;
import android.content.DialogInterface;

import net.prinotix.forum.activity.CreateEditPostActivity;

public final class ClearBodyClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    final public CreateEditPostActivity activity;
    public ClearBodyClickListener(final CreateEditPostActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final CreateEditPostActivity activity;
        switch (this.mode) {
            case 0:
                activity = this.activity;
                activity.subject.setText("");
                activity.body.setText("");
                // Clearing the stored draft and resetting draftSaved before finish means a later
                // editor finds no draft to restore.
                activity.getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE).edit().clear().apply();
                activity.draftSaved = false;
                activity.finish();
                break;
            default:
                activity = this.activity;
                // The subject and the stored draft are kept, and focus returns to the emptied
                // body.
                activity.body.setText("");
                activity.body.requestFocus();
        }

    }
}
