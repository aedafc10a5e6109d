/*
 * Renders one list row per post, showing its title, author, a priority card image, date, body,
 * optional signature, footer and an actions button. Body and signature content is not built here:
 * it arrives as ready-made views in two parallel lists indexed by row position. addViews moves
 * those views into the row's containers and groups runs of consecutive badge images into a flow
 * layout. Colours and text sizes are read once in the constructor and reused for every row.
 * resetPost is a static helper that removes a post's cached badge images and calls the fragment's
 * showItems, and each row's actions button gets a fresh listener bound to that row's position and
 * post.
 */
package app.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.c1_2;

import java.util.ArrayList;
import java.util.List;

import app.cache.BitmapCache;
import app.cache.CachedImage;
import app.cache.ForumUtils;
import app.model.ThreadItem;
import app.forum.net.ThemeDialogClickListener;
import app.widget.BadgeImageView;
import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.ui.FlowLayout;

/**
 * PostAdapter shows post nodes and updates the display.
 *
 */
public final class PostAdapter extends ArrayAdapter<ThreadItem> {
    public final Application application;
    public final Context context;
    public final LayoutInflater inflater;
    public final List<ThreadItem> posts;
    public final PostsFragment fragment;

    public final int originatorColor;
    public final int dateColor;
    public final int titleColor;
    public final int bodyTextColor;
    public final int signatureBorderColor;
    public final int backgroundColor;
    public final int tintColor;

    // these ArrayLists are indexed by position in list/grid, and each element is an ArrayList
    // that contains the top level child views of View corresponding to the item
    public final ArrayList bodyViews;
    public final ArrayList signatureViews;

    /**
     * A single drawable instance is set as the title background on every row.
     */
    public final GradientDrawable borderDrawable;

    public final float originatorSize;
    public final float dateSize;
    public final float titleSize;

    public PostAdapter(Application application, final Context context,
                       PostsFragment fragment, int resourceId, List<ThreadItem> posts,
                       final ArrayList bodyViews,
                       final ArrayList signatureViews
    ) {
        super(context, resourceId, posts);

        this.posts = posts;
        this.bodyViews = bodyViews;
        this.signatureViews = signatureViews;
        this.application = application;
        this.context = context;
        this.fragment = fragment;

        inflater = LayoutInflater.from(context);

        originatorColor = ForumUtils.getPostOriginatorColour(context);
        dateColor = ForumUtils.getSubtitleColour(context);
        bodyTextColor = ForumUtils.getTextColour(context);
        backgroundColor = ForumUtils.getBackgroundColour(context);
        signatureBorderColor = ForumUtils.getSeparatorColour(context);
        titleColor = ForumUtils.getPostTitleTextColour(context);

        // set white on dark themes, otherwise body text color
        float[] hsv = {0, 0, 0};
        Color.colorToHSV(bodyTextColor, hsv);

        // Example: grey body text 0x333333 has a value of 0.2, so the tint becomes white; light
        // grey 0xEEEEEE has a value of about 0.93, so the tint is the body text colour itself.
        if (hsv[2] < 0.7) {
            tintColor = Color.WHITE;
        } else {
            tintColor = bodyTextColor;
        }

        int borderColor = ForumUtils.getPostTitleBackgroundColour(context);
        borderDrawable = ForumUtils.createGradientDrawable(borderColor, 3, 3);

        float baseTextSize = ForumUtils.getPostTextSize(context);

        // Each size has a floor of 6. A base of 20 gives 20, 16 and 14, while a base of 8 gives 8,
        // 6.4 and 6, the title being raised from 5.6.
        originatorSize = (float) Math.max(baseTextSize, 6.0);
        dateSize = (float) Math.max(0.8 * baseTextSize, 6.0);
        titleSize = (float) Math.max(0.7 * baseTextSize, 6.0);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row selectable or clickable as a list item,
        // so all interaction goes through the listeners on views inside the row.
        return false;
    }

