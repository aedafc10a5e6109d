package net.prinotix.forum.fragment;

import app.model.AdManager;
import app.model.Range;
import app.model.TitledSection;
import app.model.ThreadItem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;


import app.cache.AdBannerFactory;
import app.cache.BitmapCache;
import app.cache.BookmarkCache;
import app.cache.CachedImage;
import app.cache.ForumUtils;
import app.cache.PostContentLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.display.DisplayUtils;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.ui.FontTextView;
import net.prinotix.forum.ui.GesturePagedListLinearLayout;
import net.prinotix.forum.ui.HighlightingButton;

import app.ads.AdBannerView;
import app.ads.AdSize;

import app.forum.fragment.LoadCompleteScrollCallback;
import app.forum.fragment.LoadFlagResetListener;
import app.forum.fragment.PageModeClickListener;
import app.forum.fragment.PagedListFragment;
import app.forum.fragment.PopupMenuClickListener;

import app.callback.ResultCallback;

public class PostsFragment extends PagedListFragment<TitledSection>	{

	public ViewGroup postsLayout;
	public long postsLoadTime;

	/**
	 * Set when a load of the posts is started.
	 */
	public boolean postsLoadRequested = false;	

	/**
	 * Text size when the preferences were last read.
	 */
	public float textSize;
	
	public boolean imagesEnabled;
	public boolean imageAnimationEnabled;
	public int imageMaxBytes;
	public int imageMaxDisplaySize;
	public int linkColor;
	public int textColor;
	public int subtitleColor;
	public int backgroundColor;
	public int separatorColor;
	public int originatorColor;
	public int highlightColor;
	public int titleTextColor;
	public int titleBackgroundColor;
	public int threadTitleColor;
	public String fontName;
	
	public GradientDrawable borderDrawable;
	public FontTextView closedThreadLabel;
	public View prevNextButtonsView;
	public FrameLayout topContainer;
	public FrameLayout bottomContainer;
	public View gradientBorderView;
	public AdBannerView adView;
	public AdBannerFactory adController;
	
	/**
	 * Indicates whether a text size change operation is in progress.
	 */
	public boolean textSizeChangeInProgress = false;
	
	public ArrayList postTextViews;
	public ArrayList postSecondaryTextViews;
	
	/**
	 * Whether a thread waiting in the main activity still has to be opened.
	 */
	public boolean openThreadPending = true;
	
	@Override
	public final void onStart() {		
		super.onStart();

		// A thread waiting in the main activity is opened only once
		if (openThreadPending) {
			openThreadPending = false;						
			
			if (getActivity() instanceof MainActivity) {		
				MainActivity mainActivity = (MainActivity)getActivity();
				
				// -1 marks that no forum or thread is waiting, so both ids must be set before
				// anything is opened.
				if (mainActivity.forumIdToLoadAsap != -1 && mainActivity.threadIdToLoadAsap 
					!= -1) {
					int forumId = mainActivity.forumIdToLoadAsap;
					int threadId = mainActivity.threadIdToLoadAsap;

					// After every page has started: the threads page's own start opens the queued forum,
					// which resets this fragment
					getView().post(() -> {
					mainActivity.openPostsForThread(forumId, threadId);

					// Show the posts
					mainActivity.showPosts();
					});
				}
			}
		}
	}
	
