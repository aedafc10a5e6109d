/*
 * Binds live match summaries to list rows: team names, scores, date, competition, league position
 * and attendance, plus team badge images on wide displays. The constructor reads the colors, font,
 * text size, badge base URL and shared badge cache once, and fixes the wide-screen decision for
 * the adapter's whole life. getView clears any badge views left in a reused row, then styles and
 * fills the row from the LiveUpdateItem at that position.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.prinotix.forum.R;

import app.model.LiveUpdateItem;

import app.display.DisplayUtils;

import app.text.StringFormat;

import app.cache.BitmapCache;
import app.cache.ForumUtils;

import app.widget.BadgeImageView;

public final class LiveUpdatesSummaryAdapter extends ArrayAdapter {
    public final int backgroundColor;
    public final BitmapCache badgeCache;
    public final String badgeUrl;
    public final int dateColor;
    public final float dateTextSize;
    public final List items;
    public final float scoreTextSize;
    public final int pressedColor;
    public final float teamTextSize;
    public final int textColor;
    public final Typeface typeface;
    /**
     * Decided once in the constructor from the default display width in pixels, where more than
     * 600 counts as wide. A later change of display width does not change it.
     */
    public final Boolean wideScreen;

    public LiveUpdatesSummaryAdapter(Context context, List list) {
        super(context, R.layout.live_updates_summary_list_item, list);
        this.items = list;
        this.textColor = ForumUtils.getTextColour(context);
        this.dateColor = ForumUtils.getSubtitleColour(context);
        this.backgroundColor = ForumUtils.getBackgroundColour(context);
        this.pressedColor = ForumUtils.getHighlightColour(context);
        ForumUtils.refreshSettings(context);
        DisplayUtils.loadFonts(context);
        this.typeface = DisplayUtils.fonts.getTypeface();
        float textSize = ForumUtils.getFloatPreference(context, "LiveUpdatesIndexTextSize", ForumUtils.getFloatResource(context, R.string.live_updates_index_text_size_default));
        // Team and score text use the index text size preference times the display text scale
        // times 0.85, floored at 6. Date lines use 0.75 of that, also floored at 6. Example:
        // preference 10 at scale 1.0 gives 8.5 for teams and scores and 6.375 for dates.
        this.teamTextSize = (float) Math.max(DisplayUtils.getTextScale(context) * textSize * 0.85d, 6.0d);
        this.dateTextSize = (float) Math.max(this.teamTextSize * 0.75d, 6.0d);
        this.scoreTextSize = this.teamTextSize;
        this.badgeUrl = context.getResources().getString(R.string.badge_url);
        this.badgeCache = BitmapCache.getInstance(context);
        this.wideScreen = Boolean.valueOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() > 600);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2 = view;
        Context context = viewGroup.getContext();
        // An inflated row has empty badge wrappers, but a reused one still holds the badges from
        // its last bind. Those are removed, or badges would stack up or show the wrong teams.
        if (view == null) {
            view2 = LayoutInflater.from(context).inflate(R.layout.live_updates_summary_list_item, viewGroup, false);
        } else {
            ((ViewGroup) view.findViewById(R.id.home_badge_wrapper)).removeAllViews();
            ((ViewGroup) view.findViewById(R.id.away_badge_wrapper)).removeAllViews();
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.pressedColor));
        stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(this.backgroundColor));
        view2.setBackgroundDrawable(stateListDrawable);
        LiveUpdateItem liveUpdateItem = (LiveUpdateItem) this.items.get(position);
        // homeTeam, awayTeam, date, gameType, leaguePos and attendance must all be non-null, since
        // methods are called on each without checks.
        if (liveUpdateItem != null) {
            // Badges are added only on wide displays. The URL is the base URL, then the raw team
            // name with underscores kept, then "_badge.gif", e.g. base + "Home_Team_badge.gif".
            // The view is added to its wrapper before load is called.
            if (this.wideScreen.booleanValue()) {
                String homeBadgeUrl = StringFormat.appendAll(new StringBuilder().append(this.badgeUrl), liveUpdateItem.homeTeam, "_badge.gif");
                BadgeImageView badgeImageView = new BadgeImageView(context, homeBadgeUrl, this.badgeCache, 99999, false, this.backgroundColor, this.backgroundColor, false, 0.7f, null);
                ((ViewGroup) view2.findViewById(R.id.home_badge_wrapper)).addView(badgeImageView);
                badgeImageView.load();
            }
            TextView textView = (TextView) view2.findViewById(R.id.home_team);
            // Shown names swap underscores for spaces, while the badge URLs use the raw names.
            textView.setText(liveUpdateItem.homeTeam.replace('_', ' '));
            textView.setTextColor(this.textColor);
            textView.setTextSize(this.teamTextSize);
            // Bold is chosen when the lowercased team name contains one fixed substring; every
            // other team uses the normal style with the adapter's typeface.
            textView.setTypeface(this.typeface, liveUpdateItem.homeTeam.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);
            TextView textView2 = (TextView) view2.findViewById(R.id.home_score);
            textView2.setText(liveUpdateItem.homeScore);
            textView2.setTextColor(this.textColor);
            textView2.setTextSize(this.scoreTextSize);
            TextView textView3 = (TextView) view2.findViewById(R.id.score_separator);
            textView3.setTextColor(this.textColor);
            textView3.setTextSize(this.scoreTextSize);
            TextView textView4 = (TextView) view2.findViewById(R.id.away_score);
            textView4.setText(liveUpdateItem.awayScore);
            textView4.setTextColor(this.textColor);
            textView4.setTextSize(this.scoreTextSize);
            TextView textView5 = (TextView) view2.findViewById(R.id.away_team);
            textView5.setText(liveUpdateItem.awayTeam.replace('_', ' '));
            textView5.setTextColor(this.textColor);
            textView5.setTextSize(this.teamTextSize);
            textView5.setTypeface(this.typeface, liveUpdateItem.awayTeam.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);
            if (this.wideScreen.booleanValue()) {
                String awayBadgeUrl = StringFormat.appendAll(new StringBuilder().append(this.badgeUrl), liveUpdateItem.awayTeam, "_badge.gif");
                BadgeImageView badgeImageView2 = new BadgeImageView(context, awayBadgeUrl, this.badgeCache, 99999, false, this.backgroundColor, this.backgroundColor, false, 0.7f, null);
                ((ViewGroup) view2.findViewById(R.id.away_badge_wrapper)).addView(badgeImageView2);
                badgeImageView2.load();
            }
            TextView textView6 = (TextView) view2.findViewById(R.id.match_date);
            textView6.setTextColor(this.dateColor);
            textView6.setTextSize(this.dateTextSize);
            // The format gives weekday, day, short month and four-digit year in the default
            // locale.
            textView6.setText(new SimpleDateFormat("E d MMM yyyy", Locale.getDefault()).format(liveUpdateItem.date.getTime()));
            TextView textView7 = (TextView) view2.findViewById(R.id.match_league);
            textView7.setTextColor(this.dateColor);
            textView7.setTextSize(this.dateTextSize);
            // attendanceText starts empty and also serves as the empty-string value for the
            // gameType and leaguePos checks below.
            String attendanceText = "";
            // An empty gameType gives empty text; any other value gets a ", " prefix, so "League"
            // is shown as ", League".
            String leagueSeparator = liveUpdateItem.gameType.equals(attendanceText) ? attendanceText : ", ";
            StringBuilder leagueText = new StringBuilder();
            leagueText.append(leagueSeparator);
            leagueText.append(liveUpdateItem.gameType);
            textView7.setText(leagueText.toString());
            TextView textView8 = (TextView) view2.findViewById(R.id.match_position);
            textView8.setTextColor(this.dateColor);
            textView8.setTextSize(this.dateTextSize);
            // The same rule as for gameType: empty stays empty, and "2nd" becomes ", 2nd".
            String positionSeparator = liveUpdateItem.leaguePos.equals(attendanceText) ? attendanceText : ", ";
            StringBuilder positionText = new StringBuilder();
            positionText.append(positionSeparator);
            positionText.append(liveUpdateItem.leaguePos);
            textView8.setText(positionText.toString());
            TextView textView9 = (TextView) view2.findViewById(R.id.match_crowd);
            textView9.setTextColor(this.dateColor);
            textView9.setTextSize(this.dateTextSize);
            // Attendance is shown only when it is neither empty nor "0". "1234" becomes ", Att:
            // 1234", while "0" leaves the text empty.
            if (!liveUpdateItem.attendance.equals(attendanceText) && !liveUpdateItem.attendance.equals("0")) {
                attendanceText = ", Att: ".concat(liveUpdateItem.attendance);
            }
            textView9.setText(attendanceText);
        }
        return view2;
    }
}
