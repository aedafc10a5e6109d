package net.prinotix.forum.fragment;

import app.text.StringFormat;

import app.adapter.SearchResultAdapter;

import app.cache.AdBannerFactory;
import app.cache.ForumUtils;

import app.forum.fetch.PostsLoader;

import app.forum.fragment.ListLoadCallback;
import app.forum.fragment.PagedListFragment;
import app.forum.fragment.PopupMenuClickListener;

import app.forum.net.PostsPositionListener;

import app.model.AdManager;
import app.model.EventRecord;
import app.model.UntitledSection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.ui.FontTextView;
import net.prinotix.forum.ui.GesturePagedListLinearLayout;

import app.ads.AdBannerView;
import app.ads.AdSize;

import app.callback.ResultCallback;

/**
 * A class that provides a fragment that displays a list of
 * fetched posts.
 */
public class SearchResultsFragment extends PagedListFragment<UntitledSection>
{
	//this is true while updating the view
	public boolean isUpdating = false;
	//this is true after the navigation bars are added
	public boolean navBarsAdded = false;
	//the root view
	public ViewGroup rootView;
	//the view state
	public int viewState = 0;
	//the current visual preference settings
	public float postTextSize;
	public float textSize;
	public int textColor;
	public int backgroundColor;
	public int linkColor;
	public int subtitleColor;
	public int separatorColor;
	public int dimColor;
	public int pageBackgroundColor;
	public int accentColor;
	public String fontName;
	//the ad banner views
	public AdBannerView adView;
	//the ad loader
	public AdBannerFactory adLoader;
	@Override
	public List createExtraViews(LayoutInflater inflater)
	{
		//this adds the ad views to the list view
		List<View> extraViews = new ArrayList<View>();
		// Ads appear in the list only on screens that are not large and only when ads are enabled.
		boolean showAds = !hostActivity.isLargeScreen() &&
			AdManager.getInstance().areAdsEnabled(getActivity());
		//add the separator view
		if (showAds)
		{
			// The separator is added before the banner, so it sits above the ad.
			extraViews.add(inflater.inflate(R.layout.narrow_horizontal_gradient_border,
				null, false));
		}
		if (showAds)
		{
			// The banner and its loader are created once and reused. Later calls add the same
			// adView again.
			if (adLoader == null)
			{
				//create the ad view
				adView = new AdBannerView(getActivity());
				adView.setAdSize(AdSize.BANNER);
				adLoader = new AdBannerFactory(getActivity(), adView);
			}
			extraViews.add(adView);
		}
		return extraViews;
	}
	
	/**
	 * Cache the current display settings.
	 */
	public void loadPreferences()
	{
		//cache the theme color settings
		postTextSize = ForumUtils.getPostTextSizeSetting(getActivity());
		textSize = DisplayUtils.getTextSize(getActivity());
		textColor = ForumUtils.getTextColour(getActivity());
		backgroundColor = ForumUtils.getBackgroundColour(getActivity());
		linkColor = ForumUtils.getHyperlinkColour(getActivity());
		subtitleColor = ForumUtils.getSubtitleColour(getActivity());
		separatorColor = ForumUtils.getSeparatorColour(getActivity());
		dimColor = ForumUtils.getBannerTextColour(getActivity());
		pageBackgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
		accentColor = ForumUtils.getHighlightColour(getActivity());
		fontName = ForumUtils.getFontName(getActivity());
	}

