/*
 * Dialog click listener whose which value, fixed at construction, picks the action: 0 and 1 cancel
 * the dialog, 2 dismisses it, and 3 or any other value does nothing; the clicked button is
 * ignored.
 */
package app.model;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int which;

    public DialogClickListener(final int which) {

        this.which = which;
    }

    private final void
    handleClick(
            final DialogInterface dialog,
            final int button
    ) {

        switch (which) {

            case 0:

                dialog.cancel();

                break;




            case 1:

                dialog.cancel();

                break;




            case 2:

                dialog.dismiss();

                break;



            case 3:

                break;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {

        handleClick(dialog, button);
    }
}
