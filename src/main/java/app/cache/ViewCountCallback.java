/*
 * Shows a thread's view count in a dialog once a matching request finishes, or an error with a
 * retry button when the result is null. A relayout is forced after each change of visibility.
 */
package app.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback.ResultCallback;
import app.dialog.DialogDismissListener;
import net.prinotix.forum.R;

/**
 * Fills the view-count dialog when a request finishes. Results whose id is not
 * ForumUtils.viewCountRequestId are ignored, so an older request cannot overwrite the dialog.
 */
public final class ViewCountCallback implements ResultCallback {
    public final View root;
    public final AlertDialog dialog;
    public final Context context;
    public final int sourceId;
    public final int targetId;

    public ViewCountCallback(View root, AlertDialog dialog, Context context, int sourceId, int targetId) {
        this.root = root;
        this.dialog = dialog;
        this.context = context;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    @Override
    public final void onResult(long id, Object result) {
        if (ForumUtils.viewCountRequestId == id) {
            // The loading views are hidden whether or not the request succeeded.
            root.findViewById(R.id.loading_message).setVisibility(View.GONE);
            root.findViewById(R.id.loading_spinner).setVisibility(View.GONE);
            root.findViewById(R.id.loading_message_text).setVisibility(View.GONE);
            // Hiding three views changes the dialog's size, so layout is redone and the view
            // redrawn.
            root.forceLayout();
            root.invalidate();
            root.requestLayout();
            if (result == null) {
                // A null result is the failure signal; the retry button's listener is built with
                // this callback.
                root.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                ((Button) root.findViewById(R.id.error_contacting_server_retry_button)).setOnClickListener(new DialogDismissListener(2, this));
            } else {
                // A non-null result must be an Integer, or the cast throws ClassCastException.
                // Example: 42 gives "This thread has been viewed 42 times."
                int viewCount = (Integer) result;
                TextView messageView = (TextView) root.findViewById(R.id.thread_view_count_message);
                String message = "This thread has been viewed " + viewCount + " times.";
                messageView.setText(message);
                root.findViewById(R.id.thread_view_count_heading).setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                // The heading and message appear only on success and are followed by another
                // relayout and redraw.
                root.refreshDrawableState();
                root.requestLayout();
                root.forceLayout();
                root.invalidate();
            }
        }
    }
}
