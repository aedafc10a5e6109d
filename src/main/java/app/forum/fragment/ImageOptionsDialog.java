/*
 * Builds a titled list dialog of actions for one image, with a cancel button; item taps go to a
 * DialogItemClickListener that is handed this dialog, so it can read the public post, imageUrl,
 * imagePosition and postsFragment fields, which the creator must set, along with a non-null
 * context, before the dialog is shown.
 */
package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;
import app.model.DialogClickListener;
import app.model.ThreadItem;

public class ImageOptionsDialog extends DialogFragment {

    public ThreadItem post;
    public String imageUrl;
    public int imagePosition;
    public PostsFragment postsFragment;
    public Context context;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items;
        // The fourth item is added only when a post and a posts fragment are both set and the post
        // is pinned, so a pinned post with no postsFragment still gets three items.
        boolean pinnedPost = (post != null)
                && (postsFragment != null)
                && post.pinned;

        items = new String[pinnedPost ? 4 : 3];
        items[0] = context.getString(R.string.save_to_download_directory);
        items[1] = context.getString(R.string.view_original_image);
        items[2] = context.getString(R.string.share_image);

        if (pinnedPost) {
            items[3] = context.getString(R.string.show_large_images_for_this_post);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(context.getString(R.string.image));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogClickListener(4));
        builder.setItems(items, new DialogItemClickListener(this, 2));

        return builder.create();
    }
}
