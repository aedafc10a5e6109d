/*
 * Binds timed live-text notices to rows. Each row is rendered from HTML as a bold hour:minute time
 * followed by the notice text. Color and text size are read once in the constructor. A notice
 * whose done flag is set fades in when it is bound, and the flag is then cleared.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.AbstractList;
import java.util.Calendar;
import java.util.List;

import net.prinotix.forum.R;

import app.model.TimedNotice;

import app.display.DisplayUtils;

import app.cache.ForumUtils;

public final class LiveUpdatesTextAdapter extends ArrayAdapter {
    public final int backgroundColor;
    public final List items;
    public final int textColor;
    public final float textSize;

    public LiveUpdatesTextAdapter(Context context, AbstractList abstractList) {
        super(context, R.layout.live_updates_text_list_item, abstractList);
        this.items = abstractList;
        this.textColor = ForumUtils.getTextColour(context);
        this.backgroundColor = ForumUtils.getBackgroundColour(context);
        ForumUtils.refreshSettings(context);
        DisplayUtils.loadFonts(context);
        DisplayUtils.fonts.getTypeface();
        float size = ForumUtils.getFloatPreference(context, "LiveUpdatesLiveTextTextSize", ForumUtils.getFloatResource(context, R.string.live_updates_live_text_text_size_default));
        // Text size is the live-text preference times the display text scale times 0.85, floored
        // at 6. Example: preference 10 at scale 1.0 gives 8.5.
        this.textSize = (float) Math.max(DisplayUtils.getTextScale(context) * size * 0.85d, 6.0d);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2 = view;
        Context context = viewGroup.getContext();
        if (view == null) {
            view2 = LayoutInflater.from(context).inflate(R.layout.live_updates_text_list_item, viewGroup, false);
        }
        // The background is set on every bind, not only when the row is inflated.
        view2.setBackgroundColor(this.backgroundColor);
        TimedNotice timedNotice = (TimedNotice) this.items.get(position);
        if (timedNotice != null) {
            TextView textView = (TextView) view2.findViewById(R.id.text);
            StringBuilder time = new StringBuilder();
            // Hours are not padded but minutes are, so 9 hours and 5 minutes renders as "9:05" and
            // 14:30 as "14:30".
            time.append(timedNotice.date.get(Calendar.HOUR_OF_DAY));
            time.append(":");
            String minute = String.valueOf(timedNotice.date.get(Calendar.MINUTE));
            StringBuilder minutes = new StringBuilder();
            if (minute.length() == 1) {
                minute = "0".concat(minute);
            }
            minutes.append(minute);
            time.append(minutes.toString());
            StringBuilder header = new StringBuilder();
            header.append("<b>");
            header.append(time.toString());
            header.append("</b>&nbsp;&nbsp;");
            StringBuilder html = new StringBuilder();
            html.append(header.toString());
            // Newlines become <br /> because Html.fromHtml treats plain line breaks as whitespace.
            // The label is otherwise passed through as HTML, so any markup in it is rendered.
            html.append(timedNotice.label.replace("\n", "<br />"));
            textView.setText(Html.fromHtml(html.toString()));
            textView.setTextColor(this.textColor);
            textView.setTextSize(this.textSize);
            textView.setPadding(3, 5, 5, 3);
            // A row whose notice has done set fades from invisible to visible over 1000 ms and
            // stays visible through setFillAfter. Clearing the flag stops the fade from replaying
            // when the same notice is bound again.
            if (timedNotice.done) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setFillAfter(true);
                view2.startAnimation(alphaAnimation);
                timedNotice.done = false;
            }
        }
        return view2;
    }
}
