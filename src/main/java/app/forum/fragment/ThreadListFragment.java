package app.forum.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.BookmarkCache;
import app.cache.ForumUtils;
import app.model.AdManager;
import app.model.CctTransportTask;
import app.model.DatedRecord;
import app.model.Range;
import app.model.SectionGroup;
import app.model.TimedEntry;
import app.adapter.ThreadListAdapter;
import app.callback.ResultCallback;
import app.display.DisplayUtils;
import app.ads.AdBannerView;
import app.ads.AdRequestBuilder;
import app.ads.AdRequestHolder;
import app.ads.AdSize;

import java.util.List;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.ui.GesturePagedListLinearLayout;

/**
 * Paged list of the threads in one forum. The last* fields, textSize and the two flags hold a
 * snapshot of the theme settings, which onResume() compares against current settings to decide what to
 * redraw.
 */
public class ThreadListFragment extends PagedListFragment<SectionGroup>
{
	public AdBannerView adView;
	public ViewGroup rootView;
	public ViewGroup contentWrapper;
	public SwipeRefreshLayout refreshLayout;
	
	public int lastTextColor;
	public int lastSubtitleColor;
	public int lastNewPostsColor;
	public int lastBackgroundColor;
	public int lastSeparatorColor;
	public int lastOriginatorColor;
	public int lastHeaderColor;
	public int lastBannerBackgroundColor;
	public int lastHighlightColor;
	public String lastFontName;
	public float textSize;
	public boolean showNewPostsIndicator;
	public boolean showViewCount;
	/**
	 * Set while a text size change is applied, so repeated taps are ignored. It is cleared
	 * directly when the list isn't visible; otherwise clearing is left to the callback passed to
	 * showItems.
	 */
	public boolean textSizeChanging = false;
	public View headerBorderView;
	/**
	 * The queued forum in onStart() is opened on the first call only.
	 */
	public boolean firstResume = true;

	@Override
	public final List createExtraViews(LayoutInflater inflater) { return null; }
	
	@Override
	public final boolean shouldLoadOnCreate() { return forumId != -1; }

	@Override
	public final String getSubtitle() { return "Threads"; }

	@Override
	public final int getItemsPerPage()
	{
		Context context = getActivity();
		// The default is a string resource parsed as an int, so a non-numeric value throws
		// NumberFormatException.
		int defaultThreadsPerPage = Integer.parseInt(context.getResources().getString(R.string.threads_per_page_default));
		return context.getSharedPreferences("net.prinotix", Context.MODE_PRIVATE).getInt("ThreadsPerPage", defaultThreadsPerPage);
	}

	@Override
	public final String getHeaderText() { return title + " (" + getActivity().getString(R.string.page_x_of_y).replace("[x]", String.valueOf(pageNumber)).replace("[y]", String.valueOf(totalPages)) + ")"; }

	@Override
	public final ListView getListView() { return (ListView)getView().findViewById(android.R.id.list); }

	@Override
	public final boolean hasNextPage() { return true; }

	@Override
	public final void prepareAdapter() {}

	@Override
	public final String getFooterText() { return getActivity().getString(R.string.end_of_page_x_of_y_uppercase).replace("[x]", String.valueOf(pageNumber)).replace("[y]", String.valueOf(totalPages)); }

	/**
	 * Header text is 80% of the list text but never below 6. For example, 10 gives 8 and 5 gives
	 * 6.
	 */
	@Override
	public final float getTextSize() { return Math.max(textSize * 0.8f, 6); }

	@Override
	public final int getThemeColor() { return ForumUtils.getBannerBackgroundColour(getActivity()); }

	@Override
	public final int getPageForPosition(int position) { return -1; }

	@Override
	public final void onBeforeLoad()
	{
		GesturePagedListLinearLayout gll = (GesturePagedListLinearLayout)rootView.findViewById(R.id.threads);
		gll.setup(this);
		getListView().smoothScrollBy(0, 1);
	}
	
