/*
 * Abstract base for list fragments that show one page of items at a time, with first, previous,
 * next and last navigation, refresh, jump-to-page and retry on error. Subclasses supply the
 * data-specific parts, such as header text, adapter, item display, page size and text size. This
 * class holds the paging state, the loaded items and the saved scroll position, and saves them to
 * and restores them from the instance-state bundle. Navigation methods change the paging fields,
 * clear items and call loadPage. loadPage either shows the loading message and starts a
 * DelayedPost stamped with lastLoadTime, or goes straight to showContent when items are already
 * present. onResume compares the live theme settings and page size with the cached ones, then
 * restyles, or restarts from page 1.
 */
package app.forum.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import app.display.DisplayUtils;
import app.forum.interfaces.LiveUpdatesHost;
import app.page.PageItem;
import app.callback.ResultCallback;
import app.cache.DelayedPost;
import app.cache.ForumUtils;

import java.util.Date;
import java.util.List;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.ui.FontTextView;

/*=============================================================================================*/
/*                                                                                             */
/* PAGED LIST FRAGMENT                                                                         */
/*                                                                                             */
/* Base class for all paged list fragments. Includes basic nav, refresh functionality.         */
/*                                                                                             */
/*=============================================================================================*/
 
public abstract class PagedListFragment<T extends Parcelable & PageItem> extends ListFragment {
		
    /**
     * Cast from getActivity() in onActivityCreated, so every host must implement LiveUpdatesHost
     * or it throws ClassCastException.
     */
    public LiveUpdatesHost hostActivity;
    
		/* Loaded page items */
	  public T items;
	    
	  /* Properties supporting paged content presentation */	    	    
	  public int itemsPerPage;
	  /**
	   * 1-based number of the first item on the page; navigation keeps it at (pageNumber - 1) *
	   * itemsPerPage + 1, so page 3 at 20 per page gives 41.
	   */
	  public int topItemNumber = 1;

	  /* Paging properties */
	  public int pageNumber = 1;
	  /**
	   * 0 means the page count is unknown: showLoading drops the "of y" part and updateMenuState
	   * disables all four navigation directions.
	   */
	  public int totalPages = 0;
		    
	  /* Nav bar views containing the paging buttons */
	  public ViewGroup topNavBar;
	  /**
	   * bottomNavBar is always created in onActivityCreated, but topNavBar is created only on
	   * large screens, so topNavBar can stay null and the enable helpers accept null.
	   */
	  public ViewGroup bottomNavBar;
	    
	  /* Background drawables and text styles */
	  public GradientDrawable headerBackground;
	  public GradientDrawable footerBackground;
    public GradientDrawable emptyBackground;
	    
	  /**
	   * Cached theme settings; onResume compares each one with the live value to decide whether to
	   * restyle.
	   */
	  public float baseTextSize;
	  public int primaryTextColor;
	  public int secondaryTextColor;
	  public int listBackgroundColor;
	  public int bannerTextColor;
	  public int bannerBackgroundColor;
	  public String listFontName;
	    
    /* Loading params */
    public long lastLoadTime;

	  /* Saved position in current page */
	  public int scrollItemIndex = 0;
	  /**
	   * Every capture in this class sets it to 0.
	   */
	  public int scrollItemId = 0;
	  /**
	   * -1 until a position is captured. reloadPage and onSaveInstanceState store 0 when the list
	   * has no rows.
	   */
	  public int scrollPixel = -1;
	    
	  /* Target and title properties */
	  public String title;
	  /**
	   * -1 until setTarget stores a value or onCreate restores one from the saved state.
	   */
	  public int forumId = -1;
	  public int threadId = -1;
	  public String anchor = "";

	  /* Section headers */
	  public FontTextView headerView;
	  public FontTextView footerView;
	    
	  /* Set once the header and footer views have been added to the list */
	  public boolean headerAttached;	    
	 
