/*
 * Runs a search flow in a ViewPager with the search form on page 0, its results on page 1 and the
 * posts of a chosen thread on page 2. On large screens, detected by a large_screen view in the
 * layout, form and results share page 0, possibly as child fragments of that page, and posts move
 * to page 1. Page fragments are found by the tag pattern FragmentPagerAdapter gives them, and the
 * options menu, back and home buttons act on whichever page is current. The forum list comes from
 * the Forums extra or, when absent, from fetchForums. The search criteria survive recreation
 * through the saved instance state.
 */
package net.prinotix.forum.activity;

import app.model.PostFilter;
import app.model.TimedEntry;
import app.model.UntitledSection;
import app.model.AdManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.cache.ForumUtils;
import app.cache.DrawerMenuController;

import base.BaseActivity;

import java.util.Date;

import app.pager.PageChangeHost;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.fragment.SearchFormFragment;
import net.prinotix.forum.fragment.SearchResultsFragment;

import app.forum.net.SearchLoadListener;

import app.adapter.ForumPagerAdapter;

import app.forum.fetch.ForumListLoader;

import app.forum.fragment.PagedListFragment;

import app.forum.interfaces.LiveUpdatesHost;

public class SearchActivity extends BaseActivity implements PageChangeHost, LiveUpdatesHost
{
    /**
     * Restored in onCreate and saved in onSaveInstanceState under SEARCHCRITERIA; onCreate leaves
     * it null when nothing was saved.
     */
    public PostFilter searchCriteria;
    /**
     * Filled from the Forums extra in onCreate; when that extra is missing, fetchForums is called
     * instead and this stays null in the code shown.
     */
    public TimedEntry[] forums;
    public DrawerMenuController sideDrawer;
    /**
     * Milliseconds since the epoch when the last forum list load started; it is passed to
     * ForumListLoader.
     */
    public long loadStartTime;

    public int textColor, backgroundColor, separatorColor, loadingBackgroundColor;
    /**
     * True only when the inflated layout contains a large_screen view; it decides every page index
     * below.
     */
    public boolean largeScreen = false;

    public ForumPagerAdapter pagerAdapter;
    public ViewPager pager;
    public Menu optionsMenu;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restored before the layout is set, so the criteria are in place when the pager builds
        // its fragments.
        if(savedInstanceState != null && savedInstanceState.containsKey("SEARCHCRITERIA"))
            searchCriteria = savedInstanceState.getParcelable("SEARCHCRITERIA");

