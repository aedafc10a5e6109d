/*
 * Shows the forum list with a themed section header and gradient border, and opens a forum's
 * threads when a row is tapped. onCreate restores the list and scroll position from saved state
 * and snapshots the theme settings. onCreateView inflates the root layout, and onActivityCreated
 * adds the border, header and dividers, hooks up swipe-to-refresh and calls loadForums. loadForums
 * either starts a ForumListLoader or, when forums is already set, calls showForums to build the
 * adapter and restore the scroll. onResume compares current settings with the snapshot and redraws
 * only what differs, rebuilding the adapter if the list is loaded.
 */
package app.forum.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ForumListAdapter;
import app.cache.ForumUtils;
import app.forum.fetch.ForumListLoader;
import app.forum.net.ActivityRefreshCallback;
import app.model.CctTransportTask;
import app.model.TimedEntry;
import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.ui.FontTextView;

/**
 * The forum list. Its theme snapshot fields are compared in onResume() to redraw only what changed.
 */
public class ForumListFragment extends ListFragment
{
	/**
	 * Null until saved state or a load supplies it. loadForums fetches only while it is null, and
	 * row clicks index into it.
	 */
	public ArrayList<TimedEntry> forums;
	/**
	 * Set when a fetch starts and passed to ForumListLoader.
	 */
	public long loadStartTime;
	public ViewGroup rootView;
	public FontTextView headerView;
	
