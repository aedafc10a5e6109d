/*
 * Consumes Enter key events in a dialog by returning true; every other key returns false and
 * passes on.
 */
package app.cache;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class EnterKeyListener implements DialogInterface.OnKeyListener
{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;//we handle it!
    }
}
