/*
 * A ResultCallback that does one of two actions, chosen by its constructor. Kind 0 pins a post and
 * adds a tag to it. Kind 1 resets a badge's border to a listener's colour.
 */
package app.cache;

import android.view.View;

import app.model.ThreadItem;
import app.callback.ResultCallback;
import app.widget.BadgeImageView;

public final class PendingAction implements ResultCallback {
    public final int kind;
    public final Object target;
    public final Object value;

    public PendingAction(ThreadItem post, String feature) {
        this.kind = 0;
        this.target = post;
        this.value = feature;
    }

    public PendingAction(LinkClickListener listener, View view) {
        this.kind = 1;
        this.value = listener;
        this.target = view;
    }

    @Override
    public void onResult(long elapsed, Object extra) {
        // target and value hold different types per kind, so each branch's casts rely on the
        // pairing set by the constructors. Any kind other than 0 is treated as the border reset.
        switch (this.kind) {
            case 0: {
                ThreadItem post = (ThreadItem) this.target;
                post.pinned = true;
                // value is the feature string passed to the ThreadItem constructor. tags must be
                // non-null here.
                post.tags.add((String) this.value);
                break;
            }
            default: {
                BadgeImageView view = (BadgeImageView) this.target;
                view.setBorderColour(((LinkClickListener) this.value).colour);
                break;
            }
        }
    }
}
