/*
 * Shows one match's score, scorers, cards, team statistics and line-ups, and reloads them on
 * request or on an automatic refresh. onCreate restores the match id, countdown, stats and summary
 * from saved state, onCreateView inflates rootView, and onActivityCreated binds the view fields,
 * themes them and, when stats were restored, draws them and reloads through the saved summary.
 * loadMatchStats records the summary, switches the screen to a loading state and starts a
 * MatchStatsLoader with a MatchStatsLoadCallback, while populateViews writes whatever matchStats
 * holds into the views. Colors, sizes and refresh settings read by loadSettings are shared by
 * every drawing method, and onResume compares them with current preferences to decide whether to
 * redraw.
 */
package app.forum.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.cache.BitmapCache;
import app.cache.ForumUtils;
import app.display.DisplayUtils;
import app.forum.fetch.MatchStatsLoader;
import app.forum.interfaces.LiveUpdatesHost;
import app.model.CctTransportTask;
import app.model.LiveUpdateItem;
import app.model.MatchStats;
import app.widget.BadgeImageView;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.ui.FontTextView;

/**
 * Shows the statistics for one match and keeps them refreshed while live updates are on. The
 * fields are bound in onActivityCreated, so methods that touch views assume it has already run.
 */
public class LiveUpdatesMatchStatsFragment extends Fragment {

    public ViewGroup outerWrapper;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView refreshCountdown;
    public ImageView failedImage;
    public ViewGroup rootView;
    public int textColor;
    public int accentColor;
    public int backgroundColor;
    /**
     * Set true by loadMatchStats and not cleared by any method here, so after the first load
     * updateRefreshMenuItem treats content as loaded.
     */
    public boolean dataLoaded = false;
    public int matchId;
    public MatchStats matchStats;
    public float textScale;
    /**
     * Seconds between automatic refreshes, reread from preferences in loadSettings and onResume;
     * it is the divisor for the countdown icon's alpha.
     */
    public int refreshInterval = 30;
    /**
     * Countdown position compared with refreshInterval in updateRefreshAlpha; it is saved and
     * restored across recreation and reset to refreshInterval when refresh settings change in
     * onResume.
     */
    public int refreshCount = 30;
    /**
     * True only when restored stats are dated today; setAutoRefresh changes the footer views only
     * while it is true.
     */
    public boolean hasFooter = false;
    public Typeface typeface;
    /**
     * Millisecond time of the most recent load request, passed to MatchStatsLoader along with the
     * match id.
     */
    public long lastLoadTime;
    /**
     * Derived in loadSettings from textScale with a floor of 6; scoreTextSize always equals
     * teamTextSize.
     */
    public float scorerTextSize, baseTextSize, teamTextSize, bodyTextSize, scoreTextSize;
    public boolean autoRefreshEnabled = false;
    public int tintColor;
    public ViewGroup sectionHeader;
    public FontTextView sectionHeaderText;
    public GradientDrawable headerBackground;
    public int panelColor;
    public int separatorColor;
    /**
     * The item given to the latest loadMatchStats call, reused by refreshSummary and written to
     * saved state.
     */
    public LiveUpdateItem summary;
    /**
     * Alpha for the refresh icon when it is disabled, parsed from a string resource in
     * onActivityCreated.
     */
    public int disabledIconAlpha;
    public String fontName;
    public ProgressBar loadingSpinner;

    /**
     * Null or empty values become a single space so both sides of a "home : away" line keep their
     * shape, e.g. null and "4" give "  : 4".
     */
    public static String valueOrSpace(String inputValue) {
        return inputValue == null || inputValue.equals("") ? " " : inputValue;
    }