	@Override
	public final void onLoadStart()
	{
		// Add the nav bars to the wrapper on large screens
		if (!hostActivity.isLargeScreen() || contentWrapper == null) return;
		
		if (topNavBar != null && topNavBar.getParent() == null)
			contentWrapper.addView(topNavBar, 0);
		
		if (bottomNavBar != null && bottomNavBar.getParent() == null)
			contentWrapper.addView(bottomNavBar, contentWrapper.indexOfChild(adView));
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Add a gradient border when ads are shown
		if (AdManager.getInstance().areAdsEnabled(getActivity()))
		{
			// The border uses footerBackground so it matches the footer. onResume() reapplies it when the
			// header background colour changes.
			headerBorderView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.narrow_horizontal_gradient_border, null, false);
			headerBorderView.setBackgroundDrawable(footerBackground);
			rootView.addView(headerBorderView);
		}

		ListView list = getListView();
		list.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(getActivity())));
		list.setDividerHeight(1);
		
		// Add the ad view
		if (AdManager.getInstance().areAdsEnabled(getActivity()))
		{
			// The banner size depends on screen size. The banner gets a black background and a
			// minimum height of 75.
			AdSize adSize = hostActivity.isLargeScreen() ? AdSize.LEADERBOARD : AdSize.BANNER;
			adView = new AdBannerView(getActivity());
			adView.setAdSize(adSize);
			
			Context context = getActivity();
			AdBannerView adBannerView = adView;
			adBannerView.setBackgroundColor(0xFF000000);
            adBannerView.setAdUnitId(context.getResources().getString(R.string.admob_unit_id));
			adBannerView.setMinimumHeight(75);
			AdRequestBuilder adRequestBuilder = new AdRequestBuilder(3);
			AdRequestHolder adRequestHolder = new AdRequestHolder(adRequestBuilder);
			adBannerView.loadAd(adRequestHolder);
			// The ad goes last in the wrapper; onLoadStart relies on its index to place the
			// bottom bar.
			contentWrapper.addView(adView);
		}
		
		// Setup swipe to refresh
		refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
		refreshLayout.setOnRefreshListener(new CctTransportTask(12, this));
		extraViewsEnabled = true;
	}
	
	@Override
	public final void showItems(boolean keepScrollPosition, ResultCallback callback)
	{
		// Nothing is drawn until items are loaded, and in that case the callback is not called.
		if (items == null) return;
		
		ListView list = (ListView)getView().findViewById(android.R.id.list);
		
		int index = 0;
		int top = 0;
		
		// Remember the current scroll position
		if (keepScrollPosition && list.getChildCount() > 0)
		{
			index = list.getFirstVisiblePosition();
			View v = list.getChildAt(0);
			top = (v == null) ? 0 : (v.getTop());
		}
		
		// Make the internal list adapter
		setListAdapter(new ThreadListAdapter(list.getContext(), R.layout.thread_list_item, ((SectionGroup)items).items));
		
		// Set the saved position
		if (keepScrollPosition)
			list.setSelectionFromTop(index, top);
		
		// Notify the caller
		if (callback != null) callback.onResult(0, null);
	}
	
	@Override
	public final void onListItemClick(ListView list, View view, int position, long id)
	{
		// If the list isn't loaded, or if they have tapped on the separator, don't do anything
		if (list.getItemAtPosition(position) == null || items == null || ((SectionGroup)items).items == null) return;

		// Remove 1 from position as one extra row has been added to the top of the list for the section header
		DatedRecord thread = (DatedRecord)((SectionGroup)items).items.get(position - 1);
		threadId = thread.kind;
		((MainActivity)getActivity()).openPostsForThread(thread);
	}
	
	@Override
	public final void showOverflowMenu(View anchor)
	{
		PopupMenu popup = new PopupMenu(getActivity(), anchor);
		Menu menu = popup.getMenu();
		
		// The draft and new-thread entries appear only while pendingRemoval is set. A draft is
		// looked up by forumId with 0.
		if (AdManager.getInstance().pendingRemoval)
		{
			// Offer to edit a draft thread saved for this forum
			if (CreateEditPostActivity.hasDraft(getActivity(), forumId, 0))
				menu.add(Menu.NONE, 7, Menu.NONE, getString(R.string.action_edit_draft_thread));
			
			menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.action_new_thread));
		}
		
		menu.add(Menu.NONE, 2, Menu.NONE, getActivity().getString(R.string.action_jump_to_page));
		menu.add(Menu.NONE, 3, Menu.NONE, getActivity().getString(R.string.action_increase_text_size));
		menu.add(Menu.NONE, 4, Menu.NONE, getActivity().getString(R.string.action_decrease_text_size));
		menu.add(Menu.NONE, 8, Menu.NONE, getActivity().getString(R.string.action_mark_all_read));
		
		popup.setOnMenuItemClickListener(new PopupMenuClickListener(this, 3));
		popup.show();
	}
	
	public final void markAllRead()
	{
		if (items == null)
		{
			Toast.makeText(getActivity(), getActivity().getString(R.string.wait_threads_load_before_marking_read), Toast.LENGTH_LONG).show();
			return;
		}
		
		BookmarkCache bookmarks = BookmarkCache.getInstance(getActivity());
		for (int i = 0; i < ((SectionGroup)items).items.size(); i++)
		{
			DatedRecord t = (DatedRecord)((SectionGroup)items).items.get(i);
			
			// Mark the bookmark as read (i.e. make it X+1/X+1)
			bookmarks.save(t.kind, new Range(t.status + 1, t.status + 1));
			showItems(true, null);
		}
		
		Toast.makeText(getActivity(), getActivity().getString(R.string.finished_marking_read), Toast.LENGTH_LONG).show();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup)inflater.inflate(R.layout.threads, container, false);
		contentWrapper = (ViewGroup)rootView.findViewById(R.id.threads_wrapper);
		// The theme snapshot is taken when the view is created, so later changes are detected
		// against these values.
		cacheThemeSettings();
		
		return rootView;
	}
	
	public final void cacheThemeSettings()
	{
		lastTextColor = ForumUtils.getThreadTitleColour(getActivity());
		lastSubtitleColor = ForumUtils.getSubtitleColour(getActivity());
		lastNewPostsColor = ForumUtils.getThreadNewPostColour(getActivity());
		lastBackgroundColor = ForumUtils.getBackgroundColour(getActivity());
		lastOriginatorColor = ForumUtils.getThreadOriginatorColour(getActivity());
		lastSeparatorColor = ForumUtils.getSeparatorColour(getActivity());
		lastHeaderColor = ForumUtils.getBannerTextColour(getActivity());
		lastBannerBackgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
		lastHighlightColor = ForumUtils.getHighlightColour(getActivity());
		lastFontName = ForumUtils.getFontName(getActivity());
		// Stored size times display scale. For example, 12 × 2.0 = 24. onResume() compares the same
		// product.
		textSize = ForumUtils.getThreadsTextSize(getActivity()) * DisplayUtils.getTextScale(getActivity());
		showNewPostsIndicator = ForumUtils.getBooleanPreference(getActivity(), "NewPostsInThreadIndicator", true);
		showViewCount = ForumUtils.getBooleanPreference(getActivity(), "ShowViewCount", true);
	}

	/**
	 * READ: Increase the base text size
	 */
	@Override
	public final void increaseTextSize()
	{
		if (textSizeChanging) return;
		textSizeChanging = true;
		
		// Get current setting and size it upwards
		float newSize = (float)(ForumUtils.getThreadsTextSize(getActivity()) + 0.5);
		
		// Ensure the text doesn't grow too large
		float maxSize = Integer.parseInt(getActivity().getString(R.string.threads_text_size_max));
		if (newSize > maxSize) newSize = maxSize;
		ForumUtils.putFloatPreference(getActivity(), "ThreadsTextSize", newSize);
		
		// Update the displayed text now
		if (isListVisible())
			showItems(true, new ResetFlagListener(this, 1));
		else
			textSizeChanging = false;
		
		// Update scaling to get the correct text size for the current screen
		cacheThemeSettings();
		refreshHeaderFooterText();
	}

	/**
	 * READ: Decrease the base text size
	 */
	@Override
	public final void decreaseTextSize()
	{
		if (textSizeChanging) return;
		textSizeChanging = true;
		
		// Get current setting and size it downwards
		float newSize = (float)(ForumUtils.getThreadsTextSize(getActivity()) - 0.5);
		
		// Ensure the text doesn't shrink too far
		int minSize = Integer.parseInt(getActivity().getString(R.string.threads_text_size_min));
		if (newSize < minSize) newSize = minSize;
		ForumUtils.putFloatPreference(getActivity(), "ThreadsTextSize", newSize);
		
		// Update the displayed text now
		if (isListVisible())
			showItems(true, new ResetFlagListener(this, 0));
		else
			textSizeChanging = false;
		
		// Update scaling to get the correct text size for the current screen
		cacheThemeSettings();
		refreshHeaderFooterText();
	}

	@Override
	public final void onDestroy()
	{
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		boolean textColorChanged = ForumUtils.getThreadTitleColour(getActivity()) != lastTextColor;
		boolean subtitleColorChanged = ForumUtils.getSubtitleColour(getActivity()) != lastSubtitleColor;
		boolean newPostsColorChanged = ForumUtils.getThreadNewPostColour(getActivity()) != lastNewPostsColor;
		boolean backgroundColorChanged = ForumUtils.getBackgroundColour(getActivity()) != lastBackgroundColor;
		boolean separatorColorChanged = ForumUtils.getSeparatorColour(getActivity()) != lastSeparatorColor;
		boolean originatorColorChanged = ForumUtils.getThreadOriginatorColour(getActivity()) != lastOriginatorColor;
		boolean headerColorChanged = ForumUtils.getBannerTextColour(getActivity()) != lastHeaderColor;
		boolean bannerBackgroundChanged = ForumUtils.getBannerBackgroundColour(getActivity()) != lastBannerBackgroundColor;
		boolean highlightColorChanged = ForumUtils.getHighlightColour(getActivity()) != lastHighlightColor;
		// This is true while the font name is unchanged, so the check below tests its negation.
		boolean fontUnchanged = ForumUtils.getFontName(getActivity()).equals(lastFontName);
		boolean textSizeChanged = ForumUtils.getThreadsTextSize(getActivity()) * DisplayUtils.getTextScale(getActivity()) != textSize;
		boolean newPostsIndicatorChanged = ForumUtils.getBooleanPreference(getActivity(), "NewPostsInThreadIndicator", true) != showNewPostsIndicator;
		boolean showViewCountChanged = ForumUtils.getBooleanPreference(getActivity(), "ShowViewCount", true) != showViewCount;
		
		// If any theme elements or text size changed, update those elements
		if (textColorChanged || subtitleColorChanged || newPostsColorChanged || backgroundColorChanged || separatorColorChanged || originatorColorChanged || headerColorChanged || bannerBackgroundChanged || highlightColorChanged || !fontUnchanged || textSizeChanged || newPostsIndicatorChanged || showViewCountChanged)
		{
			// Update theme cache
			cacheThemeSettings();
			
			// Define changes for theme elements
			if (headerColorChanged)
			{
				int newThemeHeaderColour = ForumUtils.getBannerTextColour(getActivity());
				if (headerView != null) headerView.setTextColor(newThemeHeaderColour);
				if (footerView != null) footerView.setTextColor(newThemeHeaderColour);
			}
			
			if (textSizeChanged)
				refreshHeaderFooterText();
			
			if (bannerBackgroundChanged)
			{
				createDrawables();
				if (headerView != null) headerView.setBackgroundDrawable(headerBackground);
				if (footerView != null) footerView.setBackgroundDrawable(footerBackground);
				// The border shares the footer's drawable, so it must be reset along with it.
				if (headerBorderView != null) headerBorderView.setBackgroundDrawable(footerBackground);
			}
			
			if (separatorColorChanged)
			{
				ListView list = getListView();
				list.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(getActivity())));
				list.setDividerHeight(1);
			}
			
			// Redraw only when loaded, keeping the scroll position.
			if (items != null) showItems(true, null);
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		if (firstResume)
		{
			firstResume = false;
			
			// Open a forum that was queued to load as soon as possible
			if (((MainActivity)getActivity()).forumIdToLoadAsap != -1)
			{
				// Open the threads for that forum
				TimedEntry forumClicked = new TimedEntry();
				forumClicked.type = ((MainActivity)getActivity()).forumIdToLoadAsap;
				forumClicked.label = "";
				((MainActivity)getActivity()).openThreadsForForum(forumClicked);
			}
		}
	}

}
