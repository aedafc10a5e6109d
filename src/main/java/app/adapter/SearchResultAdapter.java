/*
 * Binds search result records to rows showing title, author, date, source and body text. Colours,
 * sizes and the border drawable are prepared once in the constructor. getView applies them to each
 * row along with a new pressed-state background. The date uses one of two patterns, depending on
 * whether the result is more than a year old.
 */
package app.adapter;

import app.model.EventRecord;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.cache.ForumUtils;
import app.display.DisplayUtils;
import net.prinotix.forum.R;

/**
 * SearchResultAdapter shows search results and updates the display.
 *
 */
public final class SearchResultAdapter extends ArrayAdapter<EventRecord> {
    public final List<EventRecord> results;
    public final float textSize;
    public final float titleSize, originatorSize, dateSize;
    public final GradientDrawable borderDrawable;
    public final int titleColor, backgroundColor, originatorColor, dateColor, pressedColor;

    public SearchResultAdapter(FragmentActivity activity, List<EventRecord> results) {
        super(activity, R.layout.search_result_list_item, results);

        this.results = results;

        titleColor = ForumUtils.getTextColour(activity);
        backgroundColor = ForumUtils.getBackgroundColour(activity);
        originatorColor  =ForumUtils.getPostOriginatorColour(activity);
        dateColor = ForumUtils.getSubtitleColour(activity);
        pressedColor = ForumUtils.getHighlightColour(activity);

        int borderColor = ForumUtils.getBannerBackgroundColour(activity);

        textSize = ForumUtils.getPostTextSize(activity);

        borderDrawable = ForumUtils.createGradientDrawable(borderColor, 3, 3);

        // Title size is the text size setting scaled by getTextScale, with a floor of 6; author
        // and date use 0.7 of that, also floored at 6. Example: a setting of 10 and a scale of 1.5
        // give a title of 15 and 10.5 for the others. Body text size comes separately, from
        // getPostTextSize.
        float density = DisplayUtils.getTextScale(activity);
        float baseTextSize = ForumUtils.getPostTextSizeSetting(activity);
        baseTextSize *= density;

        titleSize = Math.max(baseTextSize, 6.0F);
        originatorSize = dateSize = Math.max(0.7f * baseTextSize, 6.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.search_result_list_item, parent, false);
        }

        // A new StateListDrawable is made on each bind because a drawable tracks the state of one
        // view at a time. The pressed entry comes first because the wildcard matches every state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                new ColorDrawable(pressedColor));

        stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(backgroundColor));
        view.setBackgroundDrawable(stateListDrawable);

        EventRecord result = results.get(position);

        // None of the view lookups below is checked for null, so the row layout must contain all
        // of these ids.
        if (result != null) {
            TextView textView = (TextView) view.findViewById(R.id.post_title);
            textView.setText(result.name);
            textView.setTextSize(titleSize);
            textView.setTextColor(titleColor);

            textView = (TextView) view.findViewById(R.id.post_originator);
            textView.setText(result.author);
            textView.setTextColor(originatorColor);
            textView.setTextSize(originatorSize);

            textView = (TextView) view.findViewById(R.id.post_datetime);

            // results older than a year show month and year only
            Calendar calendar = Calendar.getInstance();
            // The cut-off is the current moment moved back one year, in the default time zone.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);

            // Example: a result fourteen months old shows the abbreviated month and year, while
            // one from last week shows weekday, day, month and 24-hour time.
            String formatStr = (result.date.getTime().before(calendar.getTime()))
                    ? "MMM y" : "E d MMM HH:mm";
            // A new formatter is made on each bind in the device's default locale, so month and
            // weekday names follow that locale.
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());

            String caption = sdf.format(result.date.getTime());
            textView.setText(caption);
            textView.setTextSize(dateSize);
            textView.setTextColor(dateColor);

            textView = (TextView) view.findViewById(R.id.post_forum);
            textView.setText(result.source);
            textView.setTextSize(originatorSize);
            textView.setTextColor(titleColor);

            textView = (TextView) view.findViewById(R.id.post_text);
            textView.setTextSize(textSize);
            textView.setText(result.body);
            textView.setTextColor(titleColor);

            FrameLayout borderView = (FrameLayout) view
                        .findViewById(R.id.narrow_horizontal_gradient_border);
            // The same borderDrawable instance is set on every row.
            borderView.setBackgroundDrawable(borderDrawable);
        }

        return view;
    }
}