    /**
     * Rebuilds layout from the views stored for position in viewsArrayList; the list for that
     * position must exist. Every entry that is not a BadgeImageView is cast to TextView, so the
     * list may hold only those two kinds. Example: text, image, image, text, image becomes text,
     * then a flow layout holding the two images, then text, then the last image added directly.
     */
    public static void addViews(ThreadItem post,
            LinearLayout layout, final ArrayList viewsArrayList, int position, ViewGroup parent,
            int bodyTextColor) {
        // Clearing first lets a recycled row be refilled without keeping views from the position
        // it showed before.
        layout.removeAllViews();

        FlowLayout flowLayoutBlocks = null;

        int n = ((ArrayList) viewsArrayList.get(position)).size();

        for (int i = 0; i < n; ++i) {
            View view = (View) ((ArrayList) viewsArrayList.get(position)).get(i);

            if (view instanceof BadgeImageView) {
                if (post != null) {
                    // post.read ends up true exactly when at least one badge image is placed;
                    // getView clears it just before calling here.
                    post.read = true;
                }

                BadgeImageView badgeImageView = (BadgeImageView) view;
                badgeImageView.setPadding(0, 3, 0, 3);

                // if more than 1 image and it's the first of them
                if (flowLayoutBlocks == null && i < (n - 1)
                        && ((ArrayList) viewsArrayList.get(position)).get(i+1) instanceof BadgeImageView) {
                    // A flow layout is opened only at the start of a run of two or more images.
                    // Later images in the run join it because flowLayoutBlocks is then non-null.
                    flowLayoutBlocks = new FlowLayout(parent.getContext());
                    flowLayoutBlocks.horizontalSpacing = 5;
                    flowLayoutBlocks.verticalSpacing = 5;

                    flowLayoutBlocks.setLongClickable(true);
                    flowLayoutBlocks.setLayoutParams(
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                    layout.addView(flowLayoutBlocks);
                }

                if (flowLayoutBlocks != null) {
                    // A view can belong to only one parent, and adding one that already has a
                    // parent throws, so each stored view is first detached from wherever it was
                    // last shown.
                    if (view.getParent() instanceof ViewGroup) {
                        ViewGroup viewParent = (ViewGroup) view.getParent();
                        viewParent.removeView(view);
                    }

                    flowLayoutBlocks.addView(view);
                }
                else {
                    if (view.getParent() instanceof ViewGroup) {
                        ViewGroup viewParent = (ViewGroup) view.getParent();
                        viewParent.removeView(view);
                    }

                    layout.addView(view);
                }
            } // end if
            else {
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup viewParent = (ViewGroup) view.getParent();
                    viewParent.removeView(view);
                }

                // A non-image ends the current run, so the next image either starts a new flow
                // layout or stands alone.
                flowLayoutBlocks = null;

                TextView textView = (TextView) view;

                // Text views whose text equals the empty string are detached but not re-added, so
                // they take no space.
                if (!textView.getText().equals("")) {
                    layout.addView(view);
                    textView.setTextColor(bodyTextColor);
                }
            }

            if (view instanceof BadgeImageView) {
                BadgeImageView badgeImageView = (BadgeImageView) view;
                // load runs after the view is placed, for standalone images and those inside a
                // flow layout alike.
                badgeImageView.load();
            }
        }
    }

    /**
     * Clears the tags of the post at position. Before that, it removes each tag's entry from
     * bitmapsByUrl and subtracts that entry's cacheBytes from totalBytes, so the byte count stays
     * in step; tags with no cached entry are skipped. The post is also marked locked and unpinned
     * before showItems(true, null) is called.
     */
    public static void resetPost(PostsFragment fragment, int position) {
        fragment.items.children.get(position).locked = true;
        fragment.items.children.get(position).pinned = false;

        final BitmapCache bitmapCache = BitmapCache.getInstance(fragment.getActivity());

        // remove badge images from cache for the original post and load images again
        final ArrayList<String> tagsList = fragment.items.children.get(position).tags;
        final int tagCnt = tagsList.size();

        for (int iTag = 0; iTag < tagCnt; ++iTag) {
            final String tag = tagsList.get(iTag);

            CachedImage cachedImage = (CachedImage) bitmapCache.bitmapsByUrl.remove(tag);

            if (cachedImage != null) {
                bitmapCache.totalBytes -= cachedImage.cacheBytes;
            }
        }

        // Clearing happens after the loop because the loop reads this same list through tagsList.
        fragment.items.children.get(position).tags.clear();

        fragment.showItems(true, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.post_list_item, parent, false);
            // A freshly inflated row gets list layout params: full width, with height taken from
            // its content.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        else {
            view = convertView;
        }

        view.setBackgroundColor(backgroundColor);

        ThreadItem post = posts.get(position);