    /**
     * Writes every field of matchStats into its view with the current colors and sizes, then
     * applies the theme and swaps the loading views for the content wrapper; it does nothing until
     * matchStats is set and needs the views bound in onActivityCreated.
     */
    public final void populateViews() {
        if (matchStats == null)
            return;

        String match;
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean fullScreen = ((LiveUpdatesActivity) getActivity()).largeScreen;
        // Badges are drawn only when the display is wider than 600 pixels and the activity's
        // largeScreen flag is false.
        final boolean largeScreen = (display.getWidth() > 600 && !fullScreen);

        BitmapCache bitmapCache = BitmapCache.getInstance(getActivity());

        final ViewGroup rv = this.rootView;

        // badge URL
        String badge = getActivity().getResources().getString(R.string.badge_url);

        if (largeScreen) {
            // The badge URL uses the raw team name, underscores included, followed by
            // "_badge.gif"; any previous badge is removed before the new one is added and loaded.
            BadgeImageView badgeImage = new BadgeImageView(getActivity(), badge + matchStats.homeTeam + "_badge.gif", bitmapCache, 99999, false, backgroundColor, backgroundColor, false, 0.7f, null);
            ViewGroup homeBadge = (ViewGroup) rv.findViewById(R.id.home_badge_wrapper);
            homeBadge.removeAllViews();
            homeBadge.addView(badgeImage);
            badgeImage.load();
        }

        // Underscores are shown as spaces; the spaced name is reused later as the bold heading of
        // the home line-up.
        match = matchStats.homeTeam.replace('_', ' ');
        TextView teamName = (TextView) rv.findViewById(R.id.home_team);
        teamName.setText(match);
        teamName.setTextColor(textColor);
        teamName.setTextSize(teamTextSize);
        // A team whose lowercase name contains the fixed word checked here is drawn bold, every
        // other team normal.
        teamName.setTypeface(typeface, matchStats.homeTeam.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);

        TextView scoreView = (TextView) rv.findViewById(R.id.home_score);
        scoreView.setText(matchStats.homeScore);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scoreTextSize);

        TextView separatorView = (TextView) rv.findViewById(R.id.score_separator);
        separatorView.setTextColor(textColor);
        separatorView.setTextSize(scoreTextSize);

