/*
 * Opens a link in an external viewer when its badge image is tapped. It first sets the badge
 * border to the owner's highlight colour. It then hands a PendingAction to a DelayedPost run on a
 * new thread, which restores the border to this listener's colour.
 */
package app.cache;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.widget.BadgeImageView;

public final class LinkClickListener implements View.OnClickListener {
    public final PostContentLoader owner;
    public final int colour;
    public final String url;

    public LinkClickListener(PostContentLoader owner, String url, int colour) {
        this.owner = owner;
        this.url = url;
        this.colour = colour;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a BadgeImageView, or this cast throws ClassCastException.
        BadgeImageView view = (BadgeImageView) v;
        view.setBorderColour(this.owner.highlightColor);
        Uri uri = Uri.parse(this.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.owner.context.startActivity(intent);
        // Restore the border colour after a delay
        PendingAction action = new PendingAction(this, view);
        // The Handler is built here, on the clicking thread, so it binds that thread's looper
        // rather than the worker thread's.
        Handler handler = new Handler();
        DelayedPost delayed = new DelayedPost(1000, handler, action, 0L);
        new Thread(delayed).start();
    }
}
