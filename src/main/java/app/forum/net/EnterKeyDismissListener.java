package app.forum.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

import net.prinotix.forum.activity.SettingsColoursThemesActivity;

/**
 * 66 is KeyEvent.KEYCODE_ENTER. Both down and up events are consumed, and every other key is left
 * to the dialog.
 */
public final class EnterKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        int zero = SettingsColoursThemesActivity.ZERO;
        // Consume the Enter key
        return keyCode == 66;
    }
}
