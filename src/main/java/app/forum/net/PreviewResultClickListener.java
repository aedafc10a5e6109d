/*
 * Closes PreviewPostActivity from one of its buttons, passing a result code chosen by mode: 0
 * returns 3, 1 returns 2 and any other mode returns 1. No data intent is attached, so the caller
 * can tell the buttons apart only by that code.
 */
package app.forum.net;

import android.app.Activity;
import android.view.View;

import net.prinotix.forum.activity.PreviewPostActivity;

public final class PreviewResultClickListener implements View.OnClickListener {
    public final int mode;
    public final PreviewPostActivity activity;

    public PreviewResultClickListener(PreviewPostActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Activity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.setResult(3, null);
                activity.finish();
                return;
            }
            case 1: {
                activity.setResult(2, null);
                activity.finish();
                return;
            }
            default: {
                activity.setResult(1, null);
                activity.finish();
                return;
            }
        }
    }
}
