/*
 * Handles the items of a post's pop-up menu, choosing an action by the numeric item id. Each
 * instance holds the adapter, activity and fragment, plus the row position and a post id. The
 * actions read the post either from the fragment's items or from the adapter's list at that
 * position. They cover text selection, status display, sharing, resetting and flagging, three
 * kinds of reply, an abuse report opened as a web address, editing and a login call. An id it does
 * not handle returns false, so the click is not consumed.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;

import app.cache.ForumUtils;
import app.model.AdManager;
import app.model.ThreadItem;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.fragment.PostsFragment;

/**
 * PostMenuListener responds to onMenuItemClick and performs the selected action.
 *
 */
public final class PostMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PostAdapter adapter;
    public final Activity activity;
    public final PostsFragment fragment;
    public final int position;
    /**
     * Used only by the abuse report and edit actions; the other actions identify the post by
     * position.
     */
    public final int postId;

    public PostMenuListener(PostAdapter adapter, Activity activity,
                            PostsFragment fragment, int position, int postId) {
        this.adapter = adapter;
        this.activity = activity;
        this.fragment = fragment;
        this.position = position;
        this.postId = postId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // select text
            case 9: {
                // Makes the post's text selectable, then focuses the first of its text views;
                // postTextViews must hold a non-empty list at this position.
                fragment.setPostSelectable(position, true);
                ArrayList list = (ArrayList) fragment.postTextViews.get(position);
                // give focus to the first view of the post
                ((View) list.get(0)).requestFocus();
                return true;
            }
            // show status
            case 12: {
                ForumUtils.showStatusInfo(adapter.context, adapter.application,
                        fragment.items.children.get(position).status);
                return true;
            }

            // share post
            case 13: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share post");
                final ThreadItem post = adapter.posts.get(position);
                // The pattern removes every bracketed run of one or more characters, so "Hi
                // [b]there[/b]" is shared as "Hi there"; an empty pair "[]" is kept.
                String stripped = post.location.replaceAll("\\[[^]]+\\]", "");
                intent.putExtra(Intent.EXTRA_TEXT, stripped);
                activity.startActivity(Intent.createChooser(intent, "Share post"));
                return true;
            }

            // select none
            case 10: {
                fragment.setPostSelectable(position, false);
                return true;
            }
            // reset post
            case 3: {
                PostAdapter.resetPost(fragment, position);
                return true;
            }
            // flag post
            case 1: {
                // The flag is set on the fragment's own item before showItems(true, null) is
                // called.
                fragment.items.children.get(position).flagged = true;
                fragment.showItems(true, null);
                return true;
            }
            // quick reply
            case 4: {
                // The three reply actions differ only in what they pass to openPostEditor. Quick
                // reply passes false and an empty quote, quote reply passes false with the post
                // text as the quote, and reply passes true with an empty quote. The originator
                // line is the author code, a comma and the formatted date.
                final ThreadItem post = fragment.items.children.get(position);
                String originator = post.code + ", "
                        + ForumUtils.formatDate(fragment.items.children.get(position).date, true);
                String subject = fragment.getPostIdAt(position);
                ForumUtils.openPostEditor(activity,
                        fragment, fragment.anchor, fragment.forumId, fragment.threadId, false,
                        subject, originator, "");
                return true;
            }
            // quote reply
            case 8: {
                final ThreadItem post = fragment.items.children.get(position);
                String originator = post.code + ", "
                            + ForumUtils.formatDate(fragment.items.children.get(position).date, true);
                String subject = fragment.getPostIdAt(position);
                ForumUtils.openPostEditor(activity,
                        fragment, fragment.anchor, fragment.forumId, fragment.threadId, false,
                        subject, originator, post.location);
                return true;
            }
            // reply
            case 11: {
                final ThreadItem post = fragment.items.children.get(position);
                String originator = post.code + ", "
                            + ForumUtils.formatDate(fragment.items.children.get(position).date, true);
                String subject = fragment.getPostIdAt(position);
                ForumUtils.openPostEditor(activity,
                        fragment, fragment.anchor, fragment.forumId, fragment.threadId, true,
                        subject, originator, "");
                return true;
            }
            // report abuse
            case 5: {
                int forumId = fragment.forumId;
                int postId = this.postId;
                int threadId = fragment.threadId;

                // The reason value sent is always 1.
                final int reason = 1;

                String baseUrl = activity.getString(R.string.repository_base_url)
                        + activity.getString(R.string.report_abuse_url);

                AdManager adManager = AdManager.getInstance();
                // The a parameter carries adManager.sku when pendingRemoval is set, and the text
                // "not logged in" otherwise.
                String username = adManager.pendingRemoval ? adManager.sku : "not logged in";

                // Only the username goes through Uri.encode, because the other values are ints.
                // With forum 4, post 17 and thread 9, the query is "?f=4&i=17&t=9&c=1&a=" followed
                // by the encoded name.
                Uri uri = Uri.parse(baseUrl + "?" + "f=" + forumId + "&" + "i=" + postId + "&"
                        + "t=" + threadId + "&" + "c=" + reason + "&" + "a=" + Uri.encode(username));

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return true;
            }
            // edit post
            case 7: {
                final ThreadItem post = fragment.items.children.get(position);
                String subject = fragment.getPostIdAt(position);
                String oldText = post.location;
                String path = fragment.anchor;

                int forumId = fragment.forumId;
                int threadId = fragment.threadId;

                // Opens the editor with the post's current title and text. REORDER_TO_FRONT brings
                // an editor already in the task forward instead of stacking a new one, and the
                // result returns with request code 0.
                Intent intent = new Intent(activity, CreateEditPostActivity.class);
                intent.putExtra("FORUM_TITLE", path);
                intent.putExtra("FORUM_ID", forumId);
                intent.putExtra("THREAD_ID", threadId);
                intent.putExtra("POST_ID", postId);
                intent.putExtra("RETRIEVE_PERSISTED", false);
                intent.putExtra("POST_TITLE", subject);
                intent.putExtra("POST_BODY", oldText);
                String originator = post.code + ", "
                            + ForumUtils.formatDate(fragment.items.children.get(position).date, true);
                intent.putExtra("POST_QUOTEORIGIN", originator);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(intent, 0);
                return true;
            }
            // show about info
            case 6: {
                ForumUtils.login (activity);
                return true;
            }
            default:
                return false;
        }
    }
}
