/*
 * Binds thread rows from DatedRecord values. getView reuses the row or inflates thread_list_item,
 * gives it a fresh pressed and idle background, and fills six text views from the record at that
 * position. name is the title, code the originator, status the reply count, extra the view count,
 * date the last activity and kind the bookmark key. The unread count is stored in rank before the
 * title is styled, because both the bold title and the new posts line read it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.prinotix.forum.R;

import app.cache.BookmarkCache;
import app.cache.ForumUtils;
import app.display.DisplayUtils;
import app.model.DatedRecord;
import app.model.Range;

/**
 * Thread rows with title, new posts, originator, replies, latest date and views, in the font of
 * the Font setting. Each bind sets
 * the thread's rank to its number of unread posts from the bookmarks, which is where
 * MainActivity opens it. Colours, sizes and the two row settings are read once here, so setting
 * changes need a new adapter.
 */
public final class ThreadListAdapter extends ArrayAdapter {
    /**
     * The same list that was given to the base adapter, so positions match getCount.
     */
    public final List items;
    public final int titleColor;
    public final int originatorColor;
    public final int newPostsColor;
    public final int subtitleColor;
    public final int backgroundColor;
    public final int pressedColor;
    public final float titleTextSize;
    public final float subtitleTextSize;
    public final Typeface typeface;
    public final boolean showNewPosts;
    public final boolean showViewCount;
    public final BookmarkCache bookmarks;

    /**
     * resource is passed only to the base adapter; getView always inflates thread_list_item
     * itself.
     */
    public ThreadListAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        this.items = list;
        this.titleColor = ForumUtils.getThreadTitleColour(context);
        this.originatorColor = ForumUtils.getThreadOriginatorColour(context);
        this.newPostsColor = ForumUtils.getThreadNewPostColour(context);
        this.subtitleColor = ForumUtils.getSubtitleColour(context);
        this.backgroundColor = ForumUtils.getBackgroundColour(context);
        this.pressedColor = ForumUtils.getHighlightColour(context);
        // Same sizes as the forum rows: the title 1.25x and the subtitle 0.8x the scaled size,
        // neither below 6.
        double size = ForumUtils.getThreadsTextSize(context) * DisplayUtils.getTextScale(context);
        this.titleTextSize = (float) Math.max(1.25d * size, 6.0d);
        this.subtitleTextSize = (float) Math.max(0.8d * size, 6.0d);
        DisplayUtils.loadFonts(context);
        this.typeface = DisplayUtils.fonts.getTypeface();
        // Both row settings default to true when they were never stored.
        this.showNewPosts = ForumUtils.getBooleanPreference(context, "NewPostsInThreadIndicator", true);
        this.showViewCount = ForumUtils.getBooleanPreference(context, "ShowViewCount", true);
        this.bookmarks = BookmarkCache.getInstance(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row = view;
        // A recycled row is reused as it is, so every field below is set again on each bind.
        if (view == null) {
            row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thread_list_item, viewGroup, false);
        }
        // The pressed entry must stay ahead of the WILD_CARD fallback, as the first match wins.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.pressedColor));
        stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(this.backgroundColor));
        row.setBackgroundDrawable(stateListDrawable);
        DatedRecord thread = (DatedRecord) this.items.get(position);
        // A null entry returns the row with only its background set.
        if (thread == null) {
            return row;
        }
        // status holds the replies, so the thread has status + 1 posts. A bookmark's length is the
        // number of posts read; with no bookmark every post is new.
        int posts = thread.status + 1;
        Range bookmark = this.bookmarks.load(thread.kind);
        // 12 replies make 13 posts. A bookmark of length 10 leaves 3 unread, and a bookmark longer
        // than the thread, such as 15, is clamped to 0 instead of going negative.
        thread.rank = bookmark == null ? posts : Math.max(posts - bookmark.length, 0);

        TextView title = (TextView) row.findViewById(R.id.thread_title);
        title.setText(thread.name);
        title.setTextColor(this.titleColor);
        title.setTextSize(this.titleTextSize);
        // Threads with unread posts have a bold title.
        title.setTypeface(this.typeface, thread.rank > 0 ? Typeface.BOLD : Typeface.NORMAL);

        TextView newPosts = (TextView) row.findViewById(R.id.thread_new_posts);
        // GONE rather than INVISIBLE, so a row without new posts leaves no gap where that line
        // would be.
        if (this.showNewPosts && thread.rank > 0) {
            // The string resource holds a literal [x] that is replaced with the count, as with the
            // replies and views lines below.
            newPosts.setText(getContext().getString(R.string.x_new_posts).replace("[x]", String.valueOf(thread.rank)));
            styleText(newPosts, this.newPostsColor);
            newPosts.setVisibility(View.VISIBLE);
        } else {
            newPosts.setVisibility(View.GONE);
        }

        TextView originator = (TextView) row.findViewById(R.id.thread_originator);
        originator.setText(thread.code);
        styleText(originator, this.originatorColor);

        // Dates more than a year old show only month and year; newer ones weekday, day and time.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // before compares against this same moment one year back, so a thread last active 13
        // months ago shows only its month and year.
        String pattern = thread.date.before(yearAgo) ? "MMM y" : "E d MMM HH:mm";
        TextView date = (TextView) row.findViewById(R.id.thread_date);
        // The pattern is formatted in the default locale, so month and weekday names follow the
        // device language.
        date.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(thread.date.getTime()));
        styleText(date, this.subtitleColor);

        TextView replies = (TextView) row.findViewById(R.id.thread_replies);
        // The reply count is status itself, one less than the post count used for rank.
        replies.setText(getContext().getString(R.string.x_replies).replace("[x]", String.valueOf(thread.status)));
        styleText(replies, this.subtitleColor);

        TextView views = (TextView) row.findViewById(R.id.thread_views);
        views.setText(getContext().getString(R.string.x_views).replace("[x]", String.valueOf(thread.extra)));
        styleText(views, this.subtitleColor);
        // Only the views line follows a setting; date and replies always show.
        views.setVisibility(this.showViewCount ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * The secondary lines share the subtitle size and the regular typeface and differ only in
     * colour.
     */
    private void styleText(TextView text, int colour) {
        text.setTextColor(colour);
        text.setTextSize(this.subtitleTextSize);
        text.setTypeface(this.typeface);
    }
}
