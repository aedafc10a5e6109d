/*
 * Renders a post preview once its load finishes. The items given at construction are added as
 * views into the container, coloured with the theme's text colour, and the loading message is
 * swapped for the post list and buttons. The callback's start time and result are not read, so any
 * completion shows the same items.
 */
package app.forum.net;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.adapter.PostAdapter;
import app.cache.ForumUtils;
import app.callback.ResultCallback;
import net.prinotix.forum.activity.PreviewPostActivity;

public final class PreviewPostLoadListener implements ResultCallback {
    public final PreviewPostActivity activity;
    public final LinearLayout container;
    public final ArrayList items;

    public PreviewPostLoadListener(PreviewPostActivity activity, LinearLayout container, ArrayList items) {
        this.activity = activity;
        this.container = container;
        this.items = items;
    }

    @Override
    public final void onResult(long startTime, Object result) {
        PreviewPostActivity activity = this.activity;
        activity.getClass();
        int textColour = ForumUtils.getTextColour(activity);
        PostAdapter.addViews(null, container, this.items, 0, null, textColour);
        activity.loadingMessage.setVisibility(View.GONE);
        activity.postListWrapper.setVisibility(View.VISIBLE);
        activity.buttonWrapper.setVisibility(View.VISIBLE);
    }
}
