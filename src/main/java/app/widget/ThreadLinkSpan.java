/*
 * onClick replaces the inherited browser behaviour and never calls super, so a tap outside
 * MainActivity does nothing.
 */
package app.widget;

import android.content.Context;
import android.view.View;

import net.prinotix.forum.activity.MainActivity;

/**
 * A link to a thread of this forum. A tap opens the thread in the app's posts page instead of the
 * browser. Links whose ids could not be read carry -1 and do nothing.
 */
public final class ThreadLinkSpan extends UrlSpan {
    /**
     * Set by whoever builds the span. The constructor leaves both fields at 0, so only an explicit
     * -1 disables the tap.
     */
    public int forumId;
    public int threadId;

    public ThreadLinkSpan(String url, int textColour, int backgroundColour) {
        super(url, textColour, backgroundColour);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        // Only the main activity has the posts page that a thread opens in.
        if (threadId != -1 && context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            // Both ids are passed as stored, with no check on forumId.
            activity.openPostsForThread(forumId, threadId);
            activity.showPosts();
        }
    }
}