        if (post != null) {
            // Reset before the body is laid out; addViews sets it back to true if it places a
            // badge image.
            post.read = false;

            TextView titleView = (TextView) view.findViewById(R.id.post_title);

            if (titleView != null) {
                titleView.setText(post.name);
                titleView.setTextColor(titleColor);
                titleView.setTextSize(titleSize);
                titleView.setBackgroundDrawable(borderDrawable);
            }

            TextView originatorView = (TextView) view.findViewById(R.id.post_originator);

            if (originatorView != null) {
                originatorView.setText(post.code);
                originatorView.setTextColor(originatorColor);
                originatorView.setTextSize(originatorSize);

                // A new listener on each bind, so a recycled row's originator view is tied to the
                // post it now shows.
                originatorView.setOnClickListener(
                        new ThemeDialogClickListener(this, originatorView, post, 1));
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.post_card);
            int priority = post.priority;

            // Priority 1 hides the card. Any other priority goes through c1_2.ordinal: ordinals 1
            // to 3 choose the yellow, red and black card bitmaps, while 0 or any other value sets
            // no bitmap but still makes the view visible.
            if (priority == 1) {
                imageView.setVisibility(View.GONE);
            }
            else {
                switch (c1_2.ordinal(priority)) {
                    default:
                    case 0:
                        break;
                    case 1:
                        imageView.setImageBitmap(
                                BitmapCache.getInstance(context).loadResourceBitmap(context.getResources(),
                                        R.drawable.yellow_card));
                        break;
                    case 2:
                        imageView.setImageBitmap(
                                BitmapCache.getInstance(context).loadResourceBitmap(context.getResources(),
                                        R.drawable.red_card));
                        break;
                    case 3:
                        imageView.setImageBitmap(
                                BitmapCache.getInstance(context).loadResourceBitmap(context.getResources(),
                                        R.drawable.black_card));
                        break;
                }

                imageView.setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) view.findViewById(R.id.post_date);

            int textColor;
            float textSize;

            textColor = dateColor;
            textSize = dateSize;

            if (textView != null) {
                textView.setText(ForumUtils.formatDate(post.date, true));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
            }

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.post_body);

            if (layout != null) {
                addViews(post, layout, bodyViews, position, parent, bodyTextColor);
            }

            LinearLayout signatureBorder = (LinearLayout) view.findViewById(R.id.post_signature_border);

            // deal with signatures
            LinearLayout signatureLayout = (LinearLayout) view.findViewById(R.id.post_signature);

            // An empty signatureViews hides the signature and its border on every row. Otherwise
            // the list for this position must exist, and its size decides whether that row shows a
            // signature.
            if (signatureViews.size() > 0) {
                if (((ArrayList) signatureViews.get(position)).size() == 0) {
                    signatureLayout.setVisibility(View.GONE);
                    signatureBorder.setVisibility(View.GONE);
                }
                else {
                    signatureLayout.setVisibility(View.VISIBLE);

                    addViews(post, signatureLayout, signatureViews, position, parent, bodyTextColor);

                    signatureBorder.setBackgroundColor(signatureBorderColor);
                    signatureBorder.setVisibility(View.VISIBLE);
                }
            }
            else {
                signatureLayout.setVisibility(View.GONE);
                signatureBorder.setVisibility(View.GONE);
            }

            TextView infoBar = (TextView) view.findViewById(R.id.post_footer);
            String infoText = post.extra;

            if (infoBar != null) {
                // The footer is shown only when extra is non-empty, and it uses the date colour
                // and size.
                if (infoText.equals("")) {
                    infoBar.setVisibility(View.GONE);
                }
                else {
                    infoBar.setText(post.extra);
                    infoBar.setTextColor(dateColor);
                    infoBar.setTextSize(dateSize);
                    infoBar.setVisibility(View.VISIBLE);
                }
            }

            ImageButton actionsButton = (ImageButton) view.findViewById(R.id.post_actions);

            // With a white tint, no filter is set, so the button keeps its own colours.
            if (tintColor != Color.WHITE) {
                actionsButton.setColorFilter(tintColor);
            }

            // A new PostMenuClickListener on each bind ties the button to this row's current
            // position and post.
            actionsButton.setOnClickListener(
                    new PostMenuClickListener(this, position, post, actionsButton));
        }

        return view;
    }
}
