/*
 * Shows a match's live text commentary: a header row with team names, optional badges, two score
 * strings and a section title, above a list of timed notices. showSummary records the match and
 * shows either the held data behind a spinner or a loading message. It then hands a LiveTextLoader
 * a LiveUpdatesTextListener, and populateViews renders data into the header and list while keeping
 * the scroll position. loadTextSettings copies colours, font and text sizes into fields that
 * applyHeaderStyle and populateViews read, and onResume compares the same preferences against them
 * to decide whether to redraw. populateViews, showSummary and applyHeaderStyle use views found in
 * onActivityCreated, so that must have run first.
 */
package net.prinotix.forum.fragment;

import app.model.LiveUpdateItem;
import app.model.TimedNotice;
import app.model.LiveTextSection;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.cache.BitmapCache;
import app.cache.ForumUtils;

import app.widget.BadgeImageView;
import app.forum.fetch.LiveTextLoader;

import app.display.DisplayUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.ui.FontTextView;

import app.adapter.LiveUpdatesTextAdapter;

import app.forum.fragment.LiveUpdatesTextListener;

import app.forum.interfaces.LiveUpdatesHost;

public class LiveUpdatesTextFragment extends Fragment {
    public ViewGroup rootView;
    public ViewGroup headerView;
    public ProgressBar loadingSpinner;
    public ViewGroup sectionHeader;
    public FontTextView sectionHeaderText;

    /**
     * hasSummary becomes true once showSummary has run and is then read by updateRefreshItem.
     */
    public LiveUpdateItem summary;
    public boolean hasSummary;
    /**
     * showSummary compares matchId with data.type to decide whether the held data belongs to the
     * current match.
     */
    public int matchId;
    public LiveTextSection data;

    public int lineColor;
    public int textColor;
    public int secondaryTextColor;
    public int accentColor;
    public int borderColor;
    public int contentBackground;
    public float baseTextSize; // For header fixed text
    public float scaledTextSize; // For user-controlled matchText
    public float headerTextSize; // For header controlled by user, too
    /**
     * updateCountdown sets the refresh icon's alpha to countdownProgress / maxCountdown. Both
     * start at 30; loadTextSettings replaces maxCountdown with the configured interval, while
     * countdownProgress keeps its value.
     */
    public int maxCountdown = 30;
    public int countdownProgress = maxCountdown;
    public boolean refreshEnabled; // Holds real value from preferences
    public boolean isToday;

    public String fontFamily;
    public Typeface typeface;

