/*
 * A ResultCallback that, depending on its kind, either clears a BitmapCache's dirty flag or
 * rebuilds a DrawerMenuController's menu.
 */
package app.cache;

import app.callback.ResultCallback;

public final class ResetCallback implements ResultCallback {
    public final int kind;
    public final Object target;

    public ResetCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(long elapsed, Object extra) {
        // Kind 0 expects a BitmapCache target, which marks its trim as finished. Any other kind
        // casts target to DrawerMenuController, so a mismatched pair throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ((BitmapCache) this.target).dirty = false;
                break;
            }
            default: {
                ((DrawerMenuController) this.target).setupMenu();
                break;
            }
        }
    }
}
