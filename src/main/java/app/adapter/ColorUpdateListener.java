/*
 * Recolors one TextView with the text and background colors of the PostAdapter it was built with
 * whenever this ResultCallback fires.
 */
package app.adapter;

import android.widget.TextView;

import app.callback.ResultCallback;

public final class ColorUpdateListener implements ResultCallback {
    public final PostAdapter holder;
    public final TextView textView;

    public ColorUpdateListener(PostAdapter postAdapter, TextView textView2) {
        this.holder = postAdapter;
        this.textView = textView2;
    }

    /**
     * Both arguments are ignored. The colors are read from the adapter when the callback runs, so
     * it picks up whatever values the adapter holds at that moment.
     */
    @Override
    public final void onResult(long value, Object result) {
        this.textView.setTextColor(this.holder.originatorColor);
        this.textView.setBackgroundColor(this.holder.backgroundColor);
    }
}