	/**
	 * Creates the views shown below the posts list.
	 */
	@Override
	public final List createExtraViews(LayoutInflater inflater) {
		ArrayList views = new ArrayList();
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		topContainer = new FrameLayout(getActivity());
		topContainer.setLayoutParams(params);
		bottomContainer = new FrameLayout(getActivity());
		bottomContainer.setLayoutParams(params);
		
		// The closed thread label and the prev/next thread buttons are stacked in one layout
		int padding = 0;
		if (AdManager.getInstance().areAdsEnabled(getActivity()) || 
			!ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled", 
			false))	{
			// No room needed for the fast scrollbar
		}
		else {	
			padding = 55;
		}
		// prevNextButtonsView is inflated in onCreateView, so that has to run before this method.
		prevNextButtonsView.setPadding(padding, 0, padding, 0);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);
		layout.addView(topContainer);
		layout.addView(bottomContainer);
		views.add(layout);

		// The border and the banner are added only when ads are enabled and the screen is not
		// large. Both come after the label layout.
		if (AdManager.getInstance().areAdsEnabled(getActivity()) && !
			hostActivity.isLargeScreen()) {
			// Add a view with a gradient background that looks like a border to separate the
			// list and ad view
			gradientBorderView = inflater.inflate(
				R.layout.narrow_horizontal_gradient_border, 
				null, false);
			gradientBorderView.setBackgroundDrawable(borderDrawable);
			views.add(gradientBorderView);
		}

		if (AdManager.getInstance().areAdsEnabled(getActivity()) && !
			hostActivity.isLargeScreen()) {	
			// Add the ad banner view
			if (adController == null) {
				// The banner is created once and reused on later calls.
				adView = new AdBannerView(getActivity());
				adView.setAdSize(AdSize.BANNER);
				adController = new AdBannerFactory(getActivity(), adView);
			}
			
			views.add(adView);
		}				

		return views;
	}	

	@Override
	public final void decreaseTextSize() {
		
		// Only one text size change may run at a time. The flag is cleared at once when there is
		// nothing to reload, and by onLoadStart otherwise.
		if (textSizeChangeInProgress) {
			Toast.makeText(getActivity(), getActivity().getString(
				R.string.text_size_change_in_progress), 
				Toast.LENGTH_SHORT).show();			
			return;
		}
		
		textSizeChangeInProgress = true;
		
		Toast.makeText(getActivity(), getActivity().getString(
			R.string.decreasing_text_size), 
			Toast.LENGTH_SHORT).show();
			
		int minTextSize = Integer.parseInt(getActivity().getString(
			R.string.posts_text_size_min));
		// The size moves in steps of 0.5 and is clamped to the minimum from resources; for
		// example, 14.0 becomes 13.5. That resource string must parse as an integer, otherwise
		// parseInt throws.
		float customTextSize = (float)(ForumUtils.getPostTextSizeSetting(
			getActivity()) - 0.5);
		customTextSize = customTextSize < minTextSize ? minTextSize 
			: customTextSize;
		
		ForumUtils.putFloatPreference(getActivity(), "PostTextSize", 
			customTextSize);
		
		if (isListVisible())	{
			// Reload the posts while keeping the current position displayed
			showItems(true, new LoadFlagResetListener(this, 1));	
		}
		else {
			textSizeChangeInProgress = false;
		}	
		
		refreshHeaderFooterText();	
	}
	@Override
	public final void showOverflowMenu(View v) {
		
		PopupMenu popup = new PopupMenu(getActivity(), v);	
		
		Menu menu = popup.getMenu();
		
		// Draft post for this thread
		if (AdManager.getInstance().pendingRemoval && CreateEditPostActivity.hasDraft(
			getActivity(), forumId, threadId)) {	
			// Every item uses order 0, so the items appear in the order they are added. Their ids
			// do not follow that order.
			menu.add(0, 7, 0, getString(R.string.action_edit_draft_post));	
		}
		
		// New post
		if (AdManager.getInstance().pendingRemoval)	{
			menu.add(0, 1, 0, getString(R.string.action_new_post_empty));	
		}
		
		// Jump to page
		menu.add(0, 2, 0, getActivity().getString(
			R.string.action_jump_to_page));
										
		// Prev/next thread	
		menu.add(0, 8, 0, getActivity().getString(
			R.string.action_previous_thread));
		menu.add(0, 9, 0, getActivity().getString(
			R.string.action_next_thread));
		
		// Text size increase/decrease	
		menu.add(0, 3, 0, getActivity().getString(
			R.string.action_increase_text_size));
		menu.add(0, 4, 0, getActivity().getString(
			R.string.action_decrease_text_size));

		// Thread view count	
		menu.add(0, 11, 0, getActivity().getString(
			R.string.action_show_thread_view_count));
			
		// Share thread	
		menu.add(0, 10, 0, getActivity().getString(
			R.string.action_share_thread));
		popup.setOnMenuItemClickListener(new PopupMenuClickListener(
			this, 1));
		popup.show();		
	}

	@Override
	public final int getThemeColor() {
		
		return ForumUtils.getPostTitleBackgroundColour(getActivity());
	}
	@Override
	public final String getFooterText() {

		// The [x] and [y] placeholders in the resource string are replaced with the current page
		// and the page count.
		String endOfPageText = getActivity().getString(
			R.string.end_of_page_x_of_y_uppercase);
		endOfPageText = endOfPageText.replace("[x]", 
			String.valueOf(pageNumber));
		endOfPageText = endOfPageText.replace("[y]", 
			String.valueOf(totalPages));
		return endOfPageText;
	}
	@Override
	public final float getTextSize() {

		// Labels are drawn at 80% of the post text size, with a floor of 6. A post size of 15
		// gives 12, and a post size of 5 gives 6.
		float labelTextSize = ForumUtils.getPostTextSize(
			getActivity()) * 0.8f;
		
		return Math.max(labelTextSize, 6.f);
	}
	@Override
	public final String getHeaderText() {	

		String pageText = getActivity().getString(
			R.string.page_x_of_y_uppercase);
		pageText = pageText.replace("[x]", String.valueOf(
			pageNumber));
		pageText = pageText.replace("[y]", String.valueOf(
			totalPages));
		return pageText;
	}
	@Override
	public final ListView getListView() {

		return getView().findViewById(
			android.R.id.list);
	}
	@Override
	public final int getItemsPerPage() {

		Context context = getActivity();
		// The result is used as a divisor when placing pages, so it must be positive. The default
		// resource string must parse as an integer.
		int defaultPostsPerPage = Integer.parseInt(context.getResources().getString(
			R.string.posts_per_page_default));
		SharedPreferences appPreferences = context.getSharedPreferences(
			"net.prinotix", Context.MODE_PRIVATE);
		return appPreferences.getInt("PostsPerPage", 
			defaultPostsPerPage);
	}
	@Override
	public final String getSubtitle() {

		return "Posts";
	}

	@Override
	public final void increaseTextSize() {
		
		if (textSizeChangeInProgress) {
			Toast.makeText(getActivity(), getActivity().getString(
				R.string.text_size_change_in_progress), 
				Toast.LENGTH_SHORT).show();			
			return;
		}
		
		textSizeChangeInProgress = true;
		
		Toast.makeText(getActivity(), getActivity().getString(
			R.string.increasing_text_size), 
			Toast.LENGTH_SHORT).show();
			
		int maxTextSize = Integer.parseInt(getActivity().getString(
			R.string.posts_text_size_max));
		float customTextSize = (float)(ForumUtils.getPostTextSizeSetting(
			getActivity()) + 0.5);
		customTextSize = customTextSize > maxTextSize ? maxTextSize
			: customTextSize;
		
		ForumUtils.putFloatPreference(getActivity(), "PostTextSize", 
			customTextSize);
		
		if (isListVisible()) {
			
			// Reload the posts while keeping the current position displayed
			showItems(true, new LoadFlagResetListener(this, 0));
		}
		else {
			textSizeChangeInProgress = false;
		}		
		
		refreshHeaderFooterText();
	}
	@Override
	public final boolean hasNextPage() {

		return true;
	}

	@Override
	public final void prepareAdapter() {

		// The closed thread label only shows on the last page, and only when the items'
		// expanded flag is set.
		if (pageNumber == totalPages && ((TitledSection)items).expanded) {

			// Checking the parent keeps a view from being added twice, since a view that already
			// has a parent cannot be added again.
			if (closedThreadLabel.getParent() != topContainer) {
				topContainer.addView(closedThreadLabel);
			}
		}
		else {

			if (closedThreadLabel.getParent() == topContainer) {
				topContainer.removeView(closedThreadLabel);
			}
		}

		// The prev/next thread buttons are only shown on the last page
		if (pageNumber == totalPages) {

			if (prevNextButtonsView.getParent() != bottomContainer) {
				bottomContainer.addView(prevNextButtonsView);
			}
		}
		else {

			if (prevNextButtonsView.getParent() == bottomContainer) {
				bottomContainer.removeView(prevNextButtonsView);
			}
		}
	}

	@Override
	public final int getPageForPosition(int tag) {
		
		ArrayList posts = ((TitledSection)items).children;
		// The first post whose kind equals the tag wins. The result is -1 when no post matches or
		// the page is empty.
		for (int i = 0, size = posts.size(); i < size; i++) {			
			ThreadItem post = (ThreadItem)posts.get(i);
			
			if (post.kind == tag) {
				
				return i;
			}
		}
		
		return -1;
	}	

	@Override
	public final boolean shouldLoadOnCreate() {
		
		// A threadId of -1 means no thread is selected.
		return threadId != -1;
	}	
	/**
	 * Saves the thread item that was at the top of the list view as a bookmark.
	 */
	public final void saveBookmark() {
		
		if (items == null) {
			return;
		}

		BookmarkCache bookmarkCache = BookmarkCache.getInstance(
			getActivity());
		
		// The thread item that is at the top of the list view
		int topPosition = getListView().getFirstVisiblePosition();
		// List position 0 is not a post, so the first visible position is clamped to 1 through the
		// posts per page and then offset by the earlier pages. With 20 per page, page 3 and first
		// visible position 5, the saved start is 45 and the last read post is 44.
		if (topPosition < 1) {
			topPosition = 1;
		}
		else if (topPosition > getItemsPerPage()) {
			topPosition = getItemsPerPage();
		}
		
		// Determine the real thread item number
		topPosition += getItemsPerPage() * (pageNumber - 1);		
		
		// The last read item is the one before the top
		int lastPostRead = topPosition > 0 ? topPosition - 1 : 0;
		
		if (pageNumber == totalPages) {

			// On the last page of the thread, use the last known post count of the thread
			lastPostRead = ((TitledSection)items).postCount;
		}
	
		// Prevent a current bookmark from being moved to a lower point
		Range bookmark = bookmarkCache.load(
			threadId);
		if (bookmark !=	null) {
			if (bookmark.length > lastPostRead) {

				lastPostRead = bookmark.length;
			}
		}
		
		// Only the last read count is kept from the old bookmark. The start always moves to the
		// current top post.
		Range threadRange = new Range(topPosition, 
			lastPostRead);

		bookmarkCache.save(threadId, 
			threadRange);		
	}
	/**
	 * If a thread is loaded, gets the id of the last visible post on the screen. Returns null
	 * if no thread is loaded.
	 */
	public final String getLastVisiblePostId() {
		
		if (items != null) {
			int lastVisiblePosition = getListView().getLastVisiblePosition();

			if (lastVisiblePosition == -1) {

				return null;
			}

			// The list position is one ahead of the post index. Also prevent an index out of
			// bounds exception if there are fewer posts on the page than the list position
			if (lastVisiblePosition - 1 > ((TitledSection)items).children.size() - 1) {
				// The list position is one ahead of the post index. With 10 posts on the page, a
				// last visible position of 11 (past the last post) is clamped to index 9, and a
				// position of 7 becomes index 6.
				lastVisiblePosition = ((TitledSection)items).children.size() - 1;
			}
			else {
				lastVisiblePosition--;
			}

			return ((ThreadItem)((TitledSection)items).children.get(lastVisiblePosition)).name;
		}

		return null;
	}
	/**
	 * Gets the id of the post at the specified position. 
	 */
	public final String getPostIdAt(int position)	{
		
		return ((ThreadItem)((TitledSection)items).children.get(position)).name;
	}
	/**
	 * Loads the preferences that apply to this fragment into fields for later use.
	 */
	public final void loadPreferences()	{		
	
		// Every value read here is a snapshot that onResume() compares against the current setting. A new
		// observed preference has to be read here and compared there. For example, a 4096 KB cache
		// setting gives 4,194,304 bytes.
		textSize = ForumUtils.getPostTextSize(getActivity());
		imagesEnabled = ForumUtils.getBooleanPreference(getActivity(), "PostImagesEnabled", true);	
		imageAnimationEnabled = ForumUtils.getBooleanPreference(getActivity(), "PostImagesAnimationEnabled", true);	
		imageMaxBytes = ForumUtils.getPostsImageMaxSize(getActivity()) * 1024;
		imageMaxDisplaySize = ForumUtils.getPostsImageMaxDisplaySize(getActivity());
		linkColor = ForumUtils.getHyperlinkColour(getActivity());
		textColor = ForumUtils.getTextColour(getActivity());
		subtitleColor = ForumUtils.getSubtitleColour(getActivity());
		backgroundColor = ForumUtils.getBackgroundColour(getActivity());
		separatorColor = ForumUtils.getSeparatorColour(getActivity());
		originatorColor = ForumUtils.getPostOriginatorColour(getActivity());
		highlightColor = ForumUtils.getHighlightColour(getActivity());
		titleTextColor = ForumUtils.getPostTitleTextColour(getActivity());
		titleBackgroundColor = ForumUtils.getPostTitleBackgroundColour(getActivity());
		threadTitleColor = ForumUtils.getThreadTitleColour(getActivity());
		fontName = ForumUtils.getFontName(getActivity());
	}
	/**
	 * Makes the text in all of a post's views (secondary and regular) selectable or not.
	 */
	public final void setPostSelectable(int position, boolean selectable) {
		
		// position is an index into the page's posts, not a list view position. It also indexes
		// postTextViews and postSecondaryTextViews.
		ThreadItem post = (ThreadItem)((TitledSection)items).children.get(position);
		post.hidden = selectable;
		
		MovementMethod clickEnabledMotionMethod;
		// Selectable text uses arrow key movement so that text can be selected. Otherwise link
		// movement keeps the links in the post clickable.
		if (selectable) {
			clickEnabledMotionMethod = ArrowKeyMovementMethod.getInstance();
		}
		else {
			clickEnabledMotionMethod = LinkMovementMethod.getInstance();
		}

		for (int i = 0; i < ((ArrayList)postTextViews.get(
			position)).size(); i++) {
			View sectionView = (View)((ArrayList)postTextViews.get(
				position)).get(i);
			
			if (sectionView instanceof TextView) {
			
				TextView html = (TextView)sectionView;

				html.setTextIsSelectable(selectable);
				html.setMovementMethod(clickEnabledMotionMethod);			
			}
		}

		for (int i = 0; i < ((ArrayList)postSecondaryTextViews.get(
			position)).size(); i++) {
			View sectionView = (View)((ArrayList)postSecondaryTextViews.get(
				position)).get(i);
			
			if (sectionView instanceof TextView) {
			
				TextView html = (TextView)sectionView;

				html.setTextIsSelectable(selectable);
				html.setMovementMethod(clickEnabledMotionMethod);
			}
		}
	}
	
	/**
	 * Sets the page and position a thread opens at, following the thread open behaviour
	 * preference.
	 */
	public final void applyThreadOpenBehaviour(int totalCount, int totalNew) {

		Context context = getActivity();
		String defaultBehaviour = context.getResources().getString(
			R.string.thread_open_behaviour_default);
		SharedPreferences appPreferences = context.getSharedPreferences(
			"net.prinotix", Context.MODE_PRIVATE);
		String behaviourIdentifier = appPreferences.getString(
			"ThreadOpenBehaviour", defaultBehaviour);

		if	(behaviourIdentifier.equals(getActivity().getString(
			R.string.bookmark)))	{
		
			Range threadRange = BookmarkCache.getInstance(
				getActivity()).load(threadId);
		
			if (threadRange !=	null) {
				// The bookmark's start is decremented in place
				threadRange.start--;
				// The bookmark start is a one-based post number, so after the decrement it is a
				// zero-based index. With 20 posts per page and a saved start of 45, the index is
				// 44, so the thread opens on page 3 (44 / 20 + 1), at first item 41 and position 4
				// on that page.
				pageNumber = threadRange.start / getItemsPerPage();
				pageNumber++;
				topItemNumber = (((pageNumber - 1) * getItemsPerPage()) + 1);
				scrollItemIndex = threadRange.start - ((pageNumber - 1) * getItemsPerPage());
				scrollPixel = -1;
			}
		}
		else if	(behaviourIdentifier.equals(getActivity().getString(
			R.string.first_post)))	{
		
			pageNumber = 1;
			topItemNumber = 1;
			scrollItemIndex = 0;
			items = null;
			loadMode = 1;
		}
		else if	(behaviourIdentifier.equals(getActivity().getString(
			R.string.last_post)))	{

			if (totalCount == getItemsPerPage()) {
				totalPages = 1;
			}
			else {
				// This rounds up to a whole number of pages. With 45 posts and 20 per page, 45 /
				// 20 = 2 and 5 posts are left over, so there are 3 pages and the last post is at
				// position 4 on page 3. A count that divides exactly, such as 40, gives 2 pages
				// with no extra page.
				totalPages = totalCount	/	getItemsPerPage();
				if (totalCount - ((totalPages) * getItemsPerPage()) > 0) {
					totalPages++;
				}
			}

			pageNumber = totalPages;
			topItemNumber = (((pageNumber - 1) * getItemsPerPage()) + 1);
			scrollItemIndex = totalCount - ((pageNumber - 1) * getItemsPerPage()) - 1;
			scrollPixel = -1;
		}
		else if	(behaviourIdentifier.equals(getActivity().getString(
			R.string.start_of_new)))	{

			int jumpTarget;
			// jumpTarget is the zero-based index of the first post to show. If every post is new,
			// it is the first post. If none are new, it is the last post. Otherwise it is the
			// first new post: with 45 posts and 5 new, index 40, which is position 0 on page 3 at
			// 20 per page.
			if (totalCount == totalNew) {
				jumpTarget = 0;
			}
			else if (totalNew == 0) {
				jumpTarget = totalCount	-	1;
			}
			else {
				jumpTarget = totalCount	-	totalNew;
			}

			pageNumber = jumpTarget / getItemsPerPage();
			pageNumber++;
			topItemNumber = (((pageNumber - 1) * getItemsPerPage()) + 1);
			scrollItemIndex = jumpTarget - ((pageNumber - 1) * getItemsPerPage());
			scrollPixel = -1;
		}
	}
	public final void shareThread() {

		if (items == null) {
			Toast.makeText(getActivity(), getActivity().getString(
				R.string.no_thread_selected_to_share), 
				Toast.LENGTH_LONG).show();
		}
		else {
			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, 
				"Share thread");			
			// The link carries the forum id, and the thread id twice, as f, i and t. For example,
			// forum 3 and thread 120 give f=3&i=120&t=120.
			sendIntent.putExtra(Intent.EXTRA_TEXT, 
				getResources().getString(R.string.repository_base_url) + "/forum/read.php?f="
				+ forumId + "&i=" + threadId + "&t=" 
				+ threadId);			
			Intent intent = Intent.createChooser(sendIntent,
				"Share thread");
			startActivity(intent);
		}
	}
	@Override
	public final void onBeforeLoad() {
		
		saveBookmark();
		
		GesturePagedListLinearLayout gestureLayout = postsLayout.findViewById(
			R.id.posts);

		// Set up the custom gesture handling
		gestureLayout.setup(this);
		
		// Redraw the threads list
		if (getActivity() instanceof MainActivity) {
			
			((MainActivity)getActivity()).redrawThreadsFragment();
		}
	}
	@Override
	public final void onLoadStart() {
		
		postsLoadTime = new Date().getTime();
		
		// Allow text size changes again
		textSizeChangeInProgress = false;
		
		// On large screens, add the header and footer views to the posts layout if they are
		// not attached yet
		if (hostActivity.isLargeScreen())  {
			ViewGroup postsListLayout = postsLayout.findViewById(
				R.id.posts);

			if (postsListLayout != null) {

				// The header goes at index 0, above the list, and the footer goes at the end. Each
				// is added only while it has no parent.
				if (topNavBar.getParent() == null) {
					postsListLayout.addView(topNavBar, 0);
				}

				if (bottomNavBar.getParent() == null) {				
					postsListLayout.addView(bottomNavBar);
				}
			}
		}
	}
	
	@Override
	public final void showItems(boolean keepPosition, ResultCallback 
		callback) {
		
		postsLoadRequested = true;
		
		postsLoadTime = new Date().getTime();
		
		final ListView listView = getListView();
		
		listView.setFocusable(true);
		
		// Keep the current scroll position if asked to
		int index = 0;	
		int top = 0;
		// The index of the first visible row and the pixel offset of its top edge are passed to
		// the completion callback. With keepPosition false, or an empty list, both stay 0.
		if (keepPosition && listView.getChildCount() > 0) {

			index = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			top = (v == 
				null) ? 0 : v.getTop();
		}		
		
		final LoadCompleteScrollCallback listAdapterLoadCompleteCallback =
			new LoadCompleteScrollCallback(this, keepPosition, listView, 
			index, top, callback);
		
		// Remove the entries marked as unused from the image cache
		BitmapCache cache = BitmapCache.getInstance(
			getActivity());		
		ArrayList unusedKeys = new ArrayList();
		HashMap entries = cache.bitmapsByUrl;
		// Keys are collected first and removed in a second pass, because removing from the map
		// while iterating its entry set throws ConcurrentModificationException. Each removal also
		// subtracts the image's size from totalBytes so that the running total stays in step with
		// the entries.
		for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
			if (!((CachedImage) entry.getValue()).inUse) {
				unusedKeys.add((String) entry.getKey());
			}
		}
		for (int i = 0; i < unusedKeys.size(); i++) {
			CachedImage image = (CachedImage) entries.remove((String) unusedKeys.get(i));
			if (image != null) {
				cache.totalBytes -= image.cacheBytes;
			}
		}

		// These lists start empty on every load and are handed to the loader. setPostSelectable
		// indexes them by the same position as the posts in items, so they must follow the order
		// of the children.
		postTextViews = new ArrayList();
		postSecondaryTextViews = new ArrayList();

		// Load the posts in the background
		PostContentLoader loaderTask = new PostContentLoader(postTextViews, 
			postSecondaryTextViews, ((TitledSection)items).children, this, getActivity(), cache, getActivity().getResources(), getListView(),
			postsLoadTime, listAdapterLoadCompleteCallback);
		loaderTask.execute();	
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

		boolean fastScrollEnabled = ForumUtils.getBooleanPreference(getActivity(), 
			"PostsFastScrollEnabled", false);
		getListView().setFastScrollEnabled(
			fastScrollEnabled);
		int padding = 0;
		if (AdManager.getInstance().areAdsEnabled(getActivity()) || !
			ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled", 
			false))	{
			// No room needed for the fast scrollbar
		}
		else {	
			padding = 55;
		}
		bottomNavBar.setPadding(padding, 0, padding, 0);

		// Set the divider color of the posts list
		ListView listView = getListView();
		listView.setDivider(new 
			ColorDrawable(separatorColor));
		listView.setDividerHeight(1);

		// This is set only after the fast scroll, padding and divider have been applied.
		extraViewsEnabled = true;
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// onCreateView reads titleBackgroundColor and textSize, which are set here.
		loadPreferences();
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle 
		savedInstanceState) {
		
		super.onCreateView(inflater, container, 
			savedInstanceState);		

		postsLayout = (ViewGroup)inflater.inflate(
			R.layout.posts, container, false);

		borderDrawable = ForumUtils.createGradientDrawable(
			titleBackgroundColor, 3, 3);
		
		// Thread closed label
		closedThreadLabel = new FontTextView(getActivity());
		closedThreadLabel.setText(getActivity().getString(
			R.string.thread_closed));
		closedThreadLabel.setBackgroundResource(R.color.verylightred);
		closedThreadLabel.setTextSize(textSize);	
		closedThreadLabel.setGravity(Gravity.CENTER);	
		closedThreadLabel.setPadding(0, 5, 0, 5);	
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		closedThreadLabel.setLayoutParams(params);

		prevNextButtonsView = inflater.inflate(
			R.layout.prev_next_thread_buttons, null, false);
		
		HighlightingButton prevButton = prevNextButtonsView.findViewById(
			R.id.prev_thread);		
		int defaultColor = getResources().getColor(R.color.actionbarbackground);
		int highlightColor = getResources().getColor(R.color.lightblue);		
		prevButton.defaultColor = defaultColor;
		prevButton.highlightColor = highlightColor;
		prevButton.invalidate();
		prevButton.setTextSize(DisplayUtils.getButtonTextSize(
			getActivity()));
		prevButton.setOnClickListener(new PageModeClickListener(
			this, 0));
			
		HighlightingButton nextButton = prevNextButtonsView.findViewById(
			R.id.next_thread);		
		defaultColor = getResources().getColor(R.color.actionbarbackground);
		highlightColor = getResources().getColor(R.color.lightblue);		
		nextButton.defaultColor = defaultColor;
		nextButton.highlightColor = highlightColor;
		nextButton.invalidate();
		nextButton.setTextSize(DisplayUtils.getButtonTextSize(
			getActivity()));
		nextButton.setOnClickListener(new PageModeClickListener(
			this, 1));

		int padding = 0;
		if (AdManager.getInstance().areAdsEnabled(getActivity()) || 
			!ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled", 
			false))	{
			// No room needed for the fast scrollbar
		}
		else {	
			padding = 55;
		}
		prevNextButtonsView.setPadding(padding, 0, padding, 0);
		
		return postsLayout;
	}
	@Override
	public final void onDestroy() {
		// Destroy the ads banner
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();	
	}
	
	/**
	 * Applies the settings that have changed since the preferences were last read and reloads
	 * the posts if any of them did.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		// Nothing to do once a load of the posts has been started
		if (postsLoadRequested) { return; }		

		boolean fastScrollEnabled = ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled", false);
		ListView listView = getListView();
		listView.setFastScrollEnabled(fastScrollEnabled);

		// Adjust view padding so they do not overlap the fast scrollbar
		int padding = 0;
		// The same condition appears in onCreateView, createExtraViews, onActivityCreated and here, and all four
		// copies must agree. The 55 is passed to setPadding, which takes pixels, so it is not
		// scaled by screen density.
		if (AdManager.getInstance().areAdsEnabled(getActivity()) || !ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled",
																				false))
		{
			// No room needed for the fast scrollbar
		}
		else
		{	
			padding = 55;
		}
		bottomNavBar.setPadding(padding, 0, padding, 0);

		if (AdManager.getInstance().areAdsEnabled(getActivity()) || !ForumUtils.getBooleanPreference(getActivity(), "PostsFastScrollEnabled",
																				false))
		{
			// No room needed for the fast scrollbar
		}
		else
		{	
			padding = 55;
		}
		prevNextButtonsView.setPadding(padding, 0, padding, 0);

		// Check which preferences have been changed
		boolean textSizeChanged = ForumUtils.getPostTextSize(getActivity()) != textSize;
		boolean imageVisibilityChanged = ForumUtils.getBooleanPreference(getActivity(), "PostImagesEnabled", true) != imagesEnabled;
		boolean imageAnimationChanged = ForumUtils.getBooleanPreference(getActivity(), "PostImagesAnimationEnabled", 
															  true) != imageAnimationEnabled;
		boolean imageMaxSizeChanged = ForumUtils.getPostsImageMaxSize(getActivity()) * 1024 != imageMaxBytes;
		boolean imageMaxDisplaySizeChanged = ForumUtils.getPostsImageMaxDisplaySize(getActivity()) != imageMaxDisplaySize;
		boolean linkColorChanged = ForumUtils.getHyperlinkColour(getActivity()) != linkColor;
		boolean textColorChanged = ForumUtils.getTextColour(getActivity()) != textColor;
		boolean subtitleColorChanged = ForumUtils.getSubtitleColour(getActivity()) != subtitleColor;
		boolean backgroundChanged = ForumUtils.getBackgroundColour(getActivity()) != backgroundColor;
		boolean dividerColorChanged = ForumUtils.getSeparatorColour(getActivity()) != separatorColor;
		boolean originatorColorChanged = ForumUtils.getPostOriginatorColour(getActivity()) != originatorColor;
		boolean highlightColorChanged = ForumUtils.getHighlightColour(getActivity()) != highlightColor;
		boolean titleTextColorChanged = ForumUtils.getPostTitleTextColour(getActivity()) != titleTextColor;
		boolean titleBackgroundColorChanged = ForumUtils.getPostTitleBackgroundColour(getActivity()) != titleBackgroundColor;
		boolean threadTitleColorChanged = ForumUtils.getThreadTitleColour(getActivity()) != threadTitleColor;
		boolean fontNameChanged = !ForumUtils.getFontName(getActivity()).equals(fontName);

		// Do not update this view if none of the observed settings have changed
		if (textSizeChanged  || imageVisibilityChanged || imageAnimationChanged || 
			imageMaxSizeChanged || imageMaxDisplaySizeChanged || linkColorChanged ||
			textColorChanged || subtitleColorChanged || backgroundChanged || dividerColorChanged ||
			originatorColorChanged || highlightColorChanged || titleTextColorChanged || titleBackgroundColorChanged ||
			threadTitleColorChanged || fontNameChanged)
		{
			loadPreferences();

			// Apply the new text color to the page labels
			if (titleTextColorChanged)
			{
				int themeColor = ForumUtils.getPostTitleTextColour(getActivity());
				if (headerView != null) { headerView.setTextColor(themeColor); }
				if (footerView != null) { footerView.setTextColor(themeColor); }
			}

			if (textSizeChanged) { refreshHeaderFooterText(); }

			// Rebuild the label backgrounds if the border color has changed
			if (titleBackgroundColorChanged)
			{
				createDrawables();
				if (headerView != null) { headerView.setBackgroundDrawable(headerBackground); }
				if (footerView != null) { footerView.setBackgroundDrawable(footerBackground); }
				if (gradientBorderView != null)
				{
					gradientBorderView.setBackgroundDrawable(footerBackground);
				}	
			}

			// Update the list divider color if it has changed
			if (dividerColorChanged)
			{
				ListView listView2 = getListView();
				listView2.setDivider(new ColorDrawable(separatorColor));
				listView2.setDividerHeight(1);	
			}
			 
			// Clear all cached images if the display size limit has changed. If only the byte limit has
			// changed, remove the images of unknown size or larger than the limit
			if (imageMaxDisplaySizeChanged)
			{
				// Every cached image is dropped when the display size limit changes, and the running
				// total with them. The byte-limit pass below only runs when that limit is unchanged.
				BitmapCache cache = BitmapCache.getInstance(getActivity());
				cache.bitmapsByUrl.clear();
				cache.totalBytes = 0L;
			}
			else
			{
				if (imageMaxSizeChanged)
				{
					BitmapCache cache = BitmapCache.getInstance(getActivity());
					int byteLimit = imageMaxBytes;
					ArrayList removedKeys = new ArrayList();
					HashMap entries = cache.bitmapsByUrl;
					for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet())
					{
						long size = ((CachedImage) entry.getValue()).cacheBytes;
						if (size != 0L && size <= byteLimit)
						{
							continue;
						}
						removedKeys.add((String) entry.getKey());
					}
					for (int i = 0; i < removedKeys.size(); i++)
					{
						CachedImage image = (CachedImage) entries.remove((String) removedKeys.get(i));
						if (image != null)
						{
							cache.totalBytes -= image.cacheBytes;
						}
					}
				}
			}

			// Apply the new font to the page labels and the prev/next thread buttons
			if (fontNameChanged)
			{
				FontTextView headerLabel = headerView;
				if (headerLabel != null) { 
					headerLabel.applyFont(getActivity());
				}
				FontTextView footer = footerView;
				if (footer != null) { 
					footer.applyFont(getActivity());
				}	
				
				if (prevNextButtonsView != null)
				{
					float textSize = DisplayUtils.getButtonTextSize(getActivity());
					
					HighlightingButton prevButton = prevNextButtonsView.findViewById(
						R.id.prev_thread);
					if (prevButton != null)
					{
						DisplayUtils.loadFonts(getActivity());
						prevButton.setTypeface(DisplayUtils.fonts.getTypeface());
						prevButton.setTextSize(textSize);
					}	

					HighlightingButton nextButton = prevNextButtonsView.findViewById(
						R.id.next_thread);
					if (nextButton != null)
					{
						DisplayUtils.loadFonts(getActivity());
						nextButton.setTypeface(DisplayUtils.fonts.getTypeface());
						nextButton.setTextSize(textSize);
					}		
				}
			}

			// Refresh the posts view if posts were loaded in the past
			if (items != null) { showItems(true, null); }
		}
	}
}
