package app.forum.fragment;

import app.callback.ResultCallback;

/**
 * Both kinds clear loadingInProgress once showItems reports back. This reopens the text-size
 * actions that set the flag.
 */
public final class FlagResetCallback implements ResultCallback {

    public final int kind;
    public final LiveUpdatesIndexFragment owner;

    public FlagResetCallback(LiveUpdatesIndexFragment liveUpdatesIndexFragment, int i) {
        this.kind = i;
        this.owner = liveUpdatesIndexFragment;
    }

    @Override
    public final void onResult(long j, Object obj) {
        switch (this.kind) {
            case 0 :
                this.owner.loadingInProgress = false;
                return;
            default :
                this.owner.loadingInProgress = false;
                return;
        }
    }
}