    public LiveUpdatesTextAdapter eventAdapter;
    public ListView listView;
    /**
     * startDate and requestTime are passed to LiveTextLoader; startDate goes back to the fixed
     * early value whenever held data is dropped.
     */
    public Calendar startDate;
    public long requestTime;
    public ImageView refreshCountdown;
    public ImageView failedToLoadImage;
    public GradientDrawable sectionBackground;
    /**
     * Alpha for the disabled refresh icon, parsed from a string resource in onActivityCreated.
     */
    public int disabledIconAlpha;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Does nothing until data has been restored or delivered.
     */
    public final void populateViews() {
        if (this.data == null)
            return;

        // Badges are added only when the default display is wider than 600; getWidth reports
        // pixels, not density-independent units.
        final boolean showBadge = 600 < ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        BitmapCache bitmapCache = BitmapCache.getInstance(getActivity());
        String badgeBaseUrl = getActivity().getResources().getString(R.string.badge_url);
        if (showBadge) {
            // The badge URL is the badge_url resource, then the raw team name with underscores
            // kept, then "_badge.gif". Each wrapper is cleared first, so repeated calls replace
            // the badge instead of adding another.
            BadgeImageView homeView = new BadgeImageView
                    (getActivity(), badgeBaseUrl + this.summary.homeTeam + "_badge.gif",
                            bitmapCache, 99999,
                            false, contentBackground, contentBackground,
                            false, 0.7f, null);
            ViewGroup homeBadge = (ViewGroup)this.headerView.findViewById(R.id.home_badge_wrapper);
            homeBadge.removeAllViews();
            homeBadge.addView(homeView);
            homeView.load();
        }

        // Underscores in the team name become spaces for display; a name containing one particular
        // substring is shown bold.
        String homeText = this.summary.homeTeam.replace('_', ' ');
        final TextView homeTeam = (TextView)this.headerView.findViewById(R.id.home_team);
        homeTeam.setText(homeText);
        homeTeam.setTextColor(textColor);
        homeTeam.setTextSize(headerTextSize);
        homeTeam.setTypeface(this.typeface, homeText.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);
        // Setting the same text again with BufferType.SPANNABLE stores it in a spannable buffer;
        // the same step follows each header TextView.
        final CharSequence spannableHome = homeTeam.getText();
        homeTeam.setText(spannableHome, TextView.BufferType.SPANNABLE);

        final TextView homeScore = (TextView)headerView.findViewById(R.id.home_score);
        // The section's heading and body strings fill the two score views.
        homeScore.setText(this.data.heading);
        homeScore.setTextColor(textColor);
        homeScore.setTextSize(headerTextSize);
        final CharSequence spannableScore = homeScore.getText();
        homeScore.setText(spannableScore, TextView.BufferType.SPANNABLE);

        TextView scoreSeparator = (TextView)headerView.findViewById(R.id.score_separator);
        scoreSeparator.setTextColor(textColor);
        // The separator uses scaledTextSize, while the other header texts use the smaller
        // headerTextSize.
        scoreSeparator.setTextSize(scaledTextSize);
        CharSequence spannable = scoreSeparator.getText();
        scoreSeparator.setText(spannable, TextView.BufferType.SPANNABLE);

        TextView awayScore = (TextView)headerView.findViewById(R.id.away_score);
        awayScore.setText(this.data.body);
        awayScore.setTextColor(textColor);
        awayScore.setTextSize(headerTextSize);
        CharSequence spannable2 = awayScore.getText();
        awayScore.setText(spannable2, TextView.BufferType.SPANNABLE);

        String awayText = this.summary.awayTeam.replace('_', ' ');
        final TextView awayTeam = (TextView)this.headerView.findViewById(R.id.away_team);
        awayTeam.setText(awayText);
        awayTeam.setTextColor(textColor);
        awayTeam.setTextSize(headerTextSize);
        awayTeam.setTypeface(this.typeface, awayText.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);
        final CharSequence spannableAway = awayTeam.getText();
        awayTeam.setText(spannableAway, TextView.BufferType.SPANNABLE);

        if (showBadge) {
            BadgeImageView awayView = new BadgeImageView
                    (getActivity(), badgeBaseUrl + this.summary.awayTeam + "_badge.gif",
                            bitmapCache, 99999,
                            false, contentBackground, contentBackground,
                            false, 0.7f, null);
            ViewGroup awayBadge = (ViewGroup)this.headerView.findViewById(R.id.away_badge_wrapper);
            awayBadge.removeAllViews();
            awayBadge.addView(awayView);
            awayView.load();
        }

        this.applyHeaderStyle();

        // getFirstVisiblePosition() counts list rows, and the header view added in onActivityCreated occupies row
        // 0, so the entry at the top is one less; with the header at the top it is entry 0.
        int topEntry = Math.max(0, this.getListView().getFirstVisiblePosition() - 1);
        int i;
        int top = 0;
        int topEntryKind = 0;
        boolean restoreTopEntry = false;

        // Remember the entry shown at the top so the scroll position survives the new adapter
        if (this.data.entries.size() > topEntry) {
            topEntryKind = ((TimedNotice) this.data.entries.get(topEntry)).kind;
            restoreTopEntry = true;
            View v = this.getListView().getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
        }
        final Context context = this.getListView().getContext();
        this.eventAdapter = new LiveUpdatesTextAdapter(context, this.data.entries);
        this.getListView().setAdapter(eventAdapter);

        // Finds the first entry with the remembered kind, which may be a different entry, and
        // turns its index into a list row by adding 1 for the header; entry 0 maps to row 0.
        // Example: a match at entry 3 leaves i at 2 while index is 3, so i becomes 4 and the list
        // scrolls to row 4 with the saved offset.
        if (restoreTopEntry) {
            Iterator iterator = this.data.entries.iterator();
            i = -1;
            while (iterator.hasNext()) {
                TimedNotice notice = (TimedNotice) iterator.next();
                int index = i + 1;
                if (notice.kind == topEntryKind) {
                    if (index == 0)
                        i = 0;
                    else
                        i += 2;
                    this.getListView().setSelectionFromTop(i, top);
                    break;
                }
                i = index;
            }
        }

        this.rootView.findViewById(R.id.loading_message).setVisibility(View.GONE);
        this.loadingSpinner.setVisibility(View.GONE);
        this.getListView().setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
            return;

        // These keys must match the ones written in onSaveInstanceState.
        this.matchId = savedInstanceState.getInt("ID");
        this.summary = (LiveUpdateItem) savedInstanceState.getParcelable("SUMMARY");
        this.data = (LiveTextSection) savedInstanceState.getParcelable("DATA");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.live_updates_text, container, false);
        this.loadTextSettings();
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only restyle when a setting actually changed
        boolean textColorChanged = ForumUtils.getTextColour(getActivity()) != this.textColor;
        boolean secondaryTextColorChanged = ForumUtils.getSubtitleColour(getActivity()) != this.secondaryTextColor;
        boolean lineColorChanged = ForumUtils.getSeparatorColour(getActivity()) != this.lineColor;
        boolean backgroundChanged = ForumUtils.getBackgroundColour(getActivity()) != this.contentBackground;
        boolean accentColorChanged = ForumUtils.getBannerTextColour(getActivity()) != this.accentColor;
        boolean borderColorChanged = ForumUtils.getBannerBackgroundColour(getActivity()) != this.borderColor;
        final float newSize = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_live_text_text_size_default));
        // This product uses the same two values as loadTextSettings, so an unchanged preference
        // and scale compare exactly equal.
        boolean textSizeChanged = DisplayUtils.getTextScale(getActivity()) * newSize != this.scaledTextSize;
        boolean fontChanged = !ForumUtils.getFontName(getActivity()).equals(this.fontFamily);

        if (textColorChanged || secondaryTextColorChanged || lineColorChanged || backgroundChanged ||
                accentColorChanged || borderColorChanged || textSizeChanged || fontChanged) {
            // loadTextSettings runs before populateViews because populateViews and
            // applyHeaderStyle read the refreshed fields. populateViews still returns early when
            // no data is held, leaving the header styled as before.
            loadTextSettings();
            populateViews();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts from a fixed early date; showSummary resets to the same value when it drops data
        // from another match.
        this.startDate = Calendar.getInstance();
        this.startDate.set(1970, 1, 1);

        this.getListView().setFastScrollEnabled(true);

        this.loadTextSettings();

        // The header is added before populateViews sets any adapter; on older platform versions
        // ListView accepts header views only before setAdapter.
        if (this.headerView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.headerView = (ViewGroup) inflater.inflate(R.layout.live_updates_text_list_header, null);
            this.getListView().addHeaderView(this.headerView, null, false);
        }

        this.sectionHeader = (ViewGroup)this.headerView.findViewById(R.id.section_header);
        this.sectionHeaderText = (FontTextView)this.headerView.findViewById(R.id.section_header_text);
        String liveTextHeader = "Match Commentary";
        this.sectionHeaderText.setText(liveTextHeader);

        this.loadingSpinner = (ProgressBar) this.rootView.findViewById(R.id.inscreen_loading_spinner);
        this.refreshCountdown = (ImageView) this.rootView.findViewById(R.id.refresh_countdown);
        this.failedToLoadImage = (ImageView) this.rootView.findViewById(R.id.failed_to_load_image);
        // mutate plus a new drawable from its constant state gives this spinner its own drawable,
        // so the colour filter from applyHeaderStyle does not tint other users of the same
        // resource.
        Drawable drawable = this.loadingSpinner.getIndeterminateDrawable().mutate();
        drawable = drawable.getConstantState().newDrawable();
        this.loadingSpinner.setIndeterminateDrawable(drawable);

        this.disabledIconAlpha = Integer.valueOf(this.getResources().getString(R.string.action_bar_disabled_icon_alpha)).intValue();
        final ListView lv = this.getListView();
        lv.setDivider(new ColorDrawable(this.lineColor));
        lv.setDividerHeight(1);

        this.applyHeaderStyle();
        // isToday is evaluated only when restored data exists, using the summary's date; the
        // countdown icon is shown only in that case.
        if (this.data == null)
            this.isToday = false;
        else
            this.isToday = DateUtils.isToday(this.summary.date.getTimeInMillis());
        if (this.isToday)
            this.refreshCountdown.setVisibility(View.VISIBLE);

        // With restored data, the list is shown and rendered at once, then a reload with the
        // refresh flag off fetches fresh text.
        if (this.data != null) {
            this.rootView.findViewById(R.id.no_content).setVisibility(View.GONE);
            this.getListView().setVisibility(View.VISIBLE);
            this.populateViews();
            this.reload(false);
        }

        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefresh);

        // Pull-to-refresh runs reload with the refresh flag set; showSummary passes it on to the
        // listener.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload(true);
            }
        });
    }

    /**
     * Does nothing before any summary is known.
     */
    public final void reload(boolean refresh) {
        if (this.summary != null)
            this.showSummary(this.summary, refresh);
    }

    /**
     * matchId is updated before the check below. If the held data belongs to the same match, it
     * stays visible behind the spinner. Otherwise it is discarded, startDate is reset, and the
     * loading message replaces the list.
     */
    public final void showSummary(LiveUpdateItem summary, boolean reload) {
        this.summary = summary;
        // hasSummary is set before updateRefreshItem, so there refreshable is false; when the
        // host's pager is on page index 2, the refresh item is disabled and dimmed.
        this.hasSummary = true;
        this.updateRefreshItem();
        this.matchId = summary.id;
        this.rootView.findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
        this.refreshCountdown.setVisibility(View.GONE);
        this.failedToLoadImage.setVisibility(View.GONE);
        View noContentView = this.rootView.findViewById(R.id.no_content);
        if (noContentView.getVisibility() == View.VISIBLE)
            noContentView.setVisibility(View.GONE);

        if (this.data != null && this.data.type == this.matchId) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            this.data = null;
            this.startDate = Calendar.getInstance();
            this.startDate.set(1970, 1, 1);
            this.getListView().setVisibility(View.GONE);
            this.rootView.findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
        }

        this.getActivity().getResources();
        // requestTime holds the wall-clock milliseconds of this request and endDate the current
        // time as a Calendar. The no-argument Handler binds to the calling thread's Looper and
        // goes to the listener with endDate and the reload flag.
        this.requestTime = (new Date()).getTime();
        Calendar endDate = Calendar.getInstance();
        Handler handler = new Handler();
        Resources res = this.getActivity().getResources();
        int feedId = Integer.valueOf(this.summary.statsId);
        new LiveTextLoader(
                res,
                this.matchId, feedId,
                this.startDate, this.requestTime,
                new LiveUpdatesTextListener(this, handler, endDate, reload)
        );
    }

    /**
     * Acts only for today's match. Enabling shows and tints the countdown, redraws its alpha and
     * asks the host to start auto refresh, so the host must be a LiveUpdatesActivity. Disabling
     * hides both the countdown and the failed-load image.
     */
    public final void setRefreshEnabled(boolean value) {
        this.refreshEnabled = value;
        if (this.isToday) {
            this.refreshCountdown.setVisibility(this.refreshEnabled ? View.VISIBLE : View.GONE);
            if (!this.refreshEnabled)
                this.failedToLoadImage.setVisibility(View.GONE);
            else {
                this.refreshCountdown.getDrawable().setColorFilter(this.accentColor, PorterDuff.Mode.MULTIPLY);
                this.updateCountdown();
                LiveUpdatesActivity liveUpdatesActivity = (LiveUpdatesActivity)this.getActivity();
                liveUpdatesActivity.startAutoRefresh();
            }
        }
    }

    public final void applyHeaderStyle() {
        this.rootView.setBackgroundColor(this.contentBackground);
        int solidPortion = 3, solidLinePortion = 3;
        // The resulting drawable is kept in sectionBackground and reused as the loading message's
        // background below.
        this.sectionBackground = ForumUtils.createGradientDrawable(this.borderColor, solidPortion, solidLinePortion);
        this.sectionHeader.setBackgroundDrawable(this.sectionBackground);
        this.sectionHeaderText.setTextColor(this.accentColor);
        this.sectionHeaderText.applyFont(getActivity());

        // Example: scaledTextSize 20 gives 16; anything below 7.5 gives the floor of 6.
        this.sectionHeaderText.setTextSize(Math.max(this.scaledTextSize * 0.8f, 6));
        CharSequence spannable = this.sectionHeaderText.getText();
        this.sectionHeaderText.setText(spannable, TextView.BufferType.SPANNABLE);

        this.headerView.findViewById(R.id.narrow_horizontal_border).setBackgroundColor(this.lineColor);

        this.updateCountdown();
        this.refreshCountdown.getDrawable().setColorFilter(this.accentColor, PorterDuff.Mode.MULTIPLY);
        View loadingView = this.rootView.findViewById(R.id.loading_message);
        ForumUtils.applyThemeBackground(this.borderColor, this.sectionBackground, loadingView);

        this.loadingSpinner.getIndeterminateDrawable().setColorFilter(this.accentColor, PorterDuff.Mode.MULTIPLY);

        ListView lv = this.getListView();
        lv.setDivider(new ColorDrawable(this.lineColor));
        lv.setDividerHeight(1);

        // getView requires onCreateView to have returned; the null checks cover layouts that lack
        // these texts.
        FontTextView noContent = (FontTextView) getView().findViewById(R.id.no_content_text);
        if (noContent != null) {
            noContent.setTextColor(this.textColor);
            noContent.setTextSize(this.baseTextSize * 1.25f);
            noContent.applyFont(getActivity());
        }
        FontTextView noMatch = (FontTextView) getView().findViewById(R.id.no_match_go_back_and_pick_one);
        if (noMatch != null) {
            noMatch.setTextColor(this.secondaryTextColor);
            noMatch.setTextSize(this.baseTextSize);
            noMatch.applyFont(getActivity());
        }
    }

    public final void updateCountdown() {
        // Example: an interval of 60 with countdownProgress still at 30 gives alpha 0.5, and
        // progress equal to the interval gives 1. A zero interval makes the float division yield
        // infinity or NaN rather than throw.
        float newOpacity = ((float)this.countdownProgress / (float)this.maxCountdown);
        this.refreshCountdown.setAlpha(newOpacity);
        this.refreshCountdown.getDrawable().setColorFilter(this.accentColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void loadTextSettings() {
        this.baseTextSize = DisplayUtils.getTextSize(getActivity());
        // Example: a stored size of 20 at text scale 1.0 gives scaledTextSize 20 and
        // headerTextSize 17; headerTextSize never drops below 6. The resource value is passed as
        // the default.
        float unscaledTextSize = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_live_text_text_size_default));
        this.scaledTextSize = unscaledTextSize * DisplayUtils.getTextScale(getActivity());
        this.headerTextSize = (float)Math.max(this.scaledTextSize * 0.85, 6);

        this.textColor = ForumUtils.getTextColour(getActivity());
        this.secondaryTextColor = ForumUtils.getSubtitleColour(getActivity());
        this.lineColor = ForumUtils.getSeparatorColour(getActivity());
        this.contentBackground = ForumUtils.getBackgroundColour(getActivity());
        this.accentColor = ForumUtils.getBannerTextColour(getActivity());
        this.borderColor = ForumUtils.getBannerBackgroundColour(getActivity());
        this.fontFamily = ForumUtils.getFontName(getActivity());

        // Fonts are loaded before typeface is read from DisplayUtils.fonts.
        DisplayUtils.loadFonts(getActivity());
        this.typeface = DisplayUtils.fonts.getTypeface();

        this.maxCountdown = ForumUtils.getLiveUpdatesRefreshInterval(getActivity());
        // Reading the preference here, with true as the default, replaces any value set through
        // setRefreshEnabled.
        this.refreshEnabled = ForumUtils.getBooleanPreference(getActivity(), "LiveUpdatesAutoRefreshEnabled", true);
    }

    public final void updateRefreshItem() {
        LiveUpdatesActivity liveUpdatesActivity = (LiveUpdatesActivity)this.getActivity();
        if (liveUpdatesActivity != null) {
            ViewPager pager = liveUpdatesActivity.pager;
            // Goes on to the menu only while the host's pager exists and shows page index 2.
            if (pager == null || pager.getCurrentItem() != 2)
                return;
        }
        View rootView = this.rootView;
        // Refresh is enabled only while no summary has been shown and the no-content view is
        // hidden.
        boolean refreshable = !hasSummary && rootView.findViewById(R.id.no_content).getVisibility() != View.VISIBLE;
        LiveUpdatesHost activity = (LiveUpdatesHost)this.getActivity();
        Menu menu = activity.getMenu();
        if (menu != null) {
            // The icon is fully opaque when enabled. Otherwise it uses the disabled alpha read
            // from resources in onActivityCreated.
            final int iconAlpha = refreshable ? 255 : disabledIconAlpha;
            final MenuItem refreshItem = menu.findItem(R.id.action_refresh);
            if (refreshItem != null) {
                refreshItem.setEnabled(refreshable).getIcon().setAlpha(iconAlpha);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onCreate; summary and data are stored as
        // Parcelables.
        outState.putInt("ID", this.matchId);
        outState.putParcelable("SUMMARY", this.summary);
        outState.putParcelable("DATA", this.data);
    }

    /**
     * On the first call it looks up android.R.id.list in rootView and caches it, so onCreateView
     * must have run.
     */
    public final ListView getListView() {
        if (this.listView == null)
            this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        return this.listView;
    }

    /**
     * Raises the stored size by 0.5, capped at the integer maximum from resources, and saves it
     * before loadTextSettings so the new value is read. Example: 17.8 with a maximum of 18 becomes
     * 18.3, then 18. Because the snapshot is updated here, onResume does not treat this change as
     * new.
     */
    public final void increaseTextSize() {
        int maxValue = Integer.parseInt(this.getActivity().getString(R.string.live_updates_live_text_text_size_max));
        final float current = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_live_text_text_size_default));
        float newValue = (float)(current + 0.5);
        float maxFloat = maxValue;
        if (maxFloat < newValue) newValue = maxFloat;
        ForumUtils.putFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", newValue);

        this.loadTextSettings();
        this.populateViews();
    }

    /**
     * Mirrors increaseTextSize, lowering by 0.5 and clamping at the integer minimum; for example,
     * 6.2 with a minimum of 6 gives 5.7, raised to 6.
     */
    public final void decreaseTextSize() {
        int minValue = Integer.parseInt(this.getActivity().getString(R.string.live_updates_live_text_text_size_min));
        final float current = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_live_text_text_size_default));
        float newValue = (float)(current - 0.5);
        float minFloat = minValue;
        if (minFloat > newValue) newValue = minFloat;
        ForumUtils.putFloatPreference(getActivity(), "LiveUpdatesLiveTextTextSize", newValue);

        this.loadTextSettings();
        this.populateViews();
    }
}