	/**
	 * Apply the simplified empty view.
	 */
	public void applyEmptyStateStyle()
	{
		FontTextView titleText = getView().findViewById
			(R.id.no_search_results_title);
		if (titleText != null)
		{
			titleText.setTextColor(textColor);
			// The title is 1.25 times the body size. For example, 16 becomes 20.
			titleText.setTextSize(textSize * 1.25f);
			titleText.applyFont(getActivity());
		}
		FontTextView subtitleText = getView().findViewById
			(R.id.no_search_results_subtitle);
		if (subtitleText != null)
		{
			subtitleText.setTextColor(subtitleColor);
			subtitleText.setTextSize(textSize);
			subtitleText.applyFont(getActivity());
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id)
	{
		//ignore rows without an item
		if (list.getItemAtPosition(position) == null) return;
		//the item list is offset by one row
		EventRecord post = (EventRecord)items.items.get(position - 1);
		SearchActivity activity = (SearchActivity)hostActivity;
		String title = post.name;
		int forumId = post.lane;
		int topicId = post.index;
		int postId = post.level;
		//switch to the posts page
		activity.pager.setCurrentItem(activity.largeScreen ? 1 : 2, true);
		PostsFragment postsFragment = activity.getPostsFragment();
		postsFragment.resetState();
		postsFragment.showLoading();
		activity.getResources();
		// The activity and the loader get the same timestamp for this request.
		long loadTime = activity.loadStartTime = new Date().getTime();
		PostsPositionListener listener = new PostsPositionListener(activity,
			postId, postsFragment, title, forumId, topicId);
		//load the posts of the selected result
		new PostsLoader(activity, forumId, topicId, 1, 999999, 1, loadTime,
			listener);
	}

	@Override
	public void decreaseTextSize()
	{
	}

	@Override
	public void showOverflowMenu(View view)
	{
		//show the popup menu
		PopupMenu popup = new PopupMenu(getActivity(), view);
		Menu menu = popup.getMenu();
		//sign into/out of the account
		if (AdManager.getInstance().pendingRemoval)
		{
			//add an item for logging out
			menu.add(0, 6, 0,
				StringFormat.appendAll(new StringBuilder().append(
				getString(R.string.action_logout)).append(" ["),
				AdManager.getInstance().sku, "]"));
		}
		else
		{
			//add an item for logging in
			menu.add(0, 5, 0,
				getString(R.string.action_login));
		}
		//add an option for jumping directly to a page
		menu.add(0, 2, 0,
			getString(net.prinotix.forum.R.string.action_jump_to_page));
		popup.setOnMenuItemClickListener(new PopupMenuClickListener(this,
			2));
		popup.show();
	}

	@Override
	public int getThemeColor()
	{
		return pageBackgroundColor;
	}

	@Override
	public String getFooterText()
	{
		// [x] and [y] are replaced with the page numbers. For example, page 2 of 5 gives
		// "...2...5".
		return getString(R.string.end_of_page_x_of_y_uppercase).replace("[x]",
			String.valueOf(pageNumber)).replace("[y]", String.valueOf(
			totalPages));
	}

	@Override
	public float getTextSize()
	{
		//get the user preference for text size
		return Math.max(ForumUtils.getPostTextSizeSetting(getActivity()) * 0.8f, 6.0f);
	}

	@Override
	public String getHeaderText()
	{
		return getString(R.string.search_results_page_x_of_y).replace("[x]",
			String.valueOf(pageNumber)).replace("[y]", String.valueOf(
			totalPages));
	}

	@Override
	public ListView getListView()
	{
		return getView().findViewById(android.R.id.list);
	}

	@Override
	public int getItemsPerPage()
	{
		return 50;
	}

	@Override
	public String getSubtitle()
	{
		return "SearchResults";
	}

	@Override
	public boolean hasNextPage()
	{
		// Results are never paged forward.
		return false;
	}

	@Override
	public void prepareAdapter()
	{
	}

	@Override
	public void increaseTextSize()
	{
	}

	@Override
	public int getPageForPosition(int position)
	{
		//find the index of the item with the given value
		int count = items.items.size();
		for (int i = 0; i < count; i++)
		{
			EventRecord post = (EventRecord)items.items.get(i);
			if (post.kind == position) return i;
		}
		return -1;
	}

	@Override
	public void onBeforeLoad()
	{
		//set up the page swipe gesture
		((GesturePagedListLinearLayout)rootView).setup(this);
		//nudge the list by one pixel so that it redraws itself
		getListView().smoothScrollBy(0, 1);
	}

	@Override
	public void onLoadStart()
	{
		// Navigation bars go into the root only on large screens. The flag keeps repeated loads
		// from adding them twice.
		if (hostActivity.isLargeScreen() && !navBarsAdded)
		{
			//display the navigation tray at the top and bottom of the screen
			rootView.addView(topNavBar, 0);
			rootView.addView(bottomNavBar);
			//flag the navigation bars as added
			navBarsAdded = true;
		}
		rootView.findViewById(R.id.no_search_results_wrapper).setVisibility(
			View.GONE);
		// viewState is 0 before any load, 1 when the empty view is shown and 2 when the list is
		// shown. It is saved and restored under "STATE".
		viewState = 2;
	}

	@Override
	public void showItems(boolean keepPosition, ResultCallback listener)
	{
		//don't allow another load while the current one is in progress
		isUpdating = true;
		//retrieve the list view
		ListView list = getListView();
		list.setFocusable(true);
		//preserve the scroll position if necessary
		int index = 0, offset = 0;
		// The first visible row and its pixel offset are captured only when rows exist. Otherwise
		// (0, 0) is restored, which means the top.
		if (keepPosition && list.getChildCount() > 0)
		{
			index = list.getFirstVisiblePosition();
			View firstView = list.getChildAt(0);
			offset = firstView == null ? 0 : firstView.getTop();
		}
		//generate the list adapter: the list holds the search's own results, even when none
		setListAdapter(new SearchResultAdapter(getActivity(),
			items.items));
		if (items.count > 0)
		{
			//show the list
			rootView.findViewById(R.id.no_search_results_wrapper).setVisibility(
				View.GONE);
			viewState = 2;
		}
		else
		{
			//show the empty text
			rootView.findViewById(R.id.no_search_results_wrapper).setVisibility(
				View.VISIBLE);
			viewState = 1;
		}
		//restore the scroll position if necessary
		if (keepPosition)
			list.setSelectionFromTop(index, offset);
		//allow additional loads again
		isUpdating = false;
		//call the post load listener if supplied
		if (listener != null)
			((ListLoadCallback)listener).onResult(0, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		//modify the list view
		extraViewsEnabled = true;
		ListView list = getListView();
		//set a colored divider between each post
		list.setDivider(new ColorDrawable(separatorColor));
		list.setDividerHeight(1);
		//use the simple empty view.
		applyEmptyStateStyle();
		//allow the user to change the fast scroll setting
		boolean fastScrollEnabled = ForumUtils.getBooleanPreference(getActivity(),
			"PostsFastScrollEnabled", false);
		getListView().setFastScrollEnabled(fastScrollEnabled);
	}

	@Override
	public boolean shouldLoadOnCreate()
	{
		//true once a view state has been set
		return viewState != 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//restore the view state
		if (savedInstanceState != null &&
			savedInstanceState.containsKey("STATE"))
			viewState = savedInstanceState.getInt("STATE");
		//cache the user preferences
		loadPreferences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		//allow the parent class to handle the callback
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup)inflater.inflate(R.layout.search_results,
			container, false);
		// The restored state picks which placeholder shows before any reload. The no-content view
		// is hidden once a state exists.
		if (viewState == 1)
		{
			rootView.findViewById(R.id.no_content).setVisibility(View.GONE);
			rootView.findViewById(R.id.no_search_results_wrapper).setVisibility(
				View.VISIBLE);
		}
		else if (viewState == 2)
		{
			rootView.findViewById(R.id.no_content).setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		//clean up the ad
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		//allow the parent class to handle the callback
		super.onResume();
		//if posts are currently loading, do not attempt to reload
		if (isUpdating || items == null) return;
		//compare the new and previous display settings
		boolean changedTextSize =
			ForumUtils.getPostTextSizeSetting(getActivity()) != postTextSize;
		boolean changedTextColor =
			ForumUtils.getTextColour(getActivity()) != textColor;
		boolean changedBackgroundColor =
			ForumUtils.getBackgroundColour(getActivity()) != backgroundColor;
		boolean changedLinkColor =
			ForumUtils.getHyperlinkColour(getActivity()) != linkColor;
		// This flag tracks the subtitle color.
		boolean changedSubtitleColor =
			ForumUtils.getSubtitleColour(getActivity()) != subtitleColor;
		boolean changedDividerColor =
			ForumUtils.getSeparatorColour(getActivity()) != separatorColor;
		boolean changedDimColor =
			ForumUtils.getBannerTextColour(getActivity()) != dimColor;
		boolean changedPageBackgroundColor =
			ForumUtils.getBannerBackgroundColour(getActivity()) !=
			this.pageBackgroundColor;
		boolean changedAccentColor =
			ForumUtils.getHighlightColour(getActivity()) != accentColor;
		boolean changedFont = !ForumUtils.getFontName(
			getActivity()).equals(fontName);
		if (changedTextSize || changedTextColor || changedBackgroundColor ||
			changedLinkColor || changedSubtitleColor || changedDividerColor ||
			changedDimColor || changedPageBackgroundColor ||
			changedAccentColor || changedFont)
		{
			//cache the display settings
			loadPreferences();
			//update the header color if necessary
			if (changedDimColor)
			{
				// loadPreferences has just run, so this equals the cached dimColor.
				int color = ForumUtils.getBannerTextColour(getActivity());
				headerView.setTextColor(color);
				footerView.setTextColor(color);
			}
			//update the header and footer text
			if (changedTextSize)
				refreshHeaderFooterText();
			if (changedFont || changedTextColor || changedSubtitleColor)
			{
				//use the simple empty view
				applyEmptyStateStyle();
			}
			if (changedPageBackgroundColor)
			{
				//create new drawables for the header and footer
				createDrawables();
				//update the header
				headerView.setBackgroundDrawable(headerBackground);
				//update the footer
				footerView.setBackgroundDrawable(footerBackground);
			}
			if (changedDividerColor)
			{
				//redraw the separators
				ListView list = getListView();
				//set a colored divider between each post
				list.setDivider(new ColorDrawable(separatorColor));
				list.setDividerHeight(1);
			}
			//reload the posts
			showItems(true, null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		//allow the parent class to handle the callback
		super.onSaveInstanceState(outState);
		//store the view state
		outState.putInt("STATE", viewState);
	}
}
