/*
 * Binds forum entries to list rows, styled with colors and text sizes read once in the constructor
 * from settings. getView reuses or inflates a row and gives it a pressed/normal background. It
 * then fills the title, the subtitle children, the post count and the latest-activity date from
 * the TimedEntry at that position. Dates within the last year get a detailed format, and older
 * ones get only month and year.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.prinotix.forum.R;

import app.model.TimedEntry;

import app.display.DisplayUtils;

import app.cache.ForumUtils;

public final class ForumListAdapter extends ArrayAdapter {
    public final int backgroundColor;
    public final List items;
    public final int pressedColor;
    public final int subtitleColor;
    public final float subtitleTextSize;
    public final int titleColor;
    public final float titleTextSize;

    /**
     * Text size is the ForumsTextSize preference, falling back to a resource default, times the
     * display text scale. Titles use 1.25 times that and subtitles 0.8 times, each floored at 6.
     * Example: preference 10 at scale 1.0 gives a title of 12.5 and subtitles of 8.0, while
     * preference 4 gives 6.0 for both (5.0 and 3.2 floored).
     */
    public ForumListAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        this.items = list;
        this.titleColor = ForumUtils.getForumTitleColour(context);
        this.subtitleColor = ForumUtils.getSubtitleColour(context);
        this.backgroundColor = ForumUtils.getBackgroundColour(context);
        this.pressedColor = ForumUtils.getHighlightColour(context);
        float textSize = ForumUtils.getFloatPreference(context, "ForumsTextSize", ForumUtils.getFloatResource(context, R.string.forums_text_size_default));
        double size = DisplayUtils.getTextScale(context) * textSize;
        this.titleTextSize = (float) Math.max(1.25d * size, 6.0d);
        this.subtitleTextSize = (float) Math.max(size * 0.8d, 6.0d);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view == null) {
            view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_list_item, viewGroup, false);
        }
        // A fresh StateListDrawable is built for each bind. The pressed state is added first
        // because the first matching state wins, and the wildcard then covers every other state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.pressedColor));
        stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(this.backgroundColor));
        view2.setBackgroundDrawable(stateListDrawable);
        // A null entry leaves the row with only its new background, so a reused row keeps the text
        // from its previous bind.
        TimedEntry timedEntry = (TimedEntry) this.items.get(position);
        if (timedEntry != null) {
            TextView textView = (TextView) view2.findViewById(R.id.forum_title);
            if (textView != null) {
                textView.setText(timedEntry.label);
                textView.setTextColor(this.titleColor);
                textView.setTextSize(this.titleTextSize);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }
            LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.forum_subtitle);
            // The subtitle layout must hold at least four children and each must be a TextView,
            // since every one is cast and styled without checks.
            for (int index = 0; index < 4; index++) {
                TextView textView2 = (TextView) linearLayout.getChildAt(index);
                textView2.setTextColor(this.subtitleColor);
                textView2.setTextSize(this.subtitleTextSize);
            }
            TextView textView3 = (TextView) view2.findViewById(R.id.forum_list_num_posts);
            if (textView3 != null) {
                textView3.setText(String.valueOf(timedEntry.count));
                textView3.setTypeface(textView3.getTypeface(), Typeface.BOLD);
            }
            TextView textView4 = (TextView) view2.findViewById(R.id.forum_list_latest);
            if (textView4 != null) {
                if (timedEntry.date != null) {
                    // The cutoff is now minus one year. A date at or after the cutoff gets
                    // weekday, day, month and time, and an earlier one gets month and year. A date
                    // exactly at the cutoff is not before it, so it takes the detailed form.
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) - 1);
                    String pattern = "MMM y";
                    if (!timedEntry.date.getTime().before(instance.getTime())) {
                        pattern = "E d MMM HH:mm";
                    }
                    textView4.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(timedEntry.date.getTime()));
                } else {
                    textView4.setText("n/a");
                }
                textView4.setTypeface(textView4.getTypeface(), Typeface.BOLD);
            }
        }
        return view2;
    }
}
