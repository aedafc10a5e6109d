/*
 * Hosts three swipeable pages in a ViewPager: a live-updates index at position 0, match stats at 1
 * and, on normal screens, a text page at 2; on a large-screen layout the text fragment is found by
 * id instead. Fragments are looked up by the pager's tag format each time rather than held in
 * fields, and the menu handlers act through those lookups. onCreate loads the theme and the drawer
 * controller, onStart builds the pager once and starts a one-second Timer, and onStop cancels that
 * timer. onPrepareOptionsMenu shows or hides items for the current page, and onPageSelected runs
 * it again after every page change.
 */
package net.prinotix.forum.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ForumPagerAdapter;

import base.BaseActivity;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;

import app.display.DisplayUtils;

import app.forum.interfaces.LiveUpdatesHost;

import app.forum.net.ActivityRefreshCallback;
import app.forum.net.LiveUpdatesTimerTask;

import app.forum.fragment.LiveUpdatesIndexFragment;
import app.forum.fragment.LiveUpdatesMatchStatsFragment;

import java.util.Timer;

import app.pager.PageChangeHost;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;

/**
 * As a LiveUpdatesHost and PageChangeHost it answers isLargeScreen, getMenu and isFragmentShowing
 * for its fragments and receives the pager's three page-change callbacks.
 */
public class LiveUpdatesActivity extends BaseActivity implements LiveUpdatesHost, PageChangeHost {
	
	/** Responsible for managing a virtual collection of fragments that need to be swiped through
	 * one "page" at a time. */
	public ForumPagerAdapter pagerAdapter;
	
	/** Whether a master-detail screen is being shown */
	public boolean largeScreen = false;
	
	/** Base scrollable container for the virtual collection of fragments that need to be swiped
	 * through one "page" at a time. */
	public ViewPager pager;
	
	/** Helper class for menu operations */
	public DrawerMenuController drawerHelper;
	
    /** Timer object responsible for auto refreshing the screen */
    public Timer refreshTimer;
    
    /** Handler created when auto refresh starts */
    public Handler handler;
    
    /** Responsible for showing a menu with extra options at the top right of the
     * activity window. */
    public Menu menu;
    
	/** Current text color */
	public int textColor;
	/**  Current text size.*/
	public float textSize;
	/** Current background color */
	public int backgroundColor;
	/** Current separator color */
	public int separatorColor;
	/** Name of the current font */
	public String fontName;
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The pager is not built here but in onStart, so pager stays null until then; the methods
		// that test pager for null allow for that.
		setContentView(R.layout.activity_live_updates);
		
		// Extract preferences
		this.textColor = ForumUtils.getTextColour(this);
		this.textSize = DisplayUtils.getTextSize(this);
		this.backgroundColor = ForumUtils.getBackgroundColour(this);
		this.separatorColor = ForumUtils.getSeparatorColour(this);
		this.fontName = ForumUtils.getFontName(this);
		