	public int scrollIndex = 0;
	/**
	 * -1 means no scroll position is waiting to be restored. showForums resets it to -1 after
	 * restoring, so the jump happens once.
	 */
	public int scrollPixel = -1;
	/**
	 * Set by loadForums while a fetch runs; updateRefreshMenuItem greys out the refresh item while
	 * it is true.
	 */
	public boolean refreshing = false;
	/**
	 * Parsed in onActivityCreated from a string resource, so it is 0 until then.
	 */
	public int disabledIconAlpha;
	public SwipeRefreshLayout refreshLayout;
	public int lastSubtitleColor;
	public int lastBackgroundColor;
	public int lastHeaderTextColor;
	public int lastBannerBackgroundColor;
	public int lastDividerColor;
	public int lastHighlightColor;
	/**
	 * Header text is drawn at 0.8 times this value, with 6 as the floor.
	 */
	public float textSize;
	public String fontName;
	public int lastTitleColor;
	public View dividerView;
	public GradientDrawable headerBackground;
	public GradientDrawable rowBackground;
	/**
	 * Passed with the banner colour to ForumUtils.applyThemeBackground for rootView.
	 */
	public GradientDrawable sectionBackground;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey("FORUMS"))
				forums = savedInstanceState.getParcelableArrayList("FORUMS");
			
			if (savedInstanceState.containsKey("SCROLLTOINDEX"))
				scrollIndex = savedInstanceState.getInt("SCROLLTOINDEX");
			
			if (savedInstanceState.containsKey("SCROLLTOPIXEL"))
				scrollPixel = savedInstanceState.getInt("SCROLLTOPIXEL");
		}
		
		cacheThemeSettings();
		
		int backgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
		// Header and section use arguments 3, 3 and the row border uses 4, 3. onResume() rebuilds them
		// with the same arguments when the header background colour changes.
		headerBackground = ForumUtils.createGradientDrawable(backgroundColor, 3, 3);
		rowBackground = ForumUtils.createGradientDrawable(backgroundColor, 4, 3);
		sectionBackground = ForumUtils.createGradientDrawable(backgroundColor, 3, 3);
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState)
	{
		// If forums is still null, the key is stored with a null value, so onCreate reads back
		// null and loadForums fetches again.
		savedInstanceState.putParcelableArrayList("FORUMS", forums);
		
		// Saves the first visible row and its top offset. For example, row 5 scrolled up by 30
		// pixels gives 5 and -30, which setSelectionFromTop(5, -30) restores. This also updates
		// the fields, so a later showForums in this instance jumps back here.
		scrollIndex = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		scrollPixel = (v == null) ? 0 : (v.getTop());
		savedInstanceState.putInt("SCROLLTOINDEX", scrollIndex);
		savedInstanceState.putInt("SCROLLTOPIXEL", scrollPixel);
	}

	@Override
	public final void onListItemClick(ListView l, View view, int position, long id)
	{
		// The header was added without data, so tapping it yields null and returns early below.
		Object clickedItem = l.getItemAtPosition(position);
		if (clickedItem == null) return; // Nothing to open at this position
		
		// Subtract 1 because the header added in onActivityCreated() occupies row 0.
		TimedEntry forum = (TimedEntry)forums.get(position - 1); // Minus 1 to account for header occupying item zero
		((MainActivity)getActivity()).openThreadsForForum(forum);
	}

	/**
	 * Needs an attached activity. onResume diffs against these values, so they must be set in
	 * onCreate before the first resume.
	 */
	public final void cacheThemeSettings()
	{
		lastTitleColor = ForumUtils.getForumTitleColour(getActivity());
		lastSubtitleColor = ForumUtils.getSubtitleColour(getActivity());
		lastBackgroundColor = ForumUtils.getBackgroundColour(getActivity());
		lastHeaderTextColor = ForumUtils.getBannerTextColour(getActivity());
		lastBannerBackgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
		lastDividerColor = ForumUtils.getSeparatorColour(getActivity());
		lastHighlightColor = ForumUtils.getHighlightColour(getActivity());
		fontName = ForumUtils.getFontName(getActivity());
		// The stored size, or the resource default, times display scale. onResume() compares the same
		// product.
		textSize = ForumUtils.getFloatPreference(getActivity(), "ForumsTextSize", ForumUtils.getFloatResource(getActivity(), R.string.forums_text_size_default)) * DisplayUtils.getTextScale(getActivity());
	}
	
	public final void loadForums()
	{
		if (forums == null)
		{
			// Hide the list and show the loading message
			((View)getListView()).setVisibility(View.GONE);
			getView().findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
			getView().findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
			// The flag is set before updateRefreshMenuItem runs, because that method reads it to
			// decide whether to grey out the item.
			refreshing = true;
			updateRefreshMenuItem();
			
			loadStartTime = new Date().getTime();
			ActivityRefreshCallback callback = new ActivityRefreshCallback(6, this);
			// Only the constructor is called and the instance is not kept.
			new ForumListLoader(getResources(), loadStartTime, callback);
		}
		else
			showForums();
	}
	
	public final void showForums()
	{
		// getListView and findViewById below need a view, so this returns early when there is
		// none.
		if (getView() == null) return;
		View view = this.getListView();
		// Builds a new adapter on every call, using the application context and the current forums
		// list.
		ForumListAdapter adapter = new ForumListAdapter(view.getContext().getApplicationContext(), R.layout.forum_list_item, forums);
		setListAdapter(adapter);
		
		getView().findViewById(R.id.loading_message).setVisibility(View.GONE);
		((View)this.getListView()).setVisibility(View.VISIBLE);
		
		// Scroll back to where we were
		if (scrollPixel != -1)
		{
			this.getListView().setSelectionFromTop(scrollIndex, scrollPixel);
			
			// Don't do it again next time the forum list is shown
			scrollPixel = -1;
		}
	}
	
	// Enable or grey out the refresh menu item depending on whether a refresh is running
	public final void updateRefreshMenuItem()
	{
		MainActivity activity = (MainActivity)getActivity();
		// Returns early when the fragment is detached or the activity reports that it is not
		// showing, so the shared menu is left alone.
		if (activity == null || !activity.isFragmentShowing(this)) return;
		
		// Enable the refresh menu item if not currently refreshing
		boolean enabledNowAfterClick = !refreshing;
		
		Menu menu = activity.getMenu();
		if (menu == null) return;
		
		// Use the disabled icon alpha while refreshing, otherwise full alpha
		int iconAlpha = (refreshing) ? disabledIconAlpha : 0xFF;
		
		MenuItem refreshButton = menu.findItem(R.id.action_refresh);
		// setEnabled returns the item, so the alpha goes on the same item's icon. For example,
		// while refreshing the item is disabled and the icon uses disabledIconAlpha; otherwise it
		// is enabled at 0xFF.
		if (refreshButton != null) refreshButton.setEnabled(enabledNowAfterClick).getIcon().setAlpha(iconAlpha);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Add the gradient border
		LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against rootView for its layout parameters but not attached, then appended as
		// the last child of rootView.
		dividerView = li.inflate(R.layout.narrow_horizontal_gradient_border, rootView, false);
		dividerView.setBackgroundDrawable(rowBackground);
		rootView.addView(dividerView);
		
		disabledIconAlpha = Integer.valueOf(getResources().getString(R.string.action_bar_disabled_icon_alpha));

		ListView list = this.getListView();
		// Returning here skips the header, the dividers, the refresh listener and the first load.
		if (list == null) return;
		
		// The header is added before showForums sets the adapter, because older Android releases
		// reject addHeaderView after setAdapter. It takes row 0, which is why clicks subtract 1.
		headerView = (FontTextView)li.inflate(R.layout.section_header, null, false);
		headerView.setBackgroundDrawable(headerBackground);
		headerView.setText(R.string.forum_list_title);
		headerView.setTextColor(ForumUtils.getBannerTextColour(getActivity()));
		list.addHeaderView(headerView);
		
		rootView.setBackgroundColor(lastBackgroundColor);
		ForumUtils.applyThemeBackground(lastBannerBackgroundColor, sectionBackground, rootView);
		
		ListView lv = this.getListView();
		lv.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(getActivity())));
		lv.setDividerHeight(1);
		
		// Must follow the header inflation because it sizes headerView.
		applyHeaderTextSize();
		refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
		refreshLayout.setOnRefreshListener(new CctTransportTask(8, this));
		
		// Runs last because loading touches the list, the loading message and the refresh menu
		// item, all of which are set up above.
		loadForums();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Kept in a field because onActivityCreated and onResume add views to it and recolour it.
		rootView = (ViewGroup)inflater.inflate(R.layout.forums, container, false);
		return rootView;
	}
	
	public final void applyHeaderTextSize()
	{
		// For example, a textSize of 20 gives 16, while 5 gives 4, which is raised to 6.
		headerView.setTextSize(Math.max(textSize * 0.8f, 6));
		headerView.setText(headerView.getText(), TextView.BufferType.SPANNABLE); // Set the text again so that it is redrawn
	}
	
	@Override 
	public final void onResume()
	{
		super.onResume();
		
		// Each flag compares a live setting with the snapshot. Title, subtitle and highlight
		// colours have no branch of their own below and only trigger the shared redraw.
		boolean titleColorChanged = ForumUtils.getForumTitleColour(getActivity()) != lastTitleColor;
		boolean subtitleColorChanged = ForumUtils.getSubtitleColour(getActivity()) != lastSubtitleColor;
		boolean backgroundColorChanged = ForumUtils.getBackgroundColour(getActivity()) != lastBackgroundColor;
		boolean headerTextColorChanged = ForumUtils.getBannerTextColour(getActivity()) != lastHeaderTextColor;
		boolean bannerBackgroundChanged = ForumUtils.getBannerBackgroundColour(getActivity()) != lastBannerBackgroundColor;
		boolean dividerColorChanged = ForumUtils.getSeparatorColour(getActivity()) != lastDividerColor;
		boolean highlightColorChanged = ForumUtils.getHighlightColour(getActivity()) != lastHighlightColor;
		// Inverted sense: true means the font is the same.
		boolean fontUnchanged = ForumUtils.getFontName(getActivity()).equals(fontName);
		// Recomputes the same product as cacheThemeSettings and compares the floats exactly.
		boolean textSizeChanged = ForumUtils.getFloatPreference(getActivity(), "ForumsTextSize", ForumUtils.getFloatResource(getActivity(), R.string.forums_text_size_default)) * DisplayUtils.getTextScale(getActivity()) != textSize;
		
		// If any theme elements changed, update those elements
		if (titleColorChanged || subtitleColorChanged || backgroundColorChanged || headerTextColorChanged || bannerBackgroundChanged || dividerColorChanged || highlightColorChanged || !fontUnchanged || textSizeChanged)
		{
			// Refreshes the snapshot first, so the lastBackgroundColor and
			// lastBannerBackgroundColor used below are the new values.
			cacheThemeSettings();
		
			// Change effects
			if (headerTextColorChanged)
				headerView.setTextColor(ForumUtils.getBannerTextColour(getActivity()));
			
			if (bannerBackgroundChanged)
			{
				// Rebuilds all three drawables with the same arguments as onCreate. The new
				// sectionBackground is then used by applyThemeBackground below.
				int newBackgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
				headerBackground = ForumUtils.createGradientDrawable(newBackgroundColor, 3, 3);
				rowBackground = ForumUtils.createGradientDrawable(newBackgroundColor, 4, 3);
				sectionBackground = ForumUtils.createGradientDrawable(newBackgroundColor, 3, 3);
				headerView.setBackgroundDrawable(headerBackground);
				// dividerView exists only after onActivityCreated, hence the null check.
				if (dividerView != null) dividerView.setBackgroundDrawable(rowBackground);
			}
			
			if (dividerColorChanged)
			{
				ListView lv = this.getListView();
				lv.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(getActivity())));
				lv.setDividerHeight(1);
			}
			
			if (textSizeChanged)
				applyHeaderTextSize();

			// Reload the header font when the font name changed
			if (!fontUnchanged)
				headerView.applyFont(getActivity());
			
			// The background and section theme are reapplied on any change, not only when the
			// background colour changed.
			rootView.setBackgroundColor(lastBackgroundColor);
			ForumUtils.applyThemeBackground(lastBannerBackgroundColor, sectionBackground, rootView);

			// Only refresh the forums list if it has been loaded
			if (forums != null)
				showForums();
		}
	}
}