        scoreView = (TextView) rv.findViewById(R.id.away_score);
        scoreView.setText(matchStats.awayScore);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scoreTextSize);

        String awayName = matchStats.awayTeam.replace('_', ' ');
        teamName = (TextView) rv.findViewById(R.id.away_team);
        teamName.setText(awayName);
        teamName.setTextColor(textColor);
        teamName.setTextSize(teamTextSize);
        teamName.setTypeface(typeface, matchStats.awayTeam.toLowerCase().contains("dunfermline") ? Typeface.BOLD : Typeface.NORMAL);

        if (largeScreen) {
            BadgeImageView badgeImage = new BadgeImageView(getActivity(), badge + matchStats.awayTeam + "_badge.gif", bitmapCache, 99999, false, backgroundColor, backgroundColor, false, 0.7f, null);
            ViewGroup awayBadge = (ViewGroup) rv.findViewById(R.id.away_badge_wrapper);
            awayBadge.removeAllViews();
            awayBadge.addView(badgeImage);
            badgeImage.load();
        }

        TextView dateView = (TextView) rv.findViewById(R.id.match_date);
        dateView.setTextColor(accentColor);
        dateView.setTextSize(bodyTextSize);
        Calendar cal = matchStats.date;

        Locale locale = Locale.getDefault();
        // Formats as abbreviated weekday, day of month, abbreviated month and four-digit year,
        // using the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("E d MMM yyyy", locale);
        String date = formatter.format(cal.getTime());

        dateView.setText(date);

        TextView leagueView = (TextView) rv.findViewById(R.id.match_league);
        leagueView.setTextColor(accentColor);
        leagueView.setTextSize(bodyTextSize);
        // An empty game type leaves the view blank; otherwise a leading comma is added, so "Cup"
        // shows as ", Cup" after the date.
        leagueView.setText((matchStats.gameType.equals("") ? "" : ", ") + matchStats.gameType);

        scoreView = (TextView) rv.findViewById(R.id.home_scorers);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.homeScorers);

        scoreView = (TextView) rv.findViewById(R.id.away_scorers);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.awayScorers);

        scoreView = (TextView) rv.findViewById(R.id.home_yellow_cards);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.homeYellows);

        scoreView = (TextView) rv.findViewById(R.id.away_yellow_cards);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.awayYellows);

        scoreView = (TextView) rv.findViewById(R.id.home_red_cards);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.homeReds);

        scoreView = (TextView) rv.findViewById(R.id.away_red_cards);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(scorerTextSize);
        scoreView.setText(matchStats.awayReds);

        TextView label = (TextView) rv.findViewById(R.id.shots_on_target_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.shots_on_target);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        // Each statistic row is home and away values joined by " : ", e.g. "5" and "3" give "5 :
        // 3".
        scoreView.setText(valueOrSpace(matchStats.homeOn) + " : " + valueOrSpace(matchStats.awayOn));

        label = (TextView) rv.findViewById(R.id.shots_off_target_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.shots_off_target);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(valueOrSpace(matchStats.homeOff) + " : " + valueOrSpace(matchStats.awayOff));

        label = (TextView) rv.findViewById(R.id.corners_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.corners);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(valueOrSpace(matchStats.homeCorners) + " : " + valueOrSpace(matchStats.awayCorners));

        label = (TextView) rv.findViewById(R.id.offside_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.offside);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(valueOrSpace(matchStats.homeOffside) + " : " + valueOrSpace(matchStats.awayOffside));

        label = (TextView) rv.findViewById(R.id.fouls_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.fouls);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(valueOrSpace(matchStats.homeFreeKicks) + " : " + valueOrSpace(matchStats.awayFreeKicks));

        label = (TextView) rv.findViewById(R.id.possession_label);
        label.setTextColor(textColor);
        label.setTextSize(bodyTextSize);

        scoreView = (TextView) rv.findViewById(R.id.possession);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(valueOrSpace(matchStats.homePossession) + " : " + valueOrSpace(matchStats.awayPossession));

        // Line breaks in the player list become commas and the bold team name is put in front, so
        // "A\nB" renders as the bold name, a colon, then "A, B"; the text passes through
        // Html.fromHtml, so markup in it is interpreted.
        Spanned players = Html.fromHtml("<b>" + match + "</b>:" + matchStats.homePlayers.replace("\n", ", "));
        scoreView = (TextView) rv.findViewById(R.id.home_players);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(players);

        // Unused substitutes use the same comma joining under a fixed bold heading; the away side
        // repeats this pattern below.
        players = Html.fromHtml("<b>Subs (not used)</b>:" + matchStats.homeSubs.replace("\n", ", "));
        scoreView = (TextView) rv.findViewById(R.id.home_subs);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(players);

        players = Html.fromHtml("<b>" + awayName + "</b>:" + matchStats.awayPlayers.replace("\n", ", "));
        scoreView = (TextView) rv.findViewById(R.id.away_players);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(players);

        players = Html.fromHtml("<b>Subs (not used)</b>:" + matchStats.awaySubs.replace("\n", ", "));
        scoreView = (TextView) rv.findViewById(R.id.away_subs);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText(players);

        scoreView = (TextView) rv.findViewById(R.id.referee);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText("Referee: " + matchStats.referee);

        scoreView = (TextView) rv.findViewById(R.id.crowd);
        scoreView.setTextColor(textColor);
        scoreView.setTextSize(bodyTextSize);
        scoreView.setText("Crowd: " + matchStats.attendance);

        // The theme is applied before the loading message and spinner are hidden, so the content
        // appears already colored.
        applyTheme();
        rv.findViewById(R.id.loading_message).setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        outerWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Reads colors, font name, text sizes and refresh settings from preferences; called from
     * onCreateView, onActivityCreated and onResume when something changed.
     */
    public final void loadSettings() {
        textColor = ForumUtils.getTextColour(getActivity());
        accentColor = ForumUtils.getSubtitleColour(getActivity());
        backgroundColor = ForumUtils.getBackgroundColour(getActivity());
        tintColor = ForumUtils.getBannerTextColour(getActivity());
        panelColor = ForumUtils.getBannerBackgroundColour(getActivity());
        separatorColor = ForumUtils.getSeparatorColour(getActivity());
        fontName = ForumUtils.getFontName(getActivity());

        baseTextSize = DisplayUtils.getTextSize(getActivity());
        float textSize = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesMatchStatsTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_match_stats_text_size_default));
        // textScale is the display text scale times the stored match-stats size preference, and
        // onResume compares the same product to detect a size change.
        textScale = DisplayUtils.getTextScale(getActivity()) * textSize;
        // Sizes are fractions of textScale but never below 6, e.g. a textScale of 10 gives 8.5,
        // 7.5 and 6.5, while a textScale of 6 gives 6 for all three.
        teamTextSize = (float) Math.max(0.85 * textScale, 6);
        bodyTextSize = (float) Math.max(0.75 * textScale, 6);
        scorerTextSize = (float) Math.max(0.65 * textScale, 6);
        scoreTextSize = teamTextSize;

        refreshInterval = ForumUtils.getLiveUpdatesRefreshInterval(getActivity());
        // Auto refresh defaults to on when the preference has never been stored.
        autoRefreshEnabled = ForumUtils.getBooleanPreference(getActivity(), "LiveUpdatesAutoRefreshEnabled", true);

        // Fonts are loaded before the shared typeface is read, so typeface reflects the current
        // font setting.
        DisplayUtils.loadFonts(getActivity());
        typeface = DisplayUtils.fonts.getTypeface();
    }

    /**
     * Only acts while the pager shows page 1. When getActivity() is null the check is skipped and the menu
     * update still runs.
     */
    public final void updateRefreshMenuItem() {
        LiveUpdatesActivity activity = (LiveUpdatesActivity) getActivity();
        if (activity != null) {
            ViewPager pager = activity.pager;
            if (pager == null || pager.getCurrentItem() != 1)
                return;
        }

        // Content counts as loaded once a load has started or while the no-content view is
        // visible, and in either case the refresh action is disabled.
        boolean contentLoaded = dataLoaded || rootView.findViewById(R.id.no_content).getVisibility() == View.VISIBLE;

        LiveUpdatesHost activityHost = (LiveUpdatesHost) getActivity();
        if (activityHost != null) {
            Menu menu = activityHost.getMenu();
            if (menu != null) {
                // A disabled refresh item gets the resource alpha and an enabled one is fully
                // opaque at 255.
                int iconAlpha = contentLoaded ? disabledIconAlpha : 255;
                MenuItem refreshItem = menu.findItem(R.id.action_refresh);
                if (refreshItem != null)
                    refreshItem.setEnabled(!contentLoaded).getIcon().setAlpha(iconAlpha);
            }
        }
    }

    /**
     * Reloads the last summary, passing the background flag through; with no summary yet it does
     * nothing.
     */
    public final void refreshSummary(boolean background) {
        if (summary != null)
            loadMatchStats(summary, background);
    }

    /**
     * Stores the flag, and when the footer is shown toggles the countdown icon; enabling it also
     * tints and fades the icon and asks the activity to start its refresh timer.
     */
    public final void setAutoRefresh(boolean autoRefreshEnabled) {
        this.autoRefreshEnabled = autoRefreshEnabled;

        if (hasFooter) {
            refreshCountdown.setVisibility(this.autoRefreshEnabled ? View.VISIBLE : View.GONE);
            if (!this.autoRefreshEnabled) {
                failedImage.setVisibility(View.GONE);
            } else {
                refreshCountdown.getDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
                updateRefreshAlpha();

                ((LiveUpdatesActivity) getActivity()).startAutoRefresh();
            }
        }
    }

    /**
     * Starts loading the stats for the summary's statsId, first putting the screen into a loading
     * state whose look depends on what is showing now.
     */
    public final void loadMatchStats(LiveUpdateItem summary, boolean background) {

        this.summary = summary;

        // dataLoaded is set before updateRefreshMenuItem so the refresh item is disabled for this
        // load.
        dataLoaded = true;
        updateRefreshMenuItem();

        // A summary whose statsId is not numeric throws NumberFormatException here.
        matchId = Integer.valueOf(summary.statsId);

        rootView.findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
        refreshCountdown.setVisibility(View.GONE);
        failedImage.setVisibility(View.GONE);

        View content = rootView.findViewById(R.id.no_content);
        // From the empty screen, the no-content view is swapped for the loading message; otherwise
        // the spinner is shown.
        if (content.getVisibility() == View.VISIBLE) {
            content.setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
        } else
            loadingSpinner.setVisibility(View.VISIBLE);

        // Reloading the match already on screen keeps its content visible behind the spinner; a
        // different match hides the old content and shows the loading message.
        if (matchStats != null && matchStats.id == matchId) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            outerWrapper.setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
        }

        Resources resources = getActivity().getResources();
        // The request time is stored and passed to the loader, and the listener gets this fragment
        // and the background flag.
        lastLoadTime = (new Date()).getTime();
        MatchStatsLoadCallback listener = new MatchStatsLoadCallback(this, background);
        new MatchStatsLoader(resources, matchId, lastLoadTime, listener);
    }

    /**
     * Colors the root, header, separators, countdown icon, loading message, spinner and no-content
     * texts from the current settings; it needs the view fields bound and getView() non-null.
     */
    public final void applyTheme() {
        rootView.setBackgroundColor(backgroundColor);

        // The header gets a new gradient in the panel color each time, and the same drawable is
        // passed on to theme the loading message.
        headerBackground = ForumUtils.createGradientDrawable(panelColor, 3, 3);
        sectionHeader.setBackgroundDrawable(headerBackground);

        sectionHeaderText.setTextColor(tintColor);
        sectionHeaderText.applyFont(getActivity());
        sectionHeaderText.setTextSize(Math.max(textScale * 0.8f, 6f));
        // Setting the text again as SPANNABLE after applyFont redraws the existing header text
        // with the new font.
        sectionHeaderText.setText(sectionHeaderText.getText(), TextView.BufferType.SPANNABLE);

        // Every separator view under the root takes the separator color.
        for (Object v : ForumUtils.findSeparators(rootView))
            ((View) v).setBackgroundColor(separatorColor);

        updateRefreshAlpha();
        refreshCountdown.getDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);

        View loadingMessage = rootView.findViewById(R.id.loading_message);
        ForumUtils.applyThemeBackground(panelColor, headerBackground, loadingMessage);

        loadingSpinner.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);

        // Both no-content texts are null-checked, so layouts without those ids are skipped.
        FontTextView tv = (FontTextView) getView().findViewById(R.id.no_content_text);
        if (tv != null) {
            tv.setTextColor(textColor);
            tv.setTextSize(1.25f * baseTextSize);
            tv.applyFont(getActivity());
        }

        tv = (FontTextView) getView().findViewById(R.id.no_match_go_back_and_pick_one);
        if (tv != null) {
            tv.setTextColor(accentColor);
            tv.setTextSize(baseTextSize);
            tv.applyFont(getActivity());
        }
    }

    /**
     * Alpha is refreshCount divided by refreshInterval, e.g. 15 of 30 gives 0.5 and a full count
     * of 30 gives 1.
     */
    public final void updateRefreshAlpha() {
        float alpha = refreshCount / (float) refreshInterval;
        refreshCountdown.setAlpha(alpha);
        refreshCountdown.getDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Walks the tree from the last child to the first, recursing into each group before handling
     * the child, and reapplies the font to every FontTextView it finds.
     */
    public final void applyFontsRecursive(ViewGroup parent) {
         for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {
                applyFontsRecursive((ViewGroup) child);
            }

            if (child == null) {
                continue;
            }
            if (child instanceof FontTextView) {
                FontTextView font = (FontTextView)child;
                font.applyFont(getActivity());
                // Setting the same text again as SPANNABLE makes the view redraw with the font
                // just applied.
                font.setText(font.getText(), TextView.BufferType.SPANNABLE);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Settings are read again here, after the activity exists, before any view is themed.
        loadSettings();

        sectionHeader = (ViewGroup) rootView.findViewById(R.id.section_header);
        sectionHeaderText = (FontTextView) rootView.findViewById(R.id.section_header_text);
        sectionHeaderText.setText("Match Stats");
        loadingSpinner = (ProgressBar)rootView.findViewById(R.id.inscreen_loading_spinner);
        refreshCountdown = (ImageView)rootView.findViewById(R.id.refresh_countdown);
        outerWrapper = (ViewGroup)rootView.findViewById(R.id.outer_wrapper);
        failedImage = (ImageView)rootView.findViewById(R.id.failed_to_load_image);

        // The spinner's drawable is mutated and replaced by a fresh copy from its constant state,
        // so the tint set in applyTheme stays on this spinner and is not shared with other users
        // of the drawable.
        Drawable loadingDrawable = loadingSpinner.getIndeterminateDrawable().mutate();
        Drawable.ConstantState cs = loadingDrawable.getConstantState();
        loadingDrawable = cs.newDrawable();
        loadingSpinner.setIndeterminateDrawable(loadingDrawable);

        Resources r = getResources();
        // The resource must hold an integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        disabledIconAlpha = Integer.valueOf(r.getString(R.string.action_bar_disabled_icon_alpha));
        
        applyTheme();

        // The footer is shown only when restored stats exist and their date falls on the current
        // day.
        hasFooter = (matchStats == null) ? false : DateUtils.isToday(matchStats.date.getTimeInMillis());

        if (hasFooter) {
            refreshCountdown.setVisibility(View.VISIBLE);
        }

        // Restored stats are drawn at once and then reloaded in the foreground through the
        // restored summary.
        if (matchStats != null) {
            rootView.findViewById(R.id.no_content).setVisibility(View.GONE);
            outerWrapper.setVisibility(View.VISIBLE);

            populateViews();
            refreshSummary(false);
        }

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // Swipe-to-refresh is wired after the views are set up, using a CctTransportTask built
        // with 10 and this fragment.
        swipeRefresh.setOnRefreshListener(new CctTransportTask(10, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back only the keys that onSaveInstanceState wrote. An absent key leaves the field at its
        // default, for example a refreshCount of 30.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("id")) {
                matchId = savedInstanceState.getInt("id");
            }
            if (savedInstanceState.containsKey("refreshCount")) {
                refreshCount = savedInstanceState.getInt("refreshCount");
            }
            if (savedInstanceState.containsKey("matchStats")) {
                matchStats = (MatchStats) savedInstanceState.getParcelable("matchStats");
            }
            if (savedInstanceState.containsKey("summary")) {
                summary = (LiveUpdateItem) savedInstanceState.getParcelable("summary");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container; the fragment framework
        // adds the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.live_updates_match_stats, container, false);

        // Settings are loaded here as well, so sizes and colors exist before onActivityCreated runs.
        loadSettings();

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        boolean sizeChanged = false;
        // Each stored setting is compared with its current preference value to decide whether the
        // screen must be redrawn.
        boolean colorsChanged = ForumUtils.getTextColour(getActivity()) != textColor;
        colorsChanged |= (ForumUtils.getSubtitleColour(getActivity()) != accentColor);
        colorsChanged |= ForumUtils.getBackgroundColour(getActivity()) != backgroundColor;
        colorsChanged |= ForumUtils.getSeparatorColour(getActivity()) != separatorColor;
        boolean fontChanged = !ForumUtils.getFontName(getActivity()).equals(fontName);

        float textSize = ForumUtils.getFloatPreference(getActivity(), "LiveUpdatesMatchStatsTextSize", ForumUtils.getFloatResource(getActivity(), R.string.live_updates_match_stats_text_size_default));
        // Only the combined scale is compared, so a change to the display scale or to the stored
        // size both count.
        sizeChanged |= DisplayUtils.getTextScale(getActivity()) * textSize != textScale;

        colorsChanged |= ForumUtils.getBannerTextColour(getActivity()) != tintColor;
        colorsChanged |= ForumUtils.getBannerBackgroundColour(getActivity()) != panelColor;

        boolean autoRefreshChanged = false;
        autoRefreshChanged = (refreshInterval != ForumUtils.getLiveUpdatesRefreshInterval(getActivity()));
        autoRefreshChanged = (autoRefreshChanged || autoRefreshEnabled != ForumUtils.getBooleanPreference(getActivity(), "LiveUpdatesAutoRefreshEnabled", true));

        // A new interval or auto-refresh flag restarts the countdown at the full interval and
        // reapplies the auto-refresh state before any redraw.
        if (autoRefreshChanged) {
            this.refreshCount = this.refreshInterval = ForumUtils.getLiveUpdatesRefreshInterval(getActivity());
            autoRefreshEnabled = ForumUtils.getBooleanPreference(getActivity(), "LiveUpdatesAutoRefreshEnabled", true);
            setAutoRefresh(autoRefreshEnabled);
        }

        // With no change the views are left untouched.
        if (!colorsChanged && !sizeChanged && !fontChanged && !autoRefreshChanged)
            return;

        // Settings are reloaded before fonts and views so the redraw uses the new values;
        // populateViews still returns early when no stats are loaded.
        loadSettings();
        applyFontsRecursive(rootView);
        populateViews();
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        // The id and countdown are always saved, so onCreate restores them whenever saved state
        // exists.
        out.putInt("id", matchId);
        out.putInt("refreshCount", refreshCount);
        // The stats and summary are saved only when they are present, which matches the
        // containsKey checks in onCreate.
        if (matchStats != null) {
            out.putParcelable("matchStats", matchStats);
        }
        if (summary != null) {
            out.putParcelable("summary", summary);
        }
    }
}
