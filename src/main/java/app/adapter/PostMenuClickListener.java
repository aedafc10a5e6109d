package app.adapter;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.fragment.PostsFragment;

import app.model.AdManager;
import app.model.ThreadItem;
import app.model.TitledSection;

import app.cache.ForumUtils;

/**
 * Builds the popup menu for one post from its state and login state, then hands clicks to
 * PostMenuItemClickListener.
 */
public final class PostMenuClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final PostAdapter host;
    public final int position;
    public final ThreadItem post;

    public PostMenuClickListener(PostAdapter postAdapter, int position, ThreadItem item, ImageButton button) {
        this.host = postAdapter;
        this.position = position;
        this.post = item;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        PostAdapter postAdapter = this.host;
        // The adapter context must be an Activity, and postsFragment.items a TitledSection whose
        // children include position.
        Activity activity = (Activity) postAdapter.context;
        PostsFragment postsFragment = postAdapter.fragment;
        int postKind = this.post.kind;
        ArrayList arrayList = new ArrayList();
        // pendingRemoval alone selects between the posting items and the login item.
        boolean loggedIn = AdManager.getInstance().pendingRemoval;
        int index = this.position;
        if (loggedIn) {
            // Edit-draft is offered only when a draft exists for this forum and thread.
            if (CreateEditPostActivity.hasDraft(activity, postsFragment.forumId, postsFragment.threadId)) {
                arrayList.add(Integer.valueOf(11));
            }
            arrayList.add(Integer.valueOf(4));
            arrayList.add(Integer.valueOf(8));
            // Edit is offered only when the post's code equals AdManager's sku.
            if (((ThreadItem) ((TitledSection) postsFragment.items).children.get(index)).code.equals(AdManager.getInstance().sku)) {
                arrayList.add(Integer.valueOf(7));
            }
        } else {
            arrayList.add(Integer.valueOf(6));
        }
        // Exactly one of items 10 and 9 is added, chosen by hidden.
        if (((ThreadItem) ((TitledSection) postsFragment.items).children.get(index)).hidden) {
            arrayList.add(Integer.valueOf(10));
        } else {
            arrayList.add(Integer.valueOf(9));
        }
        // When flagged or images are enabled (default true), large images are offered only off
        // Wi-Fi for pinned posts; otherwise show-images only for read posts.
        if (((ThreadItem) ((TitledSection) postsFragment.items).children.get(index)).flagged || ForumUtils.getBooleanPreference(activity, "PostImagesEnabled", true)) {
            AdManager instance = AdManager.getInstance();
            FragmentActivity hostActivity = postsFragment.getActivity();
            instance.getClass();
            boolean isNetworkWifi = AdManager.isNetworkWifi(hostActivity);
            if (!isNetworkWifi && ((ThreadItem) ((TitledSection) postsFragment.items).children.get(index)).pinned) {
                arrayList.add(Integer.valueOf(3));
            }
        } else if (((ThreadItem) ((TitledSection) postsFragment.items).children.get(index)).read) {
            arrayList.add(Integer.valueOf(1));
        }
        // Items 12, 13 and 5 are always added, after all conditional ones.
        arrayList.add(Integer.valueOf(12));
        arrayList.add(Integer.valueOf(13));
        arrayList.add(Integer.valueOf(5));
        PopupMenu popupMenu = new PopupMenu(activity, this.button);
        Menu menu = popupMenu.getMenu();
        int size = arrayList.size();
        // Every item uses order 1, so the menu follows list order; values without a case are
        // skipped.
        for (int itemIndex = 0; itemIndex < size; itemIndex++) {
            switch ((Integer) arrayList.get(itemIndex)) {
                case 1:
                    menu.add(0, 1, 1, activity.getString(R.string.action_show_images_for_post));
                    break;
                case 3:
                    menu.add(0, 3, 1, activity.getString(R.string.action_show_large_images_for_post));
                    break;
                case 4:
                    menu.add(0, 4, 1, activity.getString(R.string.action_new_post_empty));
                    break;
                case 5:
                    menu.add(0, 5, 1, activity.getString(R.string.action_report_abuse));
                    break;
                case 6:
                    menu.add(0, 6, 1, activity.getString(R.string.action_login));
                    break;
                case 7:
                    menu.add(0, 7, 1, activity.getString(R.string.action_edit_post));
                    break;
                case 8:
                    menu.add(0, 8, 1, activity.getString(R.string.action_new_post_with_quote));
                    break;
                case 9:
                    menu.add(0, 9, 1, activity.getString(R.string.action_post_enable_text_select));
                    break;
                case 10:
                    menu.add(0, 10, 1, activity.getString(R.string.action_post_enable_clickable_links));
                    break;
                case 11:
                    menu.add(0, 11, 1, activity.getString(R.string.action_edit_draft_post));
                    break;
                case 12:
                    menu.add(0, 12, 1, activity.getString(R.string.action_view_originator_profile));
                    break;
                case 13:
                    menu.add(0, 13, 1, activity.getString(R.string.action_share_post));
                    break;
                default:
                    break;
            }
        }
        // index and postKind are captured now, so the handler acts on the post that was tapped.
        popupMenu.setOnMenuItemClickListener(new PostMenuItemClickListener(postAdapter, activity, postsFragment, index, postKind));
        popupMenu.show();
    }
}
