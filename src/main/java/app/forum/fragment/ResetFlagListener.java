/*
 * When a result arrives, this callback clears the textSizeChanging flag on the owning thread list
 * fragment; it ignores the long and object arguments.
 */
package app.forum.fragment;

import app.callback.ResultCallback;

public final class ResetFlagListener implements ResultCallback {
    public final int kind;
    public final ThreadListFragment owner;

    public ResetFlagListener(ThreadListFragment threadListFragment, int i) {
        this.kind = i;
        this.owner = threadListFragment;
    }

    @Override
    public final void onResult(long j, Object obj) {
        // Kind 0 and every other kind lead to the same reset.
        switch (kind) {
            case 0:
                this.owner.textSizeChanging = false;
                return;
            default:
                this.owner.textSizeChanging = false;
                return;
        }
    }
}
