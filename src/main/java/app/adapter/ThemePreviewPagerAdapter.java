/*
 * Pages one inflated preview per Theme in themes. instantiateItem inflates theme_preview_page,
 * paints its background, each sample text and every tagged separator in that theme's colours, and
 * then adds the page to the container. destroyItem removes that same view, and isViewFromObject
 * compares identity, so the page view is itself the key the pager keeps. Every colour comes from
 * the Theme object and not from the saved settings, so a theme can be previewed before it is
 * applied.
 */
package app.adapter;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import net.prinotix.forum.R;

import app.cache.ForumUtils;
import app.model.Theme;

/**
 * The theme preview pages: one page per Theme, showing a sample forum, thread, post and live
 * updates title drawn in that theme's colours. Unlike ForumPagerAdapter it pages views, not
 * fragments.
 */
public final class ThemePreviewPagerAdapter extends PagerAdapter {
    public final Application application;
    public final FragmentActivity activity;
    public final ArrayList themes;

    public ThemePreviewPagerAdapter(Application application, FragmentActivity activity, ArrayList themes) {
        this.application = application;
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public final int getCount() {
        // One page per list entry; an empty list gives a pager with no pages.
        return this.themes.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Theme theme = (Theme) this.themes.get(position);
        // The page is inflated with attachToRoot false, so it joins the container only through the
        // addView below, once it is fully coloured.
        View page = LayoutInflater.from(this.activity).inflate(R.layout.theme_preview_page, container, false);
        page.setBackgroundColor(theme.backgroundColour);
        // The banner gets its text colour first, then a gradient of the banner background colour
        // with 3 px corners, chained onto the returned TextView.
        colourText(page, R.id.preview_banner, theme.bannerTextColour)
                .setBackgroundDrawable(ForumUtils.createGradientDrawable(theme.bannerBackgroundColour, 3, 3));
        colourText(page, R.id.preview_forum_title, theme.forumTitleColour);
        colourText(page, R.id.preview_subtitle, theme.subtitleColour);
        colourText(page, R.id.preview_thread_title, theme.threadTitleColour);
        colourText(page, R.id.preview_thread_originator, theme.threadOriginatorColour);
        colourText(page, R.id.preview_thread_new_posts, theme.threadNewPostIndicator);
        // The post title sample pairs the post title text colour with its own background colour,
        // as a post header would look.
        colourText(page, R.id.preview_post_title, theme.postTitleTextColour).setBackgroundColor(theme.postTitleBackgroundColour);
        colourText(page, R.id.preview_post_originator, theme.postOriginatorColour);
        colourText(page, R.id.preview_post_text, theme.textColour);
        colourText(page, R.id.preview_hyperlink, theme.hyperlinkColour);
        // The highlighted sample keeps the normal text colour and only changes its background to
        // the highlight colour.
        colourText(page, R.id.preview_highlighted, theme.textColour).setBackgroundColor(theme.highlightColour);
        colourText(page, R.id.preview_live_updates_title, theme.liveUpdatesTitleColour);
        // findSeparators walks the whole page tree, so every line tagged narrow_horizontal_border
        // is coloured, however deeply it is nested.
        for (View separator : ForumUtils.findSeparators(page)) {
            separator.setBackgroundColor(theme.separatorColour);
        }
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the TextView so that a caller can chain a background change onto it.
     */
    private static TextView colourText(View page, int id, int colour) {
        TextView text = (TextView) page.findViewById(id);
        text.setTextColor(colour);
        return text;
    }
}
