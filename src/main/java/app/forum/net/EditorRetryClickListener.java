/*
 * Click handler for post-editor buttons: mode 0 recreates the editor activity, and any other mode
 * submits the post.
 */
package app.forum.net;

import android.view.View;

import net.prinotix.forum.activity.CreateEditPostActivity;

public final class EditorRetryClickListener implements View.OnClickListener
{
    public final int mode;
    public final CreateEditPostActivity activity;
    public EditorRetryClickListener(final CreateEditPostActivity activity, final int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View ignored)
    {
        switch (this.mode) {
            case 0:
                // Recreating the activity runs its whole setup again instead of repeating a single
                // request.
                activity.recreate();
                break;
            default:
                activity.submitPost();
        }
    }
}