	  /* Mode flags */	    
	  public boolean extraViewsEnabled = false;
	  /**
	   * Each path here that clears items and calls loadPage sets this to 1 first; the loadPage
	   * call in onActivityCreated uses whatever value is current.
	   */
	  public int loadMode = 1;
	  
	  /* Method declarations */
	  
	  public abstract String getHeaderText();	
    public abstract String getFooterText();
	    
    public abstract void onBeforeLoad();
    public abstract void onLoadStart();
    
    /**
     * showContent passes false for keepPosition and a ListLoadCallback as the completionListener.
     */
    public abstract void showItems(boolean keepPosition, ResultCallback completionListener);
    
    public abstract void increaseTextSize();
    public abstract String getSubtitle();
	    
    public abstract void prepareAdapter();
    public abstract ListView getListView();
    public abstract void showOverflowMenu(View anchor);
    public abstract void decreaseTextSize();
    
    public abstract int getThemeColor();
    
    /**
     * Read in onCreate and again in onResume; a different value in onResume restarts paging at
     * page 1.
     */
    public abstract int getItemsPerPage();
    /**
     * When true, onActivityCreated shows the loading message and loads straight away.
     */
    public abstract boolean shouldLoadOnCreate();
    public abstract boolean hasNextPage();
    
    /**
     * Each returned element is cast to View and added as a list footer after the nav bar; null
     * adds nothing.
     */
    public abstract List createExtraViews(LayoutInflater inflater);
    
    public abstract float getTextSize();
    
    public abstract int getPageForPosition(int index);

	   
    @Override
    /*=================================================================================*/
    /* Basic fragment configuration.                                                   */
    /*=================================================================================*/
    
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// styleNoContentView reads the values loaded here, so this must come before it.
    	loadThemeColors();
    	hostActivity = (LiveUpdatesHost) getActivity();
    	// styleNoContentView passes emptyBackground on, so the drawables have to exist first.
    	createDrawables();
    	styleNoContentView();
	
      LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // createNavBar and isLargeScreen both go through hostActivity, so these steps must follow
	    // the cast above; large screens get a second bar for the top.
	    if(hostActivity.isLargeScreen()) topNavBar = createNavBar(inflater);
	
      bottomNavBar = createNavBar(inflater);
	
