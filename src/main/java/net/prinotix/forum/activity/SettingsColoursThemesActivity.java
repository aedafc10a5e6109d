/*
 * Lets the user review and recolour the forum's theme colours, save the current settings as a
 * named theme, and reach the select, save, import and preview actions. `onCreate` labels the
 * section headers, sizes the banners and wires the four action rows to listeners. `onResume`
 * reloads every colour through `loadSettings`, restyles the whole content tree through
 * `refreshColours`, and then binds one colour button per setting to a listener carrying that
 * button's own index. The colour and size fields are shared state: the styling methods read them
 * after some method has refreshed them from `ForumUtils` and `DisplayUtils`.
 */
package net.prinotix.forum.activity;

import app.model.Theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.ForumUtils;
import app.cache.DrawerMenuController;

import app.display.DisplayUtils;

import base.BaseActivity;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.HighlightingRoundButton;

import app.forum.net.ActivityRefreshCallback;
import app.forum.net.ThemeColourClickListener;
import app.forum.net.SettingsClickListener;

import app.forum.fragment.ThemePreviewDialogFragment;

public class SettingsColoursThemesActivity extends BaseActivity {

	public int textColour;
	public int backgroundColour;
	public int highlightColour;
	public int separatorColour;

	public int bannerTextColour;
	public int bannerBackgroundColour;

	public final static int ZERO = 0;
	public Menu menu;

	public DrawerMenuController drawerHelper;

	public float textSize;
	public float headingTextSize;

	public GradientDrawable headingBackground;