		// Update title
		setTitle(getString(R.string.title_activity_live_updates));
		
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Set up the drawer helper for handling the drawer menu here
        DrawerLayout mainLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
        drawerHelper = new DrawerMenuController(this, mainLayout, textColor, backgroundColor, separatorColor,
                new ActivityRefreshCallback(1, this));
		
	}
	
	@Override
    public final boolean onCreateOptionsMenu(Menu menuArg) {
		// Store reference to the menu
		this.menu = menuArg;
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.live_updates, menuArg);
		// Assumes the index fragment already exists at position 0, which holds only after the
		// pager built in onStart has added it.
		getLiveFragment().updateMenuState();
		
		return true;
    }
	
    @Override
    public final void onSaveInstanceState(Bundle outState) {
    	// Workaround for Android bug 19917
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// A fixed entry is put in before super runs, so the saved bundle always holds at least one
		// key.
		super.onSaveInstanceState(outState);
	}
	
	@Override 
	public final boolean onPrepareOptionsMenu(Menu menuArg) {
		// Returning false early hides the whole menu while the drawer header is shown, and none of
		// the visibility changes below run.
		boolean menuShown = (this.drawerHelper.headerShown == false);
		
		if (!menuShown) {
			return false;
		}
		
		boolean liveUpdatesShowing = false;
		// The navigation and page-jump items only act on the index page, so they appear only when
		// position 0 is current; a null pager leaves them hidden.
		if ((this.pager != null) && (this.pager.getCurrentItem() == 0)) {
			liveUpdatesShowing = true;
		}

    	menuArg.findItem(R.id.action_refresh).setVisible(menuShown);
    	
    	menuArg.findItem(R.id.action_nav_first).setVisible(liveUpdatesShowing);
    	menuArg.findItem(R.id.action_nav_prev).setVisible(liveUpdatesShowing);
    	menuArg.findItem(R.id.action_nav_next).setVisible(liveUpdatesShowing);
    	menuArg.findItem(R.id.action_nav_last).setVisible(liveUpdatesShowing);
			
    	menuArg.findItem(R.id.action_increase_text_size).setVisible(menuShown);
    	menuArg.findItem(R.id.action_decrease_text_size).setVisible(menuShown);

    	// Without a footer in the stats fragment both auto-refresh items are hidden; with one,
    	// exactly one of the pair shows, opposite to the stored flag. With no stored value the
    	// flag counts as true, so "disable" is shown.
    	if (!getMatchStatsFragment().hasFooter) {
        	menuArg.findItem(R.id.action_enable_auto_refresh).setVisible(false);
        	menuArg.findItem(R.id.action_disable_auto_refresh).setVisible(false);
    	} else {
			SharedPreferences prefs = ForumUtils.getPreferences(this);
			boolean enabled = prefs.getBoolean("LiveUpdatesAutoRefreshEnabled", true);
    		
    		menuArg.findItem(R.id.action_enable_auto_refresh).setVisible(!enabled);
    		menuArg.findItem(R.id.action_disable_auto_refresh).setVisible(enabled);
    	}
    	
    	menuArg.findItem(R.id.action_JumpToPage).setVisible(liveUpdatesShowing);
    	
    	return true;
	}
	
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItemArg){
        // Cases that break instead of returning reach the final return true, so every handled item
        // reports the click as consumed; only unknown items go to the superclass.
        switch (menuItemArg.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back here: it steps to the previous page and finishes only from
                // the first.
                onBackPressed();
                return true;
    		case R.id.action_decrease_text_size:
    			if(pager.getCurrentItem() == 0) {
    				getLiveFragment().decreaseTextSize();
    				return true;
    			} else {
    				if (pager.getCurrentItem() == 1) {
    					LiveUpdatesMatchStatsFragment matchStatsFragment = getMatchStatsFragment();
    					
                        // The match-stats size is a separate float preference, with its default
                        // taken from a string resource. Each tap lowers it by 0.5 and clamps it at
                        // the minimum from a string resource; with a minimum of 10, a stored 10.2
                        // becomes 9.7 and is raised to 10.
                        int minSize = Integer.parseInt(matchStatsFragment.getActivity().getString(R.string.live_updates_match_stats_text_size_min));
                        
                        FragmentActivity context = matchStatsFragment.getActivity();
                        float oldSize = ForumUtils.getFloatPreference(context, "LiveUpdatesMatchStatsTextSize", ForumUtils.getFloatResource(context, R.string.live_updates_match_stats_text_size_default));
                        float newSize = (float) (oldSize - 0.5);
                        if (newSize < minSize) {
                        	newSize = minSize;
                        }
                        ForumUtils.putFloatPreference(matchStatsFragment.getActivity(), "LiveUpdatesMatchStatsTextSize", newSize);
                        // The fragment reloads the preference and repopulates its views, so the
                        // new size shows at once.
                        matchStatsFragment.loadSettings();
    					matchStatsFragment.populateViews();
    					
                        // On a large screen the text fragment sits with the stats page, so its
                        // text is resized in the same tap.
                        if (isLargeScreen()) {
                        	getTextFragment().decreaseTextSize();
                        	return true;
                        }
    				} else if (pager.getCurrentItem() == 2) {
    					getTextFragment().decreaseTextSize();
    				}
                }
                break;
            case R.id.action_increase_text_size:
            	if(pager.getCurrentItem() == 0) {
            		getLiveFragment().increaseTextSize();
            		return true;
            	} else {
            		if (pager.getCurrentItem() == 1) {
            			LiveUpdatesMatchStatsFragment matchStatsFragment = getMatchStatsFragment();
            			
                        // Mirror of the decrease case: up by 0.5 and capped at the maximum, so
                        // with a maximum of 20 a stored 19.8 becomes 20.3 and is cut back to 20.
                        int maxSize = Integer.parseInt(matchStatsFragment.getActivity().getString(R.string.live_updates_match_stats_text_size_max));
                        
                        FragmentActivity context = matchStatsFragment.getActivity();
                        float oldSize = ForumUtils.getFloatPreference(context, "LiveUpdatesMatchStatsTextSize", ForumUtils.getFloatResource(context, R.string.live_updates_match_stats_text_size_default));
                        float newSize = (float) (oldSize + 0.5);
                        if (newSize > maxSize) {
                        	newSize = maxSize;
                        }
                        ForumUtils.putFloatPreference(matchStatsFragment.getActivity(), "LiveUpdatesMatchStatsTextSize", newSize);
                        matchStatsFragment.loadSettings();
    					matchStatsFragment.populateViews();
    					
                        if (isLargeScreen()) {
                        	getTextFragment().increaseTextSize();
                        	return true;
                        }
            		} else if (pager.getCurrentItem() == 2) {
            			getTextFragment().increaseTextSize();
            			return true;
                	}
            	}
            	break;
            case R.id.action_JumpToPage:
        		// getCurrentLiveFragment returns null unless position 0 is current;
        		// onPrepareOptionsMenu makes these navigation items visible only on that page.
        		getCurrentLiveFragment().showPageJumpDialog();
            	return true;
            case R.id.action_nav_first:
        		getCurrentLiveFragment().resetToFirstPage();
            	return true;
            case R.id.action_nav_last:
            	getCurrentLiveFragment().goToLastPage();
            	return true;
            case R.id.action_nav_next:
            	getCurrentLiveFragment().goToNextPage();
            	return true;
            case R.id.action_nav_prev:
            	getCurrentLiveFragment().goToPreviousPage();
            	return true;
            case R.id.action_refresh:
            	// Find out which page is currently shown
            	if (pager.getCurrentItem() == 0) {
            		getLiveFragment().reloadPage(true, true);
            		return true;
            	} else {
            		if (pager.getCurrentItem() == 1) {
            			// On a large screen one refresh reloads both the stats summary and the
            			// text fragment, each with false; otherwise only the summary refreshes,
            			// with true.
            			if (isLargeScreen()) {
                			getMatchStatsFragment().refreshSummary(false);
            				getTextFragment().reload(false);
                		} else {
                			getMatchStatsFragment().refreshSummary(true);
                		}
            			return true;
                	} else if (pager.getCurrentItem() == 2) {
                		getTextFragment().reload(true);
                		return true;
                	}
            	}
            	break;
            case R.id.action_enable_auto_refresh:
            	// The choice is saved before it is passed to both fragments, so the next
            	// onPrepareOptionsMenu shows the opposite item.
            	ForumUtils.putBooleanPreference(this, "LiveUpdatesAutoRefreshEnabled", true);
            	getMatchStatsFragment().setAutoRefresh(true);
            	getTextFragment().setRefreshEnabled(true);
            	return true;
            case R.id.action_disable_auto_refresh:
            	ForumUtils.putBooleanPreference(this, "LiveUpdatesAutoRefreshEnabled", false);
            	getMatchStatsFragment().setAutoRefresh(false);
            	getTextFragment().setRefreshEnabled(false);
            	return true;
            case R.id.action_show_side_drawer:
            	this.menu.close();
            	
            	// Operate on the drawer
            	this.drawerHelper.openDrawer();
            	
            	return true;
            default:
            	return super.onOptionsItemSelected(menuItemArg);
        }
        
        return true;
    }
    
    @Override
    public final void onBackPressed() {    	
    	// Select the previous page.
    	int currentPage = pager.getCurrentItem();
    	// Position 0 has no earlier page, so Back there closes the activity; otherwise it animates
    	// one page to the left.
    	if (currentPage > 0) {
    		pager.setCurrentItem(currentPage - 1, true);
    	} else {
    		// On the first page, close the activity.
    		finish();
    	}
    }
    
	@Override
	public final void onStart() {
		super.onStart();
		
        // Runs on every start; startAutoRefresh cancels any earlier timer first, so timers do not
        // stack across restarts.
        startAutoRefresh();
        
        // Find out if this is being run on a large screen device
        this.largeScreen = (findViewById(R.id.large_screen) != null);
		
		// The adapter and pager are created on the first start only; later starts reuse them and
		// keep the current page.
		if (pagerAdapter == null) {
			// Get the ViewPager and set its PagerAdapter so that it can display items
			pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(), this, 0);
			pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			
			// A limit of 2 keeps pages 0 to 2 all attached whichever is current, so the tag
			// lookups in findFragmentByPosition can reach every page.
			pager.setOffscreenPageLimit(2);
			pager.setOnPageChangeListener(this);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
        this.drawerHelper.setupMenu();
        
		boolean text = ForumUtils.getTextColour(this) != this.textColor;
		boolean size = DisplayUtils.getTextSize(this) != this.textSize;
		boolean background = ForumUtils.getBackgroundColour(this) != this.backgroundColor;
		boolean separator = ForumUtils.getSeparatorColour(this) != this.separatorColor;
		boolean sameFont = ForumUtils.getFontName(this).equals(this.fontName);
		
		if (text || background || separator || !sameFont || size) {
			this.textColor = ForumUtils.getTextColour(this);
			this.textSize = DisplayUtils.getTextSize(this);
			this.backgroundColor = ForumUtils.getBackgroundColour(this);
			this.separatorColor = ForumUtils.getSeparatorColour(this);
			this.fontName = ForumUtils.getFontName(this);
			this.drawerHelper.setColors(this.textColor, this.backgroundColor, this.separatorColor);
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		
		// The timer is cancelled and cleared here and recreated in onStart, so it ticks only while
		// the activity is started.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	/**
	 * Returns whether a master-detail screen is being shown
	 */
	@Override
	public final boolean isLargeScreen() {
		return largeScreen;
	}

	/**
	 * Starts auto refresh
	 */
	public final void startAutoRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		
		// new Handler() binds to the calling thread's looper, the main thread when called from
		// onStart, while Timer runs its task on its own background thread. The first run comes
		// after 1000 ms and later runs every 1000 ms at a fixed rate.
		final int TIME_INTERVAL = 1000;
		handler = new Handler();
		refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new LiveUpdatesTimerTask(this),
        		TIME_INTERVAL, TIME_INTERVAL);
	}
	
    public final LiveUpdatesIndexFragment getLiveFragment() {
    	return (LiveUpdatesIndexFragment) findFragmentByPosition(0);
    }
    
    public final LiveUpdatesMatchStatsFragment getMatchStatsFragment() {
    	return (LiveUpdatesMatchStatsFragment) findFragmentByPosition(1);
    }
    
    public final Fragment findFragmentByPosition(int position) {
    	// Uses the tag "android:switcher:<pager id>:<position>"; with a pager id of 42, position 1
    	// becomes "android:switcher:42:1". The result is null when no fragment with that tag is
    	// attached.
    	return getSupportFragmentManager().findFragmentByTag(
    		"android:switcher:"	+ pager.getId() + ":" + position);
    }
    
    public final LiveUpdatesTextFragment getTextFragment() {
    	LiveUpdatesTextFragment textFragment = null;
    	
        // On a large screen the text fragment is looked up by id first in the activity's fragment
        // manager and then among the stats fragment's child fragments; on other screens it is page
        // 2. The result can be null.
        if (isLargeScreen()) {
        	FragmentManager fragmentManager = getSupportFragmentManager();
        	if (fragmentManager != null) {
        		textFragment = (LiveUpdatesTextFragment)
        			fragmentManager.findFragmentById(R.id.text_fragment);
        	}
        	
        	if (textFragment == null) {
        		// Fragment not found, get instance from detail fragment
        		LiveUpdatesMatchStatsFragment detailFragment =
        			getMatchStatsFragment();
        		textFragment = (LiveUpdatesTextFragment)
        			detailFragment.getChildFragmentManager().findFragmentById(R.id.text_fragment);
        	}
        } else {
        	textFragment = (LiveUpdatesTextFragment) findFragmentByPosition(2);
        }
        
        return textFragment;
    }
	
    /**
     * Returns the options menu.
     * @return Options menu for this activity
     */
    @Override
    public final Menu getMenu() {
    	return menu;
    }
    
	/**
	 * Returns LiveUpdatesIndexFragment if it's being shown, null otherwise.
	 */
    public final LiveUpdatesIndexFragment getCurrentLiveFragment() {
    	LiveUpdatesIndexFragment returned;
    	
    	if (pager.getCurrentItem() == 0) {
    		returned = getLiveFragment();
    	} else {
    		returned = null;
    	}
    	
    	return returned;
    }
	/**
	 * Returns whether the Fragment passed through is being shown.
	 */
    @Override
    public final boolean isFragmentShowing(Fragment fragment) {
    	// Compares by identity with the fragment at the current position, and gives false before
    	// the pager exists.
    	return ((pager != null) && (findFragmentByPosition(pager.getCurrentItem()) == fragment));
    }
    
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	
	@Override
	public final void onPageSelected(int position) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The menu is null until onCreateOptionsMenu has run; once it exists its item visibility
		// is recomputed for the new page.
		if (menu != null) {
			this.onPrepareOptionsMenu(menu);
		}
		
		// On small screens the fragment on the newly selected page updates its own menu items;
		// large screens skip this step.
		if (!isLargeScreen()) {
			if ((pager != null) && (pager.getCurrentItem() == 0)) {
				getLiveFragment().updateMenuState();
			} else {
				if ((pager != null) && (pager.getCurrentItem() == 1)) {
					getMatchStatsFragment().updateRefreshMenuItem();
				} else {
					if ((pager != null) && (pager.getCurrentItem() == 2)) {
						getTextFragment().updateRefreshItem();
					}
				}
			}
		}

		if (menu != null) {
			// The refresh item is forced visible after the fragments have updated the menu,
			// whatever they set.
			menu.findItem(R.id.action_refresh).setVisible(true);
        }
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) { }

}
