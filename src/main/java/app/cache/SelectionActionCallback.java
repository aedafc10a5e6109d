/*
 * Adds a copy-with-originator item to a TextView's text selection menu and copies the selected
 * text to the clipboard. For that item, the text is prefixed with the post's code and formatted
 * date. After copying, focus moves to the owner's parent view.
 */
package app.cache;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import app.model.ThreadItem;
import net.prinotix.forum.R;

public final class SelectionActionCallback implements ActionMode.Callback {
    public final PostContentLoader owner;
    public final ThreadItem post;
    public final TextView textView;

    public SelectionActionCallback(PostContentLoader owner, TextView textView, ThreadItem post) {
        this.owner = owner;
        this.textView = textView;
        this.post = post;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start. The custom items are added in
        // onPrepareActionMode instead.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Prepare runs again each time the mode is invalidated; the items are added only once.
        if (menu.findItem(R.id.copy_with_originator) == null) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.textselection, menu);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Both the system copy item and the custom item are handled here. Since this returns true
        // for them, the framework's own copy does not run.
        if (item.getItemId() == android.R.id.copy || item.getItemId() == R.id.copy_with_originator) {
            ClipboardManager clipboard = (ClipboardManager) this.owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            TextView textView = this.textView;
            int start = textView.getSelectionStart();
            int end = textView.getSelectionEnd();
            // The selection start can lie after its end when the selection is dragged backwards.
            // min and max order the two before substring, so start 9 and end 4 give substring(4,
            // 9).
            int min = Math.min(start, end);
            int max = Math.max(start, end);
            String text = textView.getText().toString().substring(min, max);
            if (item.getItemId() == R.id.copy_with_originator) {
                // Prefix the selection with its originator and date
                ThreadItem post = this.post;
                // For a post whose code is "abc", the copied text becomes "abc, " then the
                // formatted date, then "~#~", then the selection.
                text = post.code + ", " + ForumUtils.formatDate(post.date,true) + "~#~" + text;
            }
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
            this.owner.parentView.requestFocus();
            return true;
        }
        // Any other item returns false, so the framework handles it as usual.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