        setContentView(R.layout.activity_search);
        largeScreen = (findViewById(R.id.large_screen) != null);

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(), this, 1);
        pager = (ViewPager)findViewById(R.id.pager);
        // A limit of 2 keeps every one of the three pages alive from any position, so
        // findPageFragment can still find pages that are off screen.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // The activity itself receives page changes, which drive onPageSelected.
        pager.setOnPageChangeListener(this);

        textColor = ForumUtils.getTextColour(this);
        backgroundColor = ForumUtils.getBackgroundColour(this);
        separatorColor = ForumUtils.getSeparatorColour(this);
        loadingBackgroundColor = ForumUtils.getBannerBackgroundColour(this);

        sideDrawer = new DrawerMenuController(this, (DrawerLayout)findViewById(R.id.left_drawer).getParent(),
                textColor, backgroundColor, separatorColor, new SearchLoadListener(this, 0));

        View wrapper = findViewById(R.id.content_wrapper);
        wrapper.setBackgroundColor(backgroundColor);
        GradientDrawable backgroundDrawable = ForumUtils.createGradientDrawable(loadingBackgroundColor, 3, 3);
        // The wrapper first gets the plain background color, then the themed background built from
        // the banner color.
        ForumUtils.applyThemeBackground(loadingBackgroundColor, backgroundDrawable, wrapper);

        // Hidden at first; fetchForums shows it again while a load runs.
        findViewById(R.id.loading_message).setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        Object[] forumObjects = null;
        if(bundle != null)
            forumObjects = (Object[])bundle.get("Forums");
        if(forumObjects != null)
        {
            // The extra is read as Object[], so each element is cast into a new TimedEntry array
            // one by one; a non-TimedEntry element would throw here.
            forums = new TimedEntry[forumObjects.length];
            for(int index = 0; index < forumObjects.length; ++index)
                forums[index] = (TimedEntry)forumObjects[index];
        }
        else
            fetchForums();
    }

    @Override
    public final Menu getMenu()
    {
        return optionsMenu;
    }

    @Override
    public final boolean isLargeScreen()
    {
        return largeScreen;
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its pages, e.g. a pager id of 42 and page 1 give
     * android:switcher:42:1. It returns null until that page has been created.
     */
    public final Fragment findPageFragment(int pageIndex)
    {
        String tag = "android:switcher:" + pager.getId() + ":" + pageIndex;
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * On small screens the form is page 0 itself. On large screens it is looked up in the
     * activity's fragment manager first and then among page 0's child fragments.
     */
    public final SearchFormFragment getSearchFormFragment()
    {
        if(largeScreen)
        {
            FragmentManager fm = getSupportFragmentManager();
            // The cast returns null rather than failing when no fragment has that id.
            SearchFormFragment sfragment = fm != null ? (SearchFormFragment)fm.findFragmentById(R.id.search_form_fragment) : null;

            // Page 0 doesn't exist until the pager first shows, e.g. while the forum list is still loading.
            if(findPageFragment(0) == null) return sfragment;
            //If the activity's fragment manager doesn't find it, look it up among the first page's fragments.
            return sfragment != null ? sfragment : (SearchFormFragment)findPageFragment(0).getChildFragmentManager().findFragmentById(R.id.search_form_fragment);
        }
        else
            return (SearchFormFragment)findPageFragment(0);
    }

    /**
     * Same lookup as the form fragment, except that on small screens the results are page 1.
     */
    public final SearchResultsFragment getSearchResultsFragment()
    {
        if(largeScreen)
        {
            FragmentManager fm = getSupportFragmentManager();
            SearchResultsFragment sfragment = fm != null ? (SearchResultsFragment)fm.findFragmentById(R.id.search_results_fragment) : null;

            if(findPageFragment(0) == null) return sfragment;

            //If the activity's fragment manager doesn't find it, look it up among the first page's fragments.
            return sfragment != null ? sfragment : (SearchResultsFragment)findPageFragment(0).getChildFragmentManager().findFragmentById(R.id.search_results_fragment);
        }
        else
            return (SearchResultsFragment)findPageFragment(1);
    }

    /**
     * Posts are page 1 on large screens and page 2 otherwise.
     */
    public final PostsFragment getPostsFragment()
    {
        return (PostsFragment)findPageFragment(largeScreen ? 1 : 2);
    }

    /**
     * On large screens this is always the results fragment; on small screens it is the results or
     * posts page, and null while page 0 is showing.
     */
    public final PagedListFragment getCurrentFragment()
    {
        if(largeScreen)
            return getSearchResultsFragment();
        else if (pager.getCurrentItem() == 1)
            return getSearchResultsFragment();
        else if (pager.getCurrentItem() == 2)
            return getPostsFragment();

        return null;
    }

    /**
     * Shows the loading message in place of the pager and any error, stamps loadStartTime and
     * builds a ForumListLoader whose listener uses code 1, unlike code 0 for the drawer.
     */
    public final void fetchForums()
    {
        findViewById(R.id.loading_message).setVisibility(View.VISIBLE);
        findViewById(R.id.pager).setVisibility(View.GONE);
        findViewById(R.id.error_contacting_server).setVisibility(View.GONE);

        Resources res = getResources();
        loadStartTime = (new Date()).getTime();
        SearchLoadListener listener = new SearchLoadListener(this, 1);
        ForumListLoader task = new ForumListLoader(res, loadStartTime, listener);
    }

    @Override
    public final boolean isFragmentShowing(Fragment fragment)
    {
        // Compares identity with the fragment on the current page; it is false before the pager
        // exists.
        return pager != null && findPageFragment(pager.getCurrentItem()) == fragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 0, result 1 means a post was created and 3 means a post was edited. data
        // must then carry CreatedOrEditedPostId. A new post jumps to the last page, and an edit
        // reloads the current page. In both cases scrollItemId and scrollPixel are set before
        // the page change is requested.
        if(requestCode == 0)
        {
            boolean postCreated = resultCode == 1;
            boolean postEdited = resultCode == 3;

            if(postCreated || postEdited)
            {
                if(postCreated)
                    Toast.makeText(this, getString(R.string.new_post_created), Toast.LENGTH_LONG).show();
                else if(postEdited)
                    Toast.makeText(this, getString(R.string.post_edited_lowercase), Toast.LENGTH_LONG).show();
                // data must be non-null here, otherwise getExtras throws.
                Bundle bundle = data.getExtras();
                int createdOrEditedId = bundle.getInt("CreatedOrEditedPostId");

                if(postCreated)
                {
                    PagedListFragment postsFragment = getPostsFragment();
                    // The id to scroll to is stored on the posts fragment before the page change,
                    // so the new page can find it once loaded.
                    postsFragment.scrollItemId = createdOrEditedId;
                    postsFragment.scrollPixel = -1;
                    getPostsFragment().goToLastPage();
                }
                else if(postEdited)
                {
                    PagedListFragment postsFragment = getPostsFragment();
                    postsFragment.scrollItemId = createdOrEditedId;
                    postsFragment.scrollPixel = -1;
                    getPostsFragment().reloadPage(false, true);
                }
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        // With the previous_page back setting and page 1 showing, back first pages the results
        // down, e.g. from results page 3 to 2, and only from page 1 returns to the form. Otherwise
        // back steps one pager page left and finishes on page 0.
        String pageBehavior = ForumUtils.getPostsBackButtonBehaviour(this);
        boolean gotoPrevious = pageBehavior.equals(getString(R.string.previous_page));

        if(gotoPrevious && pager.getCurrentItem() == 1)
        {
            PagedListFragment results = getSearchResultsFragment();
            if(results.pageNumber == 1)
            {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
            else
               results.goToPreviousPage();
        }
        else
        {
            int dest = pager.getCurrentItem() - 1;
            if (dest >= 0) {
                pager.setCurrentItem(dest, true);
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Navigation, text size and jump actions all go to getCurrentFragment, which on small
        // screens is null on page 0; onPrepareOptionsMenu hides those items there.
        switch (item.getItemId())
        {
            case R.id.action_show_side_drawer:
                optionsMenu.close();
                sideDrawer.openDrawer();
                return true;

            case R.id.action_nav_first:
                getCurrentFragment().resetToFirstPage();
                return true;

            case R.id.action_nav_prev:
                getCurrentFragment().goToPreviousPage();
                return true;

            case R.id.action_nav_next:
                getCurrentFragment().goToNextPage();
                return true;

            case R.id.action_nav_last:
                getCurrentFragment().goToLastPage();
                return true;

            case R.id.action_increase_text_size:
                getCurrentFragment().increaseTextSize();
                return true;

            case R.id.action_decrease_text_size:
                getCurrentFragment().decreaseTextSize();
                return true;

            case R.id.action_refresh:
                // Refresh does nothing on page 0, where there is no list to reload.
                if (pager.getCurrentItem() > 0) {
                    getCurrentFragment().reloadPage(false, true);
                }
                return true;

            case R.id.action_JumpToPage:
                getCurrentFragment().showPageJumpDialog();
                return true;

            case R.id.action_new_post:
                PostsFragment postFragment = getPostsFragment();
                String lastPostId = postFragment.getLastVisiblePostId();

                // A threadId of -1 means no thread has been chosen; a null last visible post id
                // means the thread hasn't loaded yet.
                if(postFragment.threadId == -1)
                {
                    Toast.makeText(this, getString(R.string.select_thread_before_creating_post), Toast.LENGTH_LONG).show();
                }
                else if (lastPostId != null)
                {
                    ForumUtils.openPostEditor(this, getPostsFragment(), postFragment.anchor, postFragment.forumId, postFragment.threadId, false, lastPostId, "", "");
                }
                else
                    Toast.makeText(this, getString(R.string.wait_until_thread_load_before_creating_post), Toast.LENGTH_LONG).show();

                return true;

            case R.id.action_share_thread:
                getPostsFragment().shareThread();
                return true;

            case R.id.action_show_thread_view_count:
                ForumUtils.showThreadViewCount(this, getPostsFragment().forumId, getPostsFragment().threadId);
                return true;

            case android.R.id.home:
                // Home steps one page back and finishes the activity only from page 0.
                if (pager.getCurrentItem() == 0) {
                    finish();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Required by the page-change interface; no action is needed while scrolling.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public final void onPageSelected(int position)
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called directly so the menu visibility follows the new page at once.
        if(optionsMenu != null)
            onPrepareOptionsMenu(optionsMenu);

        // Leaving the form clears any error on the search text and hides the soft keyboard.
        if (pager.getCurrentItem() > 0) {
            ((EditText) getSearchFormFragment().rootView.findViewById(R.id.search_text)).setError(null);

            View view = getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if(optionsMenu != null) {
                MenuItem refreshItem = optionsMenu.findItem(R.id.action_refresh);
                refreshItem.setVisible(true);
                refreshItem.setEnabled(true);
                // Alpha 255 makes the refresh icon fully opaque.
                refreshItem.getIcon().setAlpha(255);
            }

            // Small screens let the current list fragment update its menu items and keep refresh
            // visible; large screens hide refresh.
            if(!largeScreen)
            {
                getCurrentFragment().updateMenuState();
                if (optionsMenu != null)
                    optionsMenu.findItem(R.id.action_refresh).setVisible(true);
            }
            else if(optionsMenu != null)
                optionsMenu.findItem(R.id.action_refresh).setVisible(false);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        // The shared main menu is inflated whole; onPrepareOptionsMenu then hides the items that
        // don't apply to search.
        inflater.inflate(R.menu.main, menu);

        PagedListFragment fragment = getCurrentFragment();
        if(fragment != null)
            fragment.updateMenuState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        if(sideDrawer.headerShown)
            return false;

        int currentPage = pager.getCurrentItem();
        // On large screens both flags are false, so the posts and paging items stay hidden; on
        // small screens paging shows on pages 1 and 2, thread items only on 2.
        boolean isPosts = currentPage == 2 && !largeScreen;
        boolean showPostsMenu = currentPage > 0 && !largeScreen;

        menu.findItem(R.id.action_new_thread_on_action_bar).setVisible(false);
        menu.findItem(R.id.action_search_on_action_bar).setVisible(false);
        menu.findItem(R.id.action_share_thread).setVisible(isPosts);

        menu.findItem(R.id.action_refresh).setVisible(showPostsMenu);
        menu.findItem(R.id.action_nav_first).setVisible(showPostsMenu);
        menu.findItem(R.id.action_nav_prev).setVisible(showPostsMenu);
        menu.findItem(R.id.action_nav_next).setVisible(showPostsMenu);
        menu.findItem(R.id.action_nav_last).setVisible(showPostsMenu);
        menu.findItem(R.id.action_decrease_text_size).setVisible(false);
        menu.findItem(R.id.action_increase_text_size).setVisible(false);

        MenuItem JumpToPageMenuItem = menu.findItem(R.id.action_JumpToPage);
        boolean showJumpToPage = showPostsMenu;
        if(showJumpToPage)
        {
            // Jump to page is offered only when the results list holds at least one item; its
            // items are cast to UntitledSection.
            UntitledSection results = (UntitledSection) getSearchResultsFragment().items;
            showJumpToPage = results != null && results.count > 0;
        }
        JumpToPageMenuItem.setVisible(showJumpToPage);

        menu.findItem(R.id.action_new_thread).setVisible(false);
        // New post needs the posts page and a true pendingRemoval flag on AdManager.
        menu.findItem(R.id.action_new_post).setVisible(isPosts && AdManager.getInstance().pendingRemoval);
        menu.findItem(R.id.action_edit_draft_post).setVisible(false);
        menu.findItem(R.id.action_edit_draft_thread).setVisible(false);
        menu.findItem(R.id.action_mark_all_read).setVisible(false);
        menu.findItem(R.id.action_show_thread_view_count).setVisible(isPosts);

        if(showPostsMenu)
            getCurrentFragment().updateMenuState();

        return true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        sideDrawer.setupMenu();

        // Only the text, background and separator colors are compared. loadingBackgroundColor is
        // re-read only when one of those has changed.
        boolean reload = ForumUtils.getTextColour(this) != textColor;
        reload = reload || ForumUtils.getBackgroundColour(this) != backgroundColor;
        reload = reload || ForumUtils.getSeparatorColour(this) != separatorColor;

        // All four colors are re-read together and pushed to the drawer; the wrapper's background
        // is not redrawn here.
        if(reload)
        {
            textColor = ForumUtils.getTextColour(this);
            backgroundColor = ForumUtils.getBackgroundColour(this);
            separatorColor = ForumUtils.getSeparatorColour(this);
            loadingBackgroundColor = ForumUtils.getBannerBackgroundColour(this);

            sideDrawer.setColors(textColor, backgroundColor, separatorColor);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The criteria are written even when null, so onCreate's containsKey check then succeeds
        // and restores null.
        outState.putParcelable("SEARCHCRITERIA", searchCriteria);
    }
}
