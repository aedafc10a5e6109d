/*
 * Handles a dialog button click by an integer mode fixed at construction. Some modes ignore the
 * click, most cancel the dialog, and modes 12 and 13 clear a pending request id in ForumUtils
 * before dismissing.
 */
package app.tasks2;

import android.content.DialogInterface;

import app.cache.ForumUtils;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogCancelListener(final int mode){
        this.mode = mode;
    }

    /**
     * Shared instance in mode 0, which falls into the no-op branch.
     */
    static public final DialogCancelListener INSTANCE = new DialogCancelListener(0);

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // Modes not listed, including negative ones, do nothing.
        switch (mode){
            case 0:
            case 1:
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.cancel();
                return;
            case 4:
                dialogInterface.cancel();
                return;
            case 5:
                dialogInterface.cancel();
                return;
            case 6:
                dialogInterface.cancel();
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                dialogInterface.cancel();
                return;
            case 10:
                dialogInterface.cancel();
                return;
            case 11:
                dialogInterface.cancel();
                return;
            case 12:
                // Setting -1 clears the stored request id. Dismiss rather than cancel means any
                // OnCancelListener on the dialog is not run.
                ForumUtils.viewCountRequestId = -1L;
                dialogInterface.dismiss();
                return;
            case 13:
                ForumUtils.profileRequestId = -1L;
                dialogInterface.dismiss();
                return;
        }
    }
}