	    // Runs after both nav bars exist, because loadPage makes bottomNavBar visible.
	    if(shouldLoadOnCreate()){
        showLoading();
        loadPage();
      } 
	  } 
	
	  @Override
    /*=================================================================================*/
    /* Fragment setup, restoring any saved state.                                      */
    /*=================================================================================*/
	    
	  public void onCreate(Bundle stateBundle){
	    // itemsPerPage is cached so that onResume can detect a changed page size.
	    super.onCreate(stateBundle);
	    // Cached so onResume can detect a changed page size.
	    itemsPerPage = getItemsPerPage();
			
	    // Each key is read only when present, so a missing key keeps the field default, such as
	    // page 1, an unknown total or scrollPixel -1.
	    if(stateBundle != null) {
		
        /* Parent and title details */
		
	      if(stateBundle.containsKey("FORUMID")) forumId = stateBundle.getInt("FORUMID");
	      if(stateBundle.containsKey("THREADID")) threadId = stateBundle.getInt("THREADID");
	      if(stateBundle.containsKey("TITLE")) title = stateBundle.getString("TITLE");
		
        /* Paging information */
			
        if(stateBundle.containsKey("TOPITEMNUM")) topItemNumber = stateBundle.getInt("TOPITEMNUM");
        if(stateBundle.containsKey("PAGENUM")) pageNumber = stateBundle.getInt("PAGENUM");
        if(stateBundle.containsKey("TOTALPAGES")) totalPages = stateBundle.getInt("TOTALPAGES");
								
        /* Loaded items */
			
				if (stateBundle.containsKey("ITEMS")) items =  stateBundle.getParcelable("ITEMS");
									
        /* Scroll position */
			
        if(stateBundle.containsKey("SCROLLTOINDEX")) scrollItemIndex = stateBundle.getInt("SCROLLTOINDEX");
        // Scroll fields restored here are those captured in onSaveInstanceState.
        if(stateBundle.containsKey("SCROLLTOID")) scrollItemId = stateBundle.getInt("SCROLLTOID");
        if(stateBundle.containsKey("SCROLLTOPIXEL")) scrollPixel = stateBundle.getInt("SCROLLTOPIXEL");										
		   } 
	  }
	
	  /*=================================================================================*/
	  /* Loads the current theme colours, text size and font.                            */
	  /*=================================================================================*/
	    
	  public final void loadThemeColors(){
	      	// Reads the same seven settings that onResume compares, so the two lists must stay in
	      	// step.
	      	primaryTextColor = ForumUtils.getTextColour(getActivity());
	      	baseTextSize = DisplayUtils.getTextSize(getActivity());
	      	secondaryTextColor = ForumUtils.getSubtitleColour(getActivity());
	      	listBackgroundColor = ForumUtils.getBackgroundColour(getActivity());
	      	bannerTextColor = ForumUtils.getBannerTextColour(getActivity());
	      	bannerBackgroundColor = ForumUtils.getBannerBackgroundColour(getActivity());
	      	listFontName = ForumUtils.getFontName(getActivity());
	  }                  
	                                                         
	  /*=================================================================================*/
	  /* Reloads the current page, optionally remembering the scroll position.           */
	  /*=================================================================================*/
	    
	  public final void reloadPage(boolean forceReload, boolean resetScroll){
	      	// Skipped while the loading message is visible unless forceReload is set, so a refresh
	      	// during a load does nothing.
	      	if(((View)getView().findViewById(R.id.loading_message)).getVisibility() == View.VISIBLE && !forceReload) return;
	      	// With items cleared, loadPage fetches again instead of redisplaying the current
	      	// items.
	      	items = null; 
	      	loadMode = 1;
	      
	      	// When resetScroll is true, the current position is captured so it can be restored
	      	// after the reload; row 7 scrolled 30 pixels past the top gives scrollItemIndex 7 and
	      	// scrollPixel -30, and an empty list gives pixel 0.
	      	if(resetScroll) {
		  		     scrollItemId = 0;
		  		     scrollItemIndex = getListView().getFirstVisiblePosition();
		  		     View v = getListView().getChildAt(0);
		  		     scrollPixel = (v == null) ? 0 : v.getTop();
		  	  }
	      	loadPage();
	  }                                                          
	                                                         
	  /*=================================================================================*/
	  /* Helper functions used to enable/disable the paging nav buttons.                 */
	  /*=================================================================================*/
		
	  public static void setFirstPrevEnabled(ViewGroup navBar, boolean enabled, int alpha){
        // Returns at once for a missing bar, which is the case for topNavBar on small screens.
        if(navBar == null) return;
			  // The alpha argument applies only when disabling; enabled buttons are always drawn
			  // at full opacity, 255.
			  if(enabled) alpha = 255;
			  ImageButton button = (ImageButton)navBar.findViewById(R.id.first_page);
			  // The buttons stay in place but stop taking clicks; the alpha shows their disabled
			  // state.
			  button.setClickable(enabled);
        button.setAlpha(alpha);
			  button = (ImageButton)navBar.findViewById(R.id.previous_page);
			  button.setClickable(enabled);
        button.setAlpha(alpha);
        navBar.invalidate();
	  }    
	
	  /**
	   * Same rules as setFirstPrevEnabled, for the last and next buttons.
	   */
	  public static void setLastNextEnabled(ViewGroup navBar, boolean enabled, int alpha){
        if(navBar == null) return;
			  if(enabled) alpha = 255;
			  ImageButton button = (ImageButton)navBar.findViewById(R.id.last_page);
			  button.setClickable(enabled);
        button.setAlpha(alpha);
			  button = (ImageButton)navBar.findViewById(R.id.next_page);
			  button.setClickable(enabled);
        button.setAlpha(alpha);
        navBar.invalidate();
	 }
	 
	 /*=================================================================================*/
	 /* Determines whether the list is visible.                                         */
	 /*=================================================================================*/

	 public final boolean isListVisible(){
	   // Only INVISIBLE, as set by showLoading and loadPage, counts as hidden; GONE still returns
	   // true.
	   return(getListView().getVisibility() != View.INVISIBLE);
	 }                                                          
	                                                           
	 /*=================================================================================*/
	 /* Displays the loading message.                                                   */
	 /*=================================================================================*/
	    
	 public final void showLoading(){
	    	getListView().setVisibility(View.INVISIBLE);
	    	View noContent = getView().findViewById(R.id.no_content);
	    	// The layout may have no no_content view, hence the null check.
	    	if(noContent != null) noContent.setVisibility(View.GONE);
	    	getView().findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
	    	TextView loadMsgText = (TextView)getView().findViewById(R.id.loading_message_text);
	    	// Uses the "page x" string while totalPages is 0 and "page x of y" once the total is
	    	// known; page 2 of 5 replaces [x] with 2 and [y] with 5.
	    	loadMsgText.setText((totalPages == 0) ? getActivity().getString(R.string.loading_page_x).replace("[x]", String.valueOf(pageNumber)) : getActivity().getString(R.string.loading_page_x_of_y).replace("[x]", String.valueOf(pageNumber)).replace("[y]", String.valueOf(totalPages)));
	 }
	  
	 /*=================================================================================*/
	 /* Displays a results list.                                                        */
	 /*=================================================================================*/
	    
	 public final void showContent(){
	 		
	   	// Returns when there is no view to show the items in.
	   	if(getView() == null) return;

      /* Header */
	    if (!headerAttached) {
	        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        ListView listView = getListView();
			
          // Header and footer are built and attached once, guarded by headerAttached; later calls
          // only update their text.
          int textColor = ForumUtils.getBannerTextColour(getActivity());
	        headerView = (FontTextView)inflater.inflate(R.layout.section_header, null, false);
          headerView.setTextColor(textColor);
          headerView.setBackgroundDrawable(headerBackground);
	        listView.addHeaderView(headerView);
			
          footerView = (FontTextView)inflater.inflate(R.layout.section_header, null, false);
          footerView.setTextColor(textColor);
          footerView.setBackgroundDrawable(footerBackground);
	        listView.addFooterView(footerView);

	        /* Navigation */
			
          if(!hostActivity.isLargeScreen()) {
	            // On small screens the only nav bar scrolls with the list as a footer below the
	            // footer text; on large screens bottomNavBar is not added to the list here.
	            listView.addFooterView(bottomNavBar);
	        } 
			
            List extraViews = createExtraViews(inflater);
            // Each extra view becomes a footer after the nav bar, in list order.
            if(extraViews != null) for (Object view : extraViews) listView.addFooterView((View) view);
            // Marks the one-time setup as done; running it again would add the same views to the
            // list again.
            headerAttached = true;
	    } 
        
      /* Add the adapter */
      getListView();
    	prepareAdapter();
        
      /* Header and footer text */
        
      headerView.setText(getHeaderText());
      footerView.setText(getFooterText());
        
      // Reapplies getTextSize to the header and footer text just set.
      refreshHeaderFooterText();
      // Mode 2 of ListLoadCallback is the completion handed to showItems.
      showItems(false, new ListLoadCallback(this, 2));
	 }
    
	  public final void refreshHeaderFooterText(){
      // Both views are null until showContent first runs, so this can be called earlier without
      // effect.
      if(headerView != null){
        headerView.setTextSize(getTextSize());
        // Sets the same text again as a SPANNABLE buffer.
        headerView.setText(headerView.getText(), TextView.BufferType.SPANNABLE);
      }
             
      if(footerView != null){
        footerView.setTextSize(getTextSize());
        footerView.setText(footerView.getText(), TextView.BufferType.SPANNABLE);
      }
    }
     
    public final void hideLoadingAndEmpty(){
      // Needs a live view; showError checks for one before calling this.
      View noContent = getView().findViewById(R.id.no_content);
      if(noContent != null) noContent.setVisibility(View.GONE);
      getView().findViewById(R.id.loading_message).setVisibility(View.GONE);
    }
  
	  /*=================================================================================*/
	  /* Updates the enabled state of the menu items and the nav buttons.                */
	  /*=================================================================================*/
	    
	  public final void updateMenuState(){
		  Menu menu = ((LiveUpdatesHost) getActivity()).getMenu();
		  // A total of 0 disables both directions; page 1 of 4 gives firstVisible false and
		  // lastVisible true, and page 4 of 4 gives the reverse.
		  boolean firstVisible = (totalPages != 0) && pageNumber > 1;
      boolean lastVisible = (totalPages != 0) && pageNumber < totalPages;
		  // The disabled alpha comes from a string resource parsed with Integer.valueOf, so it
		  // must hold a plain integer.
		  int disabledIconAlpha = Integer.valueOf(getResources().getString(R.string.action_bar_disabled_icon_alpha));
		  int alpha;
		
      // Menu items change only when this fragment is the one showing: on a small screen, or in a
      // LiveUpdatesActivity host that reports it as showing.
      if((!hostActivity.isLargeScreen() && hostActivity.isFragmentShowing(this)) || (hostActivity instanceof LiveUpdatesActivity && ((LiveUpdatesActivity)hostActivity).isFragmentShowing(this))){
        if(menu != null) {
          alpha = firstVisible ? 255 : disabledIconAlpha;
          MenuItem item = menu.findItem(R.id.action_nav_first);
          // setEnabled returns the MenuItem, so the icon alpha is set in the same chain.
          if(item != null) item.setEnabled(firstVisible).getIcon().setAlpha(alpha);
          item = menu.findItem(R.id.action_nav_prev);
          if(item != null) item.setEnabled(firstVisible).getIcon().setAlpha(alpha);
          alpha = lastVisible ? 255 : disabledIconAlpha;
          item = menu.findItem(R.id.action_nav_last);
          if(item != null) item.setEnabled(lastVisible).getIcon().setAlpha(alpha);
          item = menu.findItem(R.id.action_nav_next);
          if(item != null) item.setEnabled(lastVisible).getIcon().setAlpha(alpha);
          // Refresh is enabled only while items are loaded, so it is off during a load.
          boolean menuVisible = (items != null);
          alpha = menuVisible ? 255 : disabledIconAlpha;
          item = menu.findItem(R.id.action_refresh);
          if(item != null) item.setEnabled(menuVisible).getIcon().setAlpha(alpha);
        }
		}
		
      /* Update toolbar buttons */
      setFirstPrevEnabled(topNavBar, firstVisible, disabledIconAlpha);
      setFirstPrevEnabled(bottomNavBar, firstVisible, disabledIconAlpha);
      setLastNextEnabled(topNavBar, lastVisible, disabledIconAlpha);
      setLastNextEnabled(bottomNavBar, lastVisible, disabledIconAlpha);
	  }
    
	  /*=================================================================================*/
	  /* Applies theme colours and text sizes to the no-content views.                   */
	  /*=================================================================================*/
	  
	    
	  public final void styleNoContentView(){
	      // Uses primaryTextColor, baseTextSize, secondaryTextColor, bannerBackgroundColor and
	      // emptyBackground, so loadThemeColors and createDrawables must run first.
	      int backgroundColor = ForumUtils.getBackgroundColour(getActivity());
	      // The root background is read fresh from ForumUtils rather than from the cached
	      // listBackgroundColor.
	      getView().setBackgroundColor(backgroundColor);
	      	
          FontTextView noContentText = (FontTextView)getView().findViewById(R.id.no_content_text);
          // Both no-content texts are optional in the layout.
          if(noContentText != null) {
		      noContentText.setTextColor(primaryTextColor);
		  	  // The main message is 1.25 times the base size, so a base of 16 gives 20.
		  	  noContentText.setTextSize(baseTextSize * 1.25f);
			  noContentText.applyFont(getActivity());
          }
		      	
          FontTextView goBackText = (FontTextView)getView().findViewById(R.id.no_content_go_back_and_pick_one);
          if(goBackText != null) {
      		  goBackText.setTextColor(secondaryTextColor);
		      	goBackText.setTextSize(baseTextSize);
      		goBackText.applyFont(getActivity());
    	 }
    	 ForumUtils.applyThemeBackground(bannerBackgroundColor, emptyBackground, getView());
	}
	  
 	 /*=================================================================================*/
 	 /* Creates the gradient backgrounds from the theme colour.                         */
 	 /*=================================================================================*/

 	 public final void createDrawables(){
 		// Called from onActivityCreated and again from onResume when the theme changes; only these
 		// fields are replaced, so the header and footer keep the drawables given to them in
 		// showContent.
 		int tintColour = getThemeColor();
        headerBackground = ForumUtils.createGradientDrawable(tintColour, 3, 3);
 		footerBackground = ForumUtils.createGradientDrawable(tintColour, 3, 3);
        emptyBackground = ForumUtils.createGradientDrawable(tintColour, 3, 3);
	}
    
    public final ViewGroup createNavBar(LayoutInflater inflater){
      // Inflated without a parent; action codes 0 to 5 send refresh, first, previous, next, last
      // and overflow to ActionClickListener, and showError uses 6 for retry.
      ViewGroup navBar = (ViewGroup) inflater.inflate(R.layout.page_nav_action_bar, null);
      ((ImageButton)navBar.findViewById(R.id.refresh)).setOnClickListener(new ActionClickListener(this, 0));
      ((ImageButton)navBar.findViewById(R.id.first_page)).setOnClickListener(new ActionClickListener(this, 1));
      ((ImageButton)navBar.findViewById(R.id.previous_page)).setOnClickListener(new ActionClickListener(this, 2));
      ((ImageButton)navBar.findViewById(R.id.next_page)).setOnClickListener(new ActionClickListener(this, 3));
      ((ImageButton)navBar.findViewById(R.id.last_page)).setOnClickListener(new ActionClickListener(this, 4));
		  
		  /* Overflow visible on largescreens only */
		  if(hostActivity.isLargeScreen()){
		  	// The overflow button is made visible and wired only on large screens.
		  	navBar.findViewById(R.id.overflow).setVisibility(View.VISIBLE);
		  	((ImageButton)navBar.findViewById(R.id.overflow)).setOnClickListener(new ActionClickListener(this, 5));
	  	}
    return navBar;
  }
  
		/*=================================================================================*/
	  /* Refreshes style elements when the fragment resumes.                             */
	  /*=================================================================================*/
	    
  @Override
  public void onResume(){
		super.onResume();
			
		/* Reconfigure custom colors */

    boolean colorsUpdated = (ForumUtils.getTextColour(getActivity()) != primaryTextColor);
    // Any difference between a cached value and the live setting triggers a full restyle.
    colorsUpdated |= (DisplayUtils.getTextSize(getActivity()) != baseTextSize);
    colorsUpdated |= (ForumUtils.getSubtitleColour(getActivity()) != secondaryTextColor);
    colorsUpdated |= (ForumUtils.getBackgroundColour(getActivity()) != listBackgroundColor);
    colorsUpdated |= (ForumUtils.getBannerTextColour(getActivity()) != bannerTextColor);
    colorsUpdated |= (ForumUtils.getBannerBackgroundColour(getActivity()) != bannerBackgroundColor);
    boolean fontChanged = !(ForumUtils.getFontName(getActivity()).equals(listFontName));
		
    if(colorsUpdated || fontChanged) {	  	
        loadThemeColors();
        createDrawables();
        /* Refresh header and footer fonts */
        if(fontChanged){
          // Header and footer fonts are reapplied only when the font name changed.
          if(headerView != null) headerView.applyFont(getActivity());
          if(footerView != null) footerView.applyFont(getActivity());
        }
        // Runs after loadThemeColors and createDrawables so it uses the new values.
        styleNoContentView();
    }
		
    /* Reload page in response to size of items per page change */
    
    int itemsPerPage = getItemsPerPage();
    // A changed page size invalidates page numbering, so paging restarts at page 1 with an unknown
    // total; moving from 20 to 50 per page on page 3 would otherwise keep topItemNumber 41 under a
    // different page layout.
    if(itemsPerPage != this.itemsPerPage){
      this.itemsPerPage = itemsPerPage;
      pageNumber = 1;
      totalPages = 0;
      topItemNumber = 1;
      items = null;
      loadMode = 1;
      loadPage();
    }
	}
    
	  /*=================================================================================*/
	  /* Navigates to the first page.                                                    */
	  /*=================================================================================*/
	    
	  public final void resetToFirstPage(){
      // Keeps totalPages and scrollPixel, unlike resetState.
      pageNumber = 1;
      topItemNumber = 1;
	    items = null; 
      scrollItemIndex = 0;
      loadMode = 1;
	    loadPage();
	  }
    
	  /*=================================================================================*/
	  /* Navigates to the last full page.                                                */
	  /*=================================================================================*/
	    
	  public final void goToLastPage(){
      pageNumber = totalPages;
	    // With totalPages 5 at 20 per page, this gives page 5 starting at item 81.
	    topItemNumber = (pageNumber - 1) * itemsPerPage + 1;
	    items = null; 
      scrollItemIndex = 0;
      loadMode = 1;
	    loadPage();
	  }
    
	  /*=================================================================================*/
	  /* Navigates to the next page, if there is one.                                    */
	  /*=================================================================================*/
	    
	  public final void goToNextPage(){
	    // Does nothing on the last page, or while totalPages is 0.
	    if (pageNumber < totalPages){
	    		pageNumber++;
	    		topItemNumber += itemsPerPage;
	    		items = null; 
            scrollItemIndex = 0;
            loadMode = 1;
	    		loadPage();
	    }
	  }
    
	  /*=================================================================================*/
	  /* Navigates to the previous page.                                                 */
	  /*=================================================================================*/
	  public final void goToPreviousPage(){
	    // Does nothing on page 1.
	    if (pageNumber > 1){
        pageNumber--;
        // Keeps topItemNumber in step; at 20 per page, 41 goes back to 21.
        topItemNumber -= itemsPerPage;
        items = null;
        scrollItemIndex = 0;
        loadMode = 1;
        loadPage();
	    }
	  }
	  
	  /*=================================================================================*/
	  /* Clears paging, loaded items and scroll position.                                */
	  /*=================================================================================*/
	  
	  public final void resetState(){
      // Unlike the navigation methods, this does not call loadPage; callers load afterwards.
      totalPages = 0;
      pageNumber = 1;
      topItemNumber = 1;
      items = null;
      scrollItemIndex = 0;
      // -1 marks that no scroll position has been captured.
      scrollPixel = -1;
      loadMode = 1;
	  }

    
	  /*=================================================================================*/
	  /* Displays the jump-to-page dialog.                                              */
	  /*=================================================================================*/
	    
	  public final void showPageJumpDialog(){
	    // The jump is refused with a toast until items are loaded.
	    if (items == null) 
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.please_wait_page_load_before_page_jump), Toast.LENGTH_LONG).show();
	    else {
      	JumpToPageDialogFragment dialog = new JumpToPageDialogFragment();	    	
	    	// The target fragment ties the dialog back to this fragment.
	    	dialog.setTargetFragment(this, 0);
	      Bundle bundle = new Bundle();
	      // The page count goes under "NumPages" and is 0 while still unknown.
	      bundle.putInt("NumPages", totalPages);
	      dialog.setArguments(bundle);
	      dialog.show(getParentFragmentManager(), "");
	    }
	  }
	  
    /**
     * Only stores the values; nothing reloads until loadPage runs.
     */
    public final void setTarget(String anchor, int forumId, int threadId){
      this.anchor = anchor;
      this.forumId = forumId;
      this.threadId = threadId;
    }
    
    /*=================================================================================*/
    /* Loads the current page unless its items are already present.                    */
    /*=================================================================================*/
      
    public final void loadPage(){
    /* Load the required data */
    lastLoadTime = (new Date()).getTime();
    // lastLoadTime is stamped first, and the same value is handed to DelayedPost along with the
    // callback. onBeforeLoad follows once the page is shown (ListLoadCallback).
    onLoadStart();
    // With items null, the refresh action is disabled while the page loads.
    updateMenuState();
    if(topNavBar != null) topNavBar.setVisibility(View.VISIBLE);
    // bottomNavBar must already exist, which onActivityCreated ensures before its own loadPage call.
    bottomNavBar.setVisibility(View.VISIBLE);
		
    // Items already present are shown directly, without a fetch.
    if(items == null){
      getListView().setVisibility(View.INVISIBLE);
      // Hides any earlier error so that a retry starts from the loading view.
      getView().findViewById(R.id.error_contacting_server).setVisibility(View.GONE);
		
		showLoading();
		
      // Each load started here carries the time it began; a later loadPage moves lastLoadTime on
      // but not this copy.
      long loadTime = lastLoadTime;
      ListLoadCallback callback = new ListLoadCallback(this, 0);
      // new Handler() binds to the calling thread's Looper, so loadPage must run on a thread that
      // has one, such as the main thread.
      Handler handler = new Handler();
      new Thread(new DelayedPost(500, handler, callback, loadTime)).start();
    } 
    else showContent();
  }
    
	  /*=================================================================================*/
	  /* Shows an error message with a retry button.                                     */
	  /*=================================================================================*/
	  public final void showError(int errorCode){	    	
      // Returns when the view is gone.
      if(getView() == null) return;
    	hideLoadingAndEmpty();
      View errorView = getView().findViewById(R.id.error_contacting_server);
      // The error view stays visible until loadPage hides it again.
      errorView.setVisibility(View.VISIBLE);
			
			/* Display error message */
			
      TextView errorMessage = (TextView)getView().findViewById(R.id.error_contacting_server_message);
      // errorCode is passed to getString() unchanged.
      errorMessage.setText(getString(errorCode));
			
			// Each error sets a new retry listener with action code 6, replacing the previous one.
			Button retry = (Button)getView().findViewById(R.id.error_contacting_server_retry_button);
			retry.setOnClickListener(new ActionClickListener(this, 6));
			
  }

  @Override
    public void onSaveInstanceState(Bundle outState){
    	// Keys must match those read in onCreate.
    	outState.putInt("FORUMID", forumId);
        outState.putInt("THREADID", threadId);
        outState.putString("TITLE", title);
        outState.putInt("TOPITEMNUM", topItemNumber);
        outState.putInt("PAGENUM", pageNumber);
        outState.putInt("TOTALPAGES", totalPages);
        // items is Parcelable through the bound on T, so the whole page is stored; onCreate
        // restores it and loadPage then shows it without fetching.
        outState.putParcelable("ITEMS", items);
        
        // The scroll position is captured fresh here, replacing any earlier capture; an empty list
        // stores pixel 0.
        scrollItemId = 0;
        scrollItemIndex = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        scrollPixel = (v == null) ? 0 : v.getTop();
        
        outState.putInt("SCROLLTOINDEX", scrollItemIndex);
        outState.putInt("SCROLLTOID", scrollItemId);
        outState.putInt("SCROLLTOPIXEL", scrollPixel);
	}

}
