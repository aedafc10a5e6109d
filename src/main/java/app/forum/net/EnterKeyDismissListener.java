package app.forum.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Both the down and the up event of the Enter key are consumed, and every other key is left
 * to the dialog.
 */
public final class EnterKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Consume the Enter key
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