	/**
	 * Gives a row a pressed and a normal background. A `StateListDrawable` uses the first state
	 * set that matches, and the wildcard matches every state, so the pressed entry must be added
	 * before the wildcard or the highlight would never show.
	 */
	public final void applyStateBackground(LinearLayout layer) {
		StateListDrawable stateBackground = new StateListDrawable();
		stateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(highlightColour));
		stateBackground.addState(StateSet.WILD_CARD, new ColorDrawable(backgroundColour));
		layer.setBackgroundDrawable(stateBackground);
	}

	/**
	 * Takes the current colour settings under the given name, derives a file name from that theme,
	 * saves it, and then confirms with a toast in which the `[newThemeName]` placeholder is
	 * replaced by the theme's name.
	 */
	public final void createTheme(String themeName) {

		Theme newTheme = ForumUtils.getCurrentTheme(this, themeName);
		String fileName = Theme.createFileName(newTheme, false);
		ForumUtils.saveTheme(this, newTheme, fileName, false);

		Toast.makeText(this, getString(R.string.theme_created).replace("[newThemeName]", newTheme.themeName), Toast.LENGTH_LONG).show();
	}

	/**
	 * Refreshes every shared colour and size field from the stored preferences. The other styling
	 * methods call it first so they never work with stale values.
	 */
	public final void loadSettings() {

		textColour = ForumUtils.getTextColour(this);

		textSize = DisplayUtils.getTextSize(this);
		// Section headings use three quarters of the body text size, so a text size of 16 gives
		// headings of 12.
		headingTextSize = 0.75f * textSize;

		backgroundColour = ForumUtils.getBackgroundColour(this);

		separatorColour = ForumUtils.getSeparatorColour(this);

		highlightColour = ForumUtils.getHighlightColour(this);

		bannerTextColour = ForumUtils.getBannerTextColour(this);

		bannerBackgroundColour = ForumUtils.getBannerBackgroundColour(this);
	}

	/**
	 * Gives all six section headers the banner text colour, the heading size and one rounded
	 * banner background. The same drawable instance is set on all six views.
	 */
	public final void styleSectionHeaders() {

		loadSettings();

		headingBackground = ForumUtils.createGradientDrawable(bannerBackgroundColour, 3, 3);

		TextView sectionThemes = (TextView) findViewById(R.id.section_heading_themes).findViewById(R.id.section_header);
		TextView sectionGeneral = (TextView) findViewById(R.id.section_heading_general).findViewById(R.id.section_header);

		TextView sectionForums = (TextView) findViewById(R.id.section_heading_forums).findViewById(R.id.section_header);
		TextView sectionThreads = (TextView) findViewById(R.id.section_heading_threads).findViewById(R.id.section_header);
		TextView sectionPosts = (TextView) findViewById(R.id.section_heading_posts).findViewById(R.id.section_header);

		TextView sectionLiveUpdates = (TextView) findViewById(R.id.section_heading_live_updates).findViewById(R.id.section_header);

		sectionThemes.setTextColor(bannerTextColour);
		sectionGeneral.setTextColor(bannerTextColour);
		sectionForums.setTextColor(bannerTextColour);
		sectionThreads.setTextColor(bannerTextColour);
		sectionPosts.setTextColor(bannerTextColour);
		sectionLiveUpdates.setTextColor(bannerTextColour);

		sectionThemes.setTextSize(headingTextSize);
		sectionGeneral.setTextSize(headingTextSize);
		sectionForums.setTextSize(headingTextSize);
		sectionThreads.setTextSize(headingTextSize);
		sectionPosts.setTextSize(headingTextSize);
		sectionLiveUpdates.setTextSize(headingTextSize);

		sectionThemes.setBackgroundDrawable(headingBackground);
		sectionGeneral.setBackgroundDrawable(headingBackground);
		sectionForums.setBackgroundDrawable(headingBackground);
		sectionThreads.setBackgroundDrawable(headingBackground);
		sectionPosts.setBackgroundDrawable(headingBackground);
		sectionLiveUpdates.setBackgroundDrawable(headingBackground);
	}

	/**
	 * Walks the view tree depth-first from the last child to the first and pushes the current
	 * separator and highlight colours into every `HighlightingRoundButton` it finds, then redraws
	 * each one. `loadSettings` runs again at every nested group, because each recursive call
	 * begins with it.
	 */
	public final void updateRoundButtons(ViewGroup theGroup) {

		loadSettings();

		for ( int btn = theGroup.getChildCount() - 1; btn >= ZERO; btn-- ) {
			View child = theGroup.getChildAt(btn);
			// A child that is a `ViewGroup` is recursed into instead of being checked as a button.
			if ( child instanceof ViewGroup ) updateRoundButtons((ViewGroup) child);
			else if ( (child != null) && (child instanceof HighlightingRoundButton) ) {
				HighlightingRoundButton button = (HighlightingRoundButton) child;
				button.separatorColour = separatorColour;
				button.highlightColour = highlightColour;
				button.redraw(false);
			}
		}

	}

	/**
	 * Recolours the thin divider views with the separator colour. Only direct children of
	 * `theme_wrapper` are checked, and a view qualifies only if its tag is exactly the string
	 * `narrow_horizontal_border`, so a nested divider or a differently tagged divider keeps its
	 * old colour.
	 */
	public final void updateBorders() {

		loadSettings();

		LinearLayout mainWrapper = (LinearLayout) findViewById(R.id.theme_wrapper);

		for ( int child = 0; child < mainWrapper.getChildCount(); child++ ) {

			View view = mainWrapper.getChildAt(child);

			Object tag = view.getTag();
			if ( tag instanceof String && tag.equals("narrow_horizontal_border") ) view.setBackgroundColor(separatorColour);
		}
	}

	/**
	 * Restyles the whole screen after a colour change. `applyTextColours` does not load settings
	 * itself, so it relies on `updateRoundButtons` having just reloaded the fields.
	 * `styleSectionHeaders` runs after the text pass and sets the banner styling on the headers,
	 * which the text pass skips. Because `styleSectionHeaders` reloads the settings, the drawer
	 * receives the stored text colour rather than the contrast-adjusted one.
	 */
	public final void refreshColours() {

		backgroundColour = ForumUtils.getBackgroundColour(this);

		getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(backgroundColour);

		updateRoundButtons((ViewGroup) findViewById(android.R.id.content));

		applyTextColours((ViewGroup) findViewById(android.R.id.content));

		styleSectionHeaders();

		updateBorders();

		// The action rows get their pressed and normal backgrounds rebuilt here, so a highlight or
		// background change takes effect on them too.
		LinearLayout selectThemeWrapper = (LinearLayout) findViewById(R.id.theme_select_wrapper);
		LinearLayout saveThemeWrapper = (LinearLayout) findViewById(R.id.theme_save_wrapper);
		LinearLayout importThemeWrapper = (LinearLayout) findViewById(R.id.theme_import_wrapper);
		LinearLayout colourPreviewWrapper = (LinearLayout) findViewById(R.id.colours_preview_wrapper);
		applyStateBackground(selectThemeWrapper);
		applyStateBackground(saveThemeWrapper);
		applyStateBackground(importThemeWrapper);
		applyStateBackground(colourPreviewWrapper);

		drawerHelper.setColors(textColour, backgroundColour, separatorColour);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// `setContentView` must run before any `findViewById` below, or every lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_colours_themes);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Settings are loaded before the drawer is built and before the headers are sized, because
		// both read the colour fields and `headingTextSize`.
		loadSettings();

		// The left drawer's parent is cast to `DrawerLayout`, so the layout must nest the drawer
		// directly inside one or this cast throws.
		DrawerLayout parentLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
		drawerHelper = new DrawerMenuController(this, parentLayout, textColour, backgroundColour, separatorColour, new ActivityRefreshCallback(4, this));

		TextView sectionTheme = (TextView) findViewById(R.id.section_heading_themes).findViewById(R.id.section_header);
		sectionTheme.setText(getString(R.string.themes));
		sectionTheme.setTextSize(headingTextSize);

		TextView sectionGeneral = (TextView) findViewById(R.id.section_heading_general).findViewById(R.id.section_header);
		sectionGeneral.setText(getString(R.string.general));
		sectionGeneral.setTextSize(headingTextSize);

		TextView sectionForums = (TextView) findViewById(R.id.section_heading_forums).findViewById(R.id.section_header);
		sectionForums.setText(getString(R.string.forums));
		sectionForums.setTextSize(headingTextSize);

		TextView sectionThreads = (TextView) findViewById(R.id.section_heading_threads).findViewById(R.id.section_header);
		sectionThreads.setText(getString(R.string.threads));
		sectionThreads.setTextSize(headingTextSize);

		TextView sectionPosts = (TextView) findViewById(R.id.section_heading_posts).findViewById(R.id.section_header);
		sectionPosts.setText(getString(R.string.posts));
		sectionPosts.setTextSize(headingTextSize);

		TextView sectionLiveUpdates = (TextView) findViewById(R.id.section_heading_live_updates).findViewById(R.id.section_header);
		sectionLiveUpdates.setText(getString(R.string.live_updates));
		sectionLiveUpdates.setTextSize(headingTextSize);

		TextView selectThemeBanner = (TextView) findViewById(R.id.theme_select);
		TextView saveThemeBanner = (TextView) findViewById(R.id.theme_save);
		TextView importThemeBanner = (TextView) findViewById(R.id.theme_import);
		TextView previewColoursBanner = (TextView) findViewById(R.id.colours_preview);

		// These padding values are in pixels, because `setPadding` takes pixels.
		selectThemeBanner.setPadding(15, 27, 15, 27);
		saveThemeBanner.setPadding(15, 27, 15, 27);
		importThemeBanner.setPadding(15, 27, 15, 27);
		previewColoursBanner.setPadding(15, 27, 15, 27);

		selectThemeBanner.setTextSize(textSize);
		saveThemeBanner.setTextSize(textSize);
		importThemeBanner.setTextSize(textSize);
		previewColoursBanner.setTextSize(textSize);

		LinearLayout selectThemeWrapper = (LinearLayout) findViewById(R.id.theme_select_wrapper);
		LinearLayout saveThemeWrapper = (LinearLayout) findViewById(R.id.theme_save_wrapper);
		LinearLayout importThemeWrapper = (LinearLayout) findViewById(R.id.theme_import_wrapper);
		LinearLayout colourPreviewWrapper = (LinearLayout) findViewById(R.id.colours_preview_wrapper);

		// Each action row gets its own `SettingsClickListener`, told apart by the index passed
		// with it.
		selectThemeWrapper.setOnClickListener(new SettingsClickListener(this, 0));
		saveThemeWrapper.setOnClickListener(new SettingsClickListener(this, 1));
		importThemeWrapper.setOnClickListener(new SettingsClickListener(this, 2));
		colourPreviewWrapper.setOnClickListener(new SettingsClickListener(this, 3));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		// The menu is kept so that the drawer action can close it. The field stays null until this
		// callback has run.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.settings_colours_themes, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch ( item.getItemId() ) {
			case R.id.action_colours_preview:
				new ThemePreviewDialogFragment().show(getSupportFragmentManager(), "");
				return true;
			case android.R.id.home:
				finish();
				return true;
			// The overflow menu is closed before the side drawer opens.
			case R.id.action_show_side_drawer:
				menu.close();
				drawerHelper.openDrawer();
				return true;
		}

		return false;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false while the drawer header is shown stops the options menu from being
		// displayed.
		return !drawerHelper.headerShown;
	}

	@Override
	public final void onResume() {

		super.onResume();

		// Resuming reloads the settings and restyles everything, so colours changed in another
		// screen or dialog appear when the user returns.
		loadSettings();
		drawerHelper.setupMenu();
		refreshColours();

		// Each colour button shows its stored colour and gets a fresh `ThemeColourClickListener`
		// with a distinct index, which replaces any listener set on an earlier resume. From here
		// on, locals such as `textColour`, `backgroundColour` and `separatorColour` are buttons
		// that shadow the int fields of the same names.
		HighlightingRoundButton forumTitleColour = (HighlightingRoundButton) findViewById(R.id.forum_title_colour);
		forumTitleColour.setBackgroundColour(ForumUtils.getForumTitleColour(this));
		forumTitleColour.setOnClickListener(new ThemeColourClickListener(this, forumTitleColour, 7));

		HighlightingRoundButton threadTitleColour = (HighlightingRoundButton) findViewById(R.id.thread_title_colour);
		threadTitleColour.setBackgroundColour(ForumUtils.getThreadTitleColour(this));
		threadTitleColour.setOnClickListener(new ThemeColourClickListener(this, threadTitleColour, 14));

		HighlightingRoundButton threadOriginatorColour = (HighlightingRoundButton) findViewById(R.id.thread_originator_colour);
		threadOriginatorColour.setBackgroundColour(ForumUtils.getThreadOriginatorColour(this));
		threadOriginatorColour.setOnClickListener(new ThemeColourClickListener(this, threadOriginatorColour, 15));

		HighlightingRoundButton threadNewPostsColour = (HighlightingRoundButton) findViewById(R.id.thread_newposts_colour);
		threadNewPostsColour.setBackgroundColour(ForumUtils.getThreadNewPostColour(this));
		threadNewPostsColour.setOnClickListener(new ThemeColourClickListener(this, threadNewPostsColour, 0));

		HighlightingRoundButton postOriginatorColour = (HighlightingRoundButton) findViewById(R.id.post_originator_colour);
		postOriginatorColour.setBackgroundColour(ForumUtils.getPostOriginatorColour(this));
		postOriginatorColour.setOnClickListener(new ThemeColourClickListener(this, postOriginatorColour, 1));

		HighlightingRoundButton postTitleTextColour = (HighlightingRoundButton) findViewById(R.id.post_title_text_colour);
		postTitleTextColour.setBackgroundColour(ForumUtils.getPostTitleTextColour(this));
		postTitleTextColour.setOnClickListener(new ThemeColourClickListener(this, postTitleTextColour, 2));

		HighlightingRoundButton postTitleBackgroundColour = (HighlightingRoundButton) findViewById(R.id.post_title_background_colour);
		postTitleBackgroundColour.setBackgroundColour(ForumUtils.getPostTitleBackgroundColour(this));
		postTitleBackgroundColour.setOnClickListener(new ThemeColourClickListener(this, postTitleBackgroundColour, 3));

		HighlightingRoundButton liveUpdatesTitleColour = (HighlightingRoundButton) findViewById(R.id.live_updates_title_colour);
		liveUpdatesTitleColour.setBackgroundColour(ForumUtils.getLiveUpdatesTitleColour(this));
		liveUpdatesTitleColour.setOnClickListener(new ThemeColourClickListener(this, liveUpdatesTitleColour, 4));

		HighlightingRoundButton textColour = (HighlightingRoundButton) findViewById(R.id.text_colour);
		textColour.setBackgroundColour(ForumUtils.getTextColour(this));
		textColour.setOnClickListener(new ThemeColourClickListener(this, textColour, 5));

		HighlightingRoundButton backgroundColour = (HighlightingRoundButton) findViewById(R.id.background_colour);
		backgroundColour.setBackgroundColour(ForumUtils.getBackgroundColour(this));
		backgroundColour.setOnClickListener(new ThemeColourClickListener(this, backgroundColour, 6));

		HighlightingRoundButton highlightColour = (HighlightingRoundButton) findViewById(R.id.highlight_colour);
		highlightColour.setBackgroundColour(ForumUtils.getHighlightColour(this));
		highlightColour.setOnClickListener(new ThemeColourClickListener(this, highlightColour, 8));

		HighlightingRoundButton hyperlinkColour = (HighlightingRoundButton) findViewById(R.id.hyperlink_text_colour);
		hyperlinkColour.setBackgroundColour(ForumUtils.getHyperlinkColour(this));
		hyperlinkColour.setOnClickListener(new ThemeColourClickListener(this, hyperlinkColour, 9));

		HighlightingRoundButton subtitleColour = (HighlightingRoundButton) findViewById(R.id.subtitle_colour);
		subtitleColour.setBackgroundColour(ForumUtils.getSubtitleColour(this));
		subtitleColour.setOnClickListener(new ThemeColourClickListener(this, subtitleColour, 10));

		HighlightingRoundButton separatorColour = (HighlightingRoundButton) findViewById(R.id.separator_colour);
		separatorColour.setBackgroundColour(ForumUtils.getSeparatorColour(this));
		separatorColour.setOnClickListener(new ThemeColourClickListener(this, separatorColour, 11));

		HighlightingRoundButton BannerTextColour = (HighlightingRoundButton) findViewById(R.id.banner_text_colour);
		BannerTextColour.setBackgroundColour(ForumUtils.getBannerTextColour(this));
		BannerTextColour.setOnClickListener(new ThemeColourClickListener(this, BannerTextColour, 12));

		HighlightingRoundButton BannerBackgroundColour = (HighlightingRoundButton) findViewById(R.id.banner_background_colour);
		BannerBackgroundColour.setBackgroundColour(ForumUtils.getBannerBackgroundColour(this));
		BannerBackgroundColour.setOnClickListener(new ThemeColourClickListener(this, BannerBackgroundColour, 13));
	}

	/**
	 * Sets a contrast-adjusted text colour and the body text size on every `TextView` under the
	 * given group, except the section headers. The adjustment is recomputed at each recursion
	 * level from the current `textColour` field and written back to that field.
	 */
	public final void applyTextColours(ViewGroup theGroup) {

		textColour = ForumUtils.getContrastingColor(textColour, backgroundColour);

		for ( int index = theGroup.getChildCount() - 1; index >= ZERO; index-- ) {
			View child = theGroup.getChildAt(index);
			if ( child instanceof ViewGroup ) applyTextColours((ViewGroup) child);
			else if ( (child != null) && (child instanceof TextView) ) {
				// Section headers keep the banner styling applied by `styleSectionHeaders`.
				if ( child.getId() == R.id.section_header ) continue; // leave as is
				TextView item = (TextView) child;
				item.setTextColor(textColour);
				item.setTextSize(textSize);
			}
		}
	}
}
