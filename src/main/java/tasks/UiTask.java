/*
 * Carries one post's prepared text, its view and its loader from the code that builds it to run(),
 * which applies them to the view in one step.
 */
package tasks;

import android.text.SpannableStringBuilder;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;

import app.cache.PostContentLoader;
import app.cache.SelectionActionCallback;
import app.model.ThreadItem;

import net.prinotix.forum.ui.FontTextView;

/**
 * Puts a post's rendered text into its view on the UI thread. Kind 1, the only kind, shows the
 * links in the loader's link colour, keeps the post's selectable state, as
 * PostsFragment.setPostSelectable sets it, and gives a selection the copy-with-originator action.
 */
public final class UiTask implements Runnable {
    /**
     * Supplies the link colour and is handed to the selection callback.
     */
    public final PostContentLoader owner;
    public final FontTextView view;
    public final SpannableStringBuilder text;
    public final ThreadItem post;

    public UiTask(PostContentLoader owner, FontTextView view, SpannableStringBuilder text,
            ThreadItem post, int kind) {
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.post = post;
    }

    @Override
    public void run() {
        view.setText(text);
        view.setLinkTextColor(owner.linkColor);
        // hidden is the post's selectable flag: selectable text takes arrow-key movement, and
        // otherwise the links stay clickable.
        view.setTextIsSelectable(post.hidden);
        view.setMovementMethod(post.hidden ? ArrowKeyMovementMethod.getInstance()
                : LinkMovementMethod.getInstance());
        // A new callback on every run ties the selection actions to this view and post.
        view.setCustomSelectionActionModeCallback(new SelectionActionCallback(owner, view, post));
    }
}
