/*
 * Hosts a three-page ViewPager of forums (0), threads (1) and posts (2), and sends menu actions,
 * editor results and selections to the fragment on those pages. On large screens the posts
 * fragment is found in the layout or inside the threads fragment, so page 1 shows both. The
 * selected forum id, title and thread id are kept across recreation and drive menu visibility,
 * draft lookup and the editor launch. onCreate reads colours, builds the drawer and starts the
 * consent request, whose callbacks lead through loadForm and showConsentForm to initialiseAds.
 * onStart builds the pager once, wires a billing client into the AdManager singleton, restores a
 * stored login and, on a first start, opens an http link.
 */
package net.prinotix.forum.activity;

import app.tasks.g;
import app.tasks.q_2;

import app.model.DatedRecord;
import app.model.TimedEntry;
import app.model.AdManager;
import app.model.TransportContextQuery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.hd0;
import com.google.android.gms.internal.ads.ik;
import com.google.android.gms.internal.ads.qp;

import d3.AdExecutors;
import d3.AdClientLog;

import androidx.appcompat.app.ActionBarDrawerToggle;
import app.cache.ForumUtils;
import app.cache.DrawerMenuController;
import app.cache.NoOpCallback;
import app.cache.EmojiTextChecker;

import base.BaseActivity;

import h4.FormActivityWatcher;
import h4.ConsentFormLoader;
import h4.k0_2;
import h4.ConsentFormView;
import h4.n0_2;
import h4.ConsentInformationImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import m4.b_2;
import m4.c_2;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.ui.FontTextView;

import app.forum.net.ActivityRefreshCallback;
import app.forum.net.MainActivityCallback;
import app.forum.net.MainActivityHolder;
import app.forum.net.MainBackPressCallback;

import app.adapter.MainPagerAdapter;

import app.forum.fragment.ThreadListFragment;
import app.forum.fragment.ForumListFragment;
import app.forum.fragment.PagedListFragment;

import z2.f2_2;
import z2.InitialisationRunnable;
import z2.MobileAdsSettingManager;

import app.forum.interfaces.LiveUpdatesHost;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LiveUpdatesHost
{
    /**
     * Created in _doStartup, which onStart calls, so it is null before the first onStart.
     * isFragmentShowing checks for that; most other methods use it directly.
     */
    public ViewPager _viewPager;
    /**
     * A non-null adapter marks the pager as already set up. _doStartup uses this so the pager is
     * built only once per activity instance.
     */
    private MainPagerAdapter _sectionsPagerAdapter;
    /**
     * Stored by onCreateOptionsMenu and null until then. Callers outside that method check it
     * before use.
     */
    private Menu _menu;
    private DrawerMenuController _sideDrawerManager;
    /**
     * Set by showConsentForm to the form the consent flow passes in.
     */
    private m4.a_2 consentForm;
    /**
     * Assigned in doConsentStuff. Every use casts it to ConsentInformationImpl to reach its lock,
     * flags and store.
     */
    private b_2 consentInformation;

    /**
     * Ids taken from an opening link, with -1 meaning none. onStart fills them on a first start
     * and onNewIntent resets them.
     */
    public int forumIdToLoadAsap = -1;
    public int threadIdToLoadAsap = -1;

    //private these to Store Instance State:
    private String _selectedForumTitle = "";
    /**
     * -1 means no forum or thread is selected. createNewThread, createNewPost and the draft menu
     * items test for that value.
     */
    private int _selectedForumId = -1;
    private int _selectedThreadId = -1;
    /**
     * Stays true until the first onStart reads the link. It is restored from the saved Bundle so a
     * recreated activity does not open the same link again.
     */
    private boolean _isFirstTimeStarted = true;

    /**
     * Colours as read at creation. onResume compares them with the current settings to see whether
     * the drawer must be recoloured.
     */
    private int _textColour;
    private int _backgroundColour;
    private int _separatorColour;

    /**
     * True when the inflated layout contains a view with id large_screen.
     */
    private boolean _isLargeScreen = false;

    /**
     * Runs on every onStart, but the null check on the adapter means the pager and adapter are
     * created only once.
     */
    private void _doStartup()
    {
        e4.e_2.w(this);

        if (_sectionsPagerAdapter == null)
        {
            _sectionsPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
            _viewPager = findViewById(R.id.pager);
            _viewPager.setAdapter(_sectionsPagerAdapter);
            // With the positions 0 to 2 that this class uses, a limit of 2 keeps every page
            // retained from any current page, so findFragmentByPosition can still reach pages that
            // are not on screen.
            _viewPager.setOffscreenPageLimit(2);
            // The activity is its own listener, so onPageSelected updates the menu and the drawer
            // indicator on each page change.
            _viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Compares the value against the MotionEvent constants exactly. A pointer action that still
     * carries pointer-index bits must be masked first, or it falls through to the empty string.
     */
    public static String actionToString(int action)
    {
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                return "Down";
            case MotionEvent.ACTION_MOVE:
                return "Move";
            case MotionEvent.ACTION_POINTER_DOWN:
                return "Pointer Down";
            case MotionEvent.ACTION_UP:
                return "Up";
            case MotionEvent.ACTION_POINTER_UP:
                return "Pointer Up";
            case MotionEvent.ACTION_OUTSIDE:
                return "Outside";
            case MotionEvent.ACTION_CANCEL:
                return "Cancel";
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled. Within it, result 2 means a new thread, 1 a new post and
        // 3 an edited post. Any other result, such as RESULT_CANCELED (0) or RESULT_OK (-1),
        // matches none and does nothing.
        if (requestCode == 0)
        {
            boolean newThread = resultCode == 2;
            boolean newPost = resultCode == 1;
            boolean editedPost = resultCode == 3;

            if (newThread)
            {
                Toast.makeText(MainActivity.this, getString(R.string.new_thread_created), Toast.LENGTH_LONG).show();

                // The thread list is reloaded only when it is on page 1. On any other page the new
                // thread is not fetched here.
                if (getThreadsFragment().pageNumber == 1)
                    getThreadsFragment().reloadPage(true, true);
            }

            else if (newPost)
            {
                Toast.makeText(MainActivity.this, getString(R.string.new_post_created), Toast.LENGTH_LONG).show();

                // Bundle.getInt returns 0 when the key is absent. The scroll target is set before
                // goToLastPage so it is already in place when that page loads.
                int newPostId = data.getExtras().getInt("CreatedOrEditedPostId");
                getPostsFragment().scrollItemId = newPostId;
                getPostsFragment().scrollPixel = -1;

                getPostsFragment().goToLastPage();

            }
            else if (editedPost)
            {
                Toast.makeText(MainActivity.this, getString(R.string.post_edited_lowercase), Toast.LENGTH_LONG).show();

                int newPostId = data.getExtras().getInt("CreatedOrEditedPostId");
                getPostsFragment().scrollItemId = newPostId;
                getPostsFragment().scrollPixel = -1;

                // An edit reloads the current page with the edited post as scroll target, instead
                // of moving to the last page as a new post does.
                getPostsFragment().reloadPage(true, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Determine if this is a large screen
        View largeScreenCheck = findViewById(R.id.large_screen);
        // The layout file chosen for the device decides this: only a layout that contains the
        // large_screen view sets it to true.
        _isLargeScreen = largeScreenCheck != null;

        // Restoring the selection before the drawer and menu are built means both start from the
        // saved forum and thread.
        if (savedInstanceState != null)
        {
            _isFirstTimeStarted = savedInstanceState.getBoolean("IS_FIRST_TIME_STARTED");
            _selectedForumTitle = savedInstanceState.getString("FORUM_TITLE");
            _selectedForumId = savedInstanceState.getInt("FORUM_ID");
            _selectedThreadId = savedInstanceState.getInt("THREAD_ID");
        }

        // The colours must be read before the DrawerMenuController below, which takes them as
        // constructor arguments.
        initialiseFromSettings();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The DrawerLayout is reached as the parent of the left_drawer view rather than through an
        // id of its own.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
        _sideDrawerManager = new DrawerMenuController(this, drawerLayout, _textColour, _backgroundColour, _separatorColour, new ActivityRefreshCallback(2, this));

        // Registering with the activity as LifecycleOwner ties the callback to the lifecycle: it
        // is active only while the activity is started and is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new MainBackPressCallback(this, this));

        // Starts the consent request last, after the layout, drawer and back handling exist.
        doConsentStuff();
    }

    /**
     * Called from onCreate, and from onResume when any of the three stored colours has changed.
     */
    private void initialiseFromSettings()
    {
        _textColour = ForumUtils.getTextColour(this);
        _backgroundColour = ForumUtils.getBackgroundColour(this);
        _separatorColour = ForumUtils.getSeparatorColour(this);
    }

    /**
     * Static bridge that lets callback objects holding the activity reach the private method.
     */
    public static void invokeConsentInfoCallback(MainActivity activity)
    {
        activity.loadFormIfAvailable();
    }

    private void loadFormIfAvailable()
    {
        // Calls loadForm only when the form loader already holds a form. loadForm checks the same
        // reference again itself.
        if (((ConsentInformationImpl) consentInformation).formLoader.form.get() != null)
            loadForm();
    }

    /**
     * Receives a form error and discards it; the method it calls has an empty body.
     */
    public static void ignoreConsentFormResult(c_2 error)
    {
        onConsentFormIgnored(error);
    }

    private static void onConsentFormIgnored(c_2 error)
    {
    }

    /**
     * The object and id arguments are ignored. Invalidating the menu makes the framework run
     * onPrepareOptionsMenu again.
     */
    public static void invalidateOptionsMenuCallback(MainActivity activity, Object obj, long id)
    {
        activity.invalidateMenu(obj, id);
    }

    public static void ignoreLoadFormError(c_2 error)
    {
        onLoadFormError(error);
    }

    private static void onLoadFormError(c_2 error)
    {
    }

    private void invalidateMenu(Object ignore1, long ignore2)
    {
        supportInvalidateOptionsMenu();
    }

    /**
     * showConsentForm also calls this with its error values. initialiseAds never reads the error,
     * so ads are initialised on the error paths as well as on others.
     */
    public static void initialiseAdsCallback(MainActivity activity, c_2 error)
    {
        activity.initialiseAds(error);
    }

    private void initialiseAds(c_2 error)
    {
        // Initialize the Google Mobile Ads SDK.
        Context context = getApplicationContext();

        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();

        // Under the first lock the call returns if either flag c or flag d is already set;
        // otherwise it sets c before releasing the lock. A second call therefore returns here
        // without repeating the setup.
        synchronized (settingManager.a)
        {
            if (settingManager.c)
                return;
            if (settingManager.d)
                return;
            settingManager.c = true;
        }

        if (context == null)
        {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        synchronized (settingManager.e)
        {
            try
            {
                settingManager.a(context);
                settingManager.f.q1(new hd0(1, settingManager));
                settingManager.f.o1(new qp());
                settingManager.g.getClass();
                settingManager.g.getClass();
            }
            catch (RemoteException e)
            {
                AdClientLog.error("MobileAdsSettingManager initialization failed", e);
            }

            gj.a(context);
            // Picks where setup runs. When the first flag pair is true the work goes to the
            // background executor; otherwise, if the second pair is true, it goes to the second
            // background executor. In every other case settingManager.b() runs on the calling
            // thread.
            if (((Boolean) ik.a.u()).booleanValue() && ((Boolean) z2.s_2.e.c.a(gj.Vb)).booleanValue())
            {
                AdClientLog.info("Initializing on bg thread");
                AdExecutors.background.execute(new InitialisationRunnable(settingManager, 1));
            }

            else
            {
                if (((Boolean) ik.b.u()).booleanValue() && ((Boolean) z2.s_2.e.c.a(gj.Vb)).booleanValue())
                {
                    AdExecutors.secondBackground.execute(new InitialisationRunnable(settingManager, 0));
                }
                else
                {
                    AdClientLog.info("Initializing on calling thread");
                    settingManager.b();
                }
            }

            new f2_2(context);
            new f2_2(context);
            new f2_2(context);
        }
    }

    public void loadForm()
    {
        // Loads a consent form. Must be called on the main thread.

        MainActivityCallback onSuccess = new MainActivityCallback(this);
        TransportContextQuery onError = new TransportContextQuery();

        // The form loader is fetched before the main-thread check, so an off-main-thread call
        // still resolves the component before it throws.
        ConsentFormLoader formLoader = ((ConsentFormLoader) ((h4.i0_2) h4.ConsentComponent.getInstance(this).formLoaderProvider).a_4());

        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new IllegalStateException("Method must be call on main thread.");
        }

        h4.LoadedForm form = (h4.LoadedForm) formLoader.form.get();

        // With no form built, the error goes to ignoreLoadFormError, whose target is empty, so the
        // method returns without any visible effect.
        if (form == null)
        {
            ignoreLoadFormError(new n0_2("No available form can be built.", 3).a());
            return;
        }

        p1.j_2 componentHolder = (p1.j_2) formLoader.a.a_4();

        h4.ConsentComponent component = (h4.ConsentComponent) componentHolder.j;

        k0_2 appFactory = (k0_2) component.j;
        // Wraps the component's app factory in a provider built through i0_2.b and shares it
        // between the two form-manager factories below.
        h4.i0_2 cachedProvider = h4.i0_2.b(new g(19, appFactory));
        k0_2 formFactory = new k0_2(form);

        p1.j_2 listener = new p1.j_2(21);

        k0_2 sameAppFactory = (k0_2) component.j;
        h4.i0_2 componentN = (h4.i0_2) component.n;
        h4.d_2 componentP = (h4.d_2) component.p;
        h4.i0_2 componentK = (h4.i0_2) component.k;

        z2.o_2 formManagerFactory = new z2.o_2(sameAppFactory, cachedProvider, componentN, componentP, listener, componentK, 2);
        e4.h_2 formManagerWrapper = new e4.h_2(cachedProvider, 7, formManagerFactory);

        h4.i0_2 componentL = (h4.i0_2) component.l;
        h4.i0_2 formManagerProvider = h4.i0_2.b(new z2.o_2(sameAppFactory, componentL, cachedProvider, componentK, formFactory, formManagerWrapper, 1));

        // The check runs before the one assignment below, so the provider is bound to this
        // listener only once; a listener that already holds a value throws.
        if (listener.j != null)
        {
            throw new IllegalStateException();
        }
        listener.j = formManagerProvider;

        // The listener now yields the form manager. load reports success to MainActivityCallback
        // and errors to TransportContextQuery.
        h4.ConsentFormImpl consentFormManager = (h4.ConsentFormImpl) listener.a_4();
        consentFormManager.load(onSuccess, onError);
    }

    public static void showConsentFormCallback(MainActivity activity, m4.a_2 consentForm)
    {
        activity.showConsentForm(consentForm);
    }

    private void showConsentForm(m4.a_2 form)
    {
        // The form is stored even when the status check below decides not to show it.
        consentForm = form;

        ConsentInformationImpl information = (ConsentInformationImpl) consentInformation;

        boolean requested;
        // requested is read under the same lock that doConsentStuff writes it under.
        synchronized (information.lock)
        {
            requested = information.requested;
        }

        // The stored status is read only after a request has been made; before that the status
        // counts as 0. Only a status of 2 shows the form; any other value leaves without showing
        // it and without starting ads from here.
        int consentStatus = !requested ? 0 : information.store.preferences.getInt("consent_status", 0);
        if (consentStatus == 2)
        {
            MainActivityHolder activityHolder = new MainActivityHolder(this);
            h4.ConsentFormImpl consentFormManager = (h4.ConsentFormImpl) consentForm;

            if (Looper.myLooper() != Looper.getMainLooper())
            {
                throw new IllegalStateException("Method must be call on main thread.");
            }

            // compareAndSet lets each form instance be shown only once. A second call reports an
            // error, worded by whether the form is still loading, and that report also triggers
            // initialiseAds.
            if (!consentFormManager.shown.compareAndSet(false, true))
            {

                if (consentFormManager.loading)
                {
                    String message = "Privacy options form is being loading. Please try again later.";
                    n0_2 formError = new n0_2(message, 3);
                    initialiseAdsCallback(this, formError.a());
                    return;
                }
                else
                {
                    String message = "ConsentForm#show can only be invoked once.";
                    n0_2 formError = new n0_2(message, 3);
                    initialiseAdsCallback(this, formError.a());
                    return;
                }
            }

            ConsentFormView formView = consentFormManager.view;
            h4.ConsentComponent viewComponent = formView.component;

            viewComponent.getClass();
            // Posts a task built on the view's component to the form view's handler, so it runs on
            // that handler's thread after this method returns.
            h4.k_2 postTask = new h4.k_2(viewComponent, 0);
            formView.handler.post(postTask);

            // The lifecycle watcher is registered with the application and stored on the manager,
            // and the host gets this activity before the dialog opens.
            FormActivityWatcher lifecycleCallbacks = new FormActivityWatcher(consentFormManager, this);
            (consentFormManager.application).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            consentFormManager.activityWatcher.set(lifecycleCallbacks);
            consentFormManager.host.activity = this;

            Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(consentFormManager.view);
            // Not cancelable, so the back key and outside touches cannot dismiss the dialog; only
            // the form can end it.
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            // A dialog without a window is reported as an error, which starts ads, and the form is
            // not shown.
            if (window == null)
            {
                String message = "Activity with null windows is passed in.";
                n0_2 formError = new n0_2(message, 3);
                initialiseAdsCallback(this, formError.a());
                return;
            }

            // Fills the screen with a transparent, hardware-accelerated window, so only the form
            // view's own content is visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(background);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            a4.a_2.i(window);

            // The dismiss listener is set before show() so a dismissal right after showing still
            // reaches MainActivityHolder. The dialog is stored on the manager only after it is
            // shown.
            consentFormManager.dismissedListener.set(activityHolder);
            dialog.show();
            consentFormManager.dialog = dialog;

            // Sends the presented event to the form view once the dialog is on screen.
            consentFormManager.view.sendEvent("UMP_messagePresented", "");
        }
    }

    public void doConsentStuff()
    {
        NoOpCallback requestParameters = new NoOpCallback();
        MainActivityCallback onSuccess = new MainActivityCallback(this);
        TransportContextQuery onError = new TransportContextQuery();

        this.consentInformation = (ConsentInformationImpl) ((h4.i0_2) h4.ConsentComponent.getInstance(this).informationProvider).a_4();

        // Marks that a request was made, under the lock showConsentForm reads it with. From then
        // on showConsentForm reads the stored status instead of treating it as 0.
        synchronized (((ConsentInformationImpl) consentInformation).lock)
        {
            ((ConsentInformationImpl) consentInformation).requested = true;
        }

        h4.ConsentComponent component = ((ConsentInformationImpl) consentInformation).component;

        component.getClass();

        // The update request is run on the component's executor, not directly in this call.
        q_2 updateRequest = new q_2(component, this, requestParameters, onSuccess, onError);
        ((Executor) component.k).execute(updateRequest);
    }

    /**
     * Can return null. On large screens it looks in the activity's fragment manager first, then in
     * the threads fragment's child manager. On other screens it uses pager position 2.
     */
    public PostsFragment getPostsFragment()
    {
        if (_isLargeScreen)
        {
            PostsFragment fragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null)
            {
                fragment = (PostsFragment) fragmentManager.findFragmentById(R.id.posts_fragment);
            }
            if (fragment == null)
            {
                Fragment threadFragment = getThreadsFragment();
                if (threadFragment != null)
                {
                    fragmentManager = threadFragment.getChildFragmentManager();
                    fragment = (PostsFragment) fragmentManager.findFragmentById(R.id.posts_fragment);
                }
            }
            return fragment;
        }
        else
        {
            return (PostsFragment) findFragmentByPosition(2);
        }
    }

    @Override
    public boolean isLargeScreen()
    {
        return _isLargeScreen;
    }

    @Override
    public boolean isFragmentShowing(Fragment fragment)
    {
        if (_viewPager == null)
            return false;
        return findFragmentByPosition(_viewPager.getCurrentItem()) == fragment;
    }

    @Override
    public Menu getMenu()
    {
        return _menu;
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:" + pager id + ":" +
     * item id. It finds a page only while the adapter keeps that scheme with item ids equal to
     * positions; for example position 1 gives android:switcher:<pager id>:1. It returns null until
     * the page is added.
     */
    private Fragment findFragmentByPosition(int position)
    {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + _viewPager.getId() + ":" + position);
    }

    public ForumListFragment getForumsFragment()
    {
        return (ForumListFragment) findFragmentByPosition(0);
    }

    public ThreadListFragment getThreadsFragment()
    {
        return (ThreadListFragment) findFragmentByPosition(1);
    }

    /**
     * Position 1 gives the threads fragment and 2 the posts fragment; position 0 gives null.
     * Callers call it only when the pager is off page 0, except onCreateOptionsMenu, which checks
     * for null.
     */
    private PagedListFragment<?> getPagedListFragment()
    {
        if (_viewPager.getCurrentItem() == 1) return getThreadsFragment();
        else if (_viewPager.getCurrentItem() == 2) return getPostsFragment();
        return null;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        ActionBarDrawerToggle toggle = _sideDrawerManager.drawerListener;

        // Syncing after onCreate has restored state makes the toggle's indicator match whether the
        // drawer is open.
        toggle.syncState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Re-applies the visibility rules to the stored menu directly, without waiting for the
        // framework to prepare it.
        if (_menu != null) onPrepareOptionsMenu(_menu);

        boolean isForumPage = _viewPager.getCurrentItem() == 0;

        ActionBarDrawerToggle toggle = _sideDrawerManager.drawerListener;
        // The drawer icon shows only on the forums page. On other pages the up arrow shows, and
        // onOptionsItemSelected treats it as one page back.
        toggle.setDrawerIndicatorEnabled(isForumPage);

        if (isForumPage)
        {
            if (_menu != null)
            {
                MenuItem item = _menu.findItem(R.id.action_refresh);
                item.setVisible(true);
                item.setEnabled(true);
                // On the forums page refresh is forced visible, enabled and fully opaque, whatever
                // state a paged fragment left it in.
                item.getIcon().setAlpha(255);
            }
        }
        else if (!_isLargeScreen)
        {
            // On small screens the paged fragment sets its own menu state first, and refresh is
            // then shown.
            getPagedListFragment().updateMenuState();
            if (_menu != null)
                _menu.findItem(R.id.action_refresh).setVisible(true);
        }
        else
        {
            if (_menu != null)
                _menu.findItem(R.id.action_refresh).setVisible(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false while the drawer header is shown keeps the options menu from being
        // displayed.
        if (_sideDrawerManager.headerShown)
            return false;

        int itemIndex = _viewPager.getCurrentItem();
        boolean isLoggedIn = AdManager.getInstance().pendingRemoval;

        boolean isOnForumsTab = itemIndex == 0;
        boolean isOnThreadsTab = itemIndex == 1;
        boolean isOnPostsTab = itemIndex == 2;

        // Each item's visibility comes from the current tab and screen size. On a small screen on
        // the threads tab, for example: new thread on the action bar, search, refresh, prev, next,
        // text size, jump and mark all read are visible, while first, last, share and view count
        // are hidden. On a large screen only refresh and the text-size items can show, and only on
        // the forums tab.
        MenuItem menuItem = menu.findItem(R.id.action_new_thread_on_action_bar);
        menuItem.setVisible(isOnThreadsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_search_on_action_bar);
        menuItem.setVisible(!isOnPostsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_refresh);
        menuItem.setVisible(isOnForumsTab || !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_nav_first);
        menuItem.setVisible(isOnPostsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_nav_prev);
        menuItem.setVisible(!isOnForumsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_nav_next);
        menuItem.setVisible(!isOnForumsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_nav_last);
        menuItem.setVisible(isOnPostsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_decrease_text_size);
        menuItem.setVisible(isOnForumsTab || !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_increase_text_size);
        menuItem.setVisible(isOnForumsTab || !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_JumpToPage);
        menuItem.setVisible(!isOnForumsTab && !_isLargeScreen);

        // New-thread and new-post items also need the AdManager pendingRemoval flag, which onStart
        // sets when it restores stored credentials.
        menuItem = menu.findItem(R.id.action_new_thread);
        menuItem.setVisible(isLoggedIn && isOnThreadsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_new_post);
        menuItem.setVisible(isLoggedIn && isOnPostsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_share_thread);
        menuItem.setVisible(isOnPostsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_mark_all_read);
        menuItem.setVisible(isOnThreadsTab && !_isLargeScreen);

        menuItem = menu.findItem(R.id.action_show_thread_view_count);
        menuItem.setVisible(isOnPostsTab && !_isLargeScreen);

        MenuItem editPostItem = menu.findItem(R.id.action_edit_draft_post);
        MenuItem editThreadItem = menu.findItem(R.id.action_edit_draft_thread);
        editPostItem.setVisible(false);
        editThreadItem.setVisible(false);

        if (!isOnForumsTab && !_isLargeScreen && isLoggedIn)
        {
            // Drafts are looked up by forum and thread. The threads tab uses thread id 0, the same
            // id createNewThread passes to the editor, while the posts tab uses the selected
            // thread.
            int threadId = isOnPostsTab ? _selectedThreadId : 0;
            if (CreateEditPostActivity.hasDraft(this, _selectedForumId, threadId))
            {
                if (isOnThreadsTab && _selectedForumId != -1)
                {
                    editThreadItem.setVisible(true);
                }
                else if (isOnPostsTab && _selectedThreadId != -1)
                    editPostItem.setVisible(true);
            }
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is kept before inflating so later page changes can change it. The fragment's
        // menu state is set after inflation, when the items exist.
        _menu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        PagedListFragment<?> fragment = getPagedListFragment();
        if (fragment != null)
            fragment.updateMenuState();
        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Page 0 toggles the drawer. Any other page moves back one page with animation, for
        // example from posts (2) to threads (1).
        if (id == android.R.id.home)
        {
            if (_viewPager.getCurrentItem() == 0)
            {
                DrawerMenuController manager = _sideDrawerManager;
                DrawerLayout drawerLayout = manager.drawerLayout;
                boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.LEFT);

                if (isDrawerOpen)
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    return true;
                }
                else
                {
                    _sideDrawerManager.openDrawer();
                    return true;
                }
            }
            else
            {
                _viewPager.setCurrentItem(_viewPager.getCurrentItem() - 1, true);
                return true;
            }


        }

        // The action-bar item and the overflow item both start a new thread without a draft. The
        // draft item reopens the saved draft.
        if (id == R.id.action_new_thread || id == R.id.action_new_thread_on_action_bar)
        {
            createNewThread(false);
        }
        else if (id == R.id.action_edit_draft_thread)
        {
            createNewThread(true);
        }
        else if (id == R.id.action_search_on_action_bar)
        {
            Intent i = new Intent(MainActivity.this, SearchActivity.class);
            // The loaded forum list is passed when there is one. REORDER_TO_FRONT brings an
            // existing SearchActivity forward instead of stacking a new one.
            if (getForumsFragment().forums != null)
                i.putExtra("Forums", getForumsFragment().forums.toArray());
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
        else if (id == R.id.action_new_post)
        {
            createNewPost(false);
        }
        else if (id == R.id.action_edit_draft_post)
        {
            createNewPost(true);
        }
        else if (id == R.id.action_mark_all_read)
        {
            getThreadsFragment().markAllRead();
        }
        else if (id == R.id.action_show_side_drawer)
        {
            // Closes the open overflow menu before opening the drawer.
            _menu.close();
            _sideDrawerManager.openDrawer();
        }
        else if (id == R.id.action_show_thread_view_count)
        {
            ForumUtils.showThreadViewCount(this, _selectedForumId, _selectedThreadId);
        }
        else if (id == R.id.action_refresh)
        {
            if (_viewPager.getCurrentItem() == 0)
            {
                // Clearing the list forces loadForums to fetch again. The first visible row and
                // its top offset are saved first so the list returns to the same spot: a first row
                // at index 4 with top -12 gives scrollIndex 4 and scrollPixel -12. An empty list
                // gives offset 0.
                getForumsFragment().forums = null; //hard refresh

                getForumsFragment().scrollIndex = getForumsFragment().getListView().getFirstVisiblePosition();

                View firstRow = getForumsFragment().getListView().getChildAt(0);
                getForumsFragment().scrollPixel = firstRow == null ? 0 : firstRow.getTop();

                getForumsFragment().loadForums();
            }
            else
            {
                getPagedListFragment().reloadPage(false, true);
            }
        }
        else if (id == R.id.action_nav_first)
        {
            getPagedListFragment().resetToFirstPage();
        }
        else if (id == R.id.action_nav_prev)
        {
            getPagedListFragment().goToPreviousPage();
        }
        else if (id == R.id.action_nav_next)
        {
            getPagedListFragment().goToNextPage();
        }
        else if (id == R.id.action_nav_last)
        {
            getPagedListFragment().goToLastPage();
        }
        else if (id == R.id.action_share_thread)
        {
            getPostsFragment().shareThread();
        }
        else if (id == R.id.action_decrease_text_size)
        {
            if (_viewPager.getCurrentItem() == 0)
            {
                ForumListFragment fragment = getForumsFragment();
                // The stored size moves down by 0.5 and is clamped to the minimum. A stored 12.0
                // with a minimum of 12 becomes 11.5 and is clamped back to 12. The minimum is
                // parsed with Integer.parseInt, so its resource must be a whole number.
                int minTextSize = Integer.parseInt(fragment.getActivity().getString(R.string.forums_text_size_min));
                float size = ForumUtils.getFloatPreference(fragment.getActivity(), "ForumsTextSize", ForumUtils.getFloatResource(fragment.getActivity(), R.string.forums_text_size_default));
                size -= 0.5;

                if (size < minTextSize)
                    size = minTextSize;

                // The list is redrawn only when forums are loaded. Theme values and header size
                // are refreshed in every case.
                ForumUtils.putFloatPreference(getForumsFragment().getActivity(), "ForumsTextSize", size);
                if (getForumsFragment().forums != null)
                    getForumsFragment().showForums();

                getForumsFragment().cacheThemeSettings();
                getForumsFragment().applyHeaderTextSize();
            }
            else
            {
                getPagedListFragment().decreaseTextSize();
            }
        }
        else if (id == R.id.action_increase_text_size)
        {
            if (_viewPager.getCurrentItem() == 0)
            {
                ForumListFragment fragment = getForumsFragment();
                // Mirrors the decrease branch: it adds 0.5 and clamps at the integer maximum, so a
                // stored 19.5 with a maximum of 20 becomes 20.0.
                int maxTextSize = Integer.parseInt(fragment.getActivity().getString(R.string.forums_text_size_max));
                float size = ForumUtils.getFloatPreference(fragment.getActivity(), "ForumsTextSize", ForumUtils.getFloatResource(fragment.getActivity(), R.string.forums_text_size_default));
                size += 0.5;

                if (size > maxTextSize)
                    size = maxTextSize;

                ForumUtils.putFloatPreference(getForumsFragment().getActivity(), "ForumsTextSize", size);
                if (getForumsFragment().forums != null)
                    getForumsFragment().showForums();

                getForumsFragment().cacheThemeSettings();
                getForumsFragment().applyHeaderTextSize();
            }
            else
            {
                getPagedListFragment().increaseTextSize();
            }
        }
        else if (id == R.id.action_JumpToPage)
        {
            getPagedListFragment().showPageJumpDialog();
        }
        else
        {
            // Returning false for ids not listed here lets the fragments' own menu handlers see
            // the item.
            return false;
        }

        return true;
    }

    public void createNewThread(boolean editDraft)
    {
        // A forum must be selected first. Without the pendingRemoval flag, the method sends the
        // user to login instead of opening the editor.
        if (_selectedForumId == -1)
        {
            Toast.makeText(MainActivity.this, getString(R.string.select_forum_before_creating_new_thread), Toast.LENGTH_LONG).show();
            return;
        }

        if (!AdManager.getInstance().pendingRemoval)
        {
            Toast.makeText(MainActivity.this, getString(R.string.log_in_before_creating_new_thread), Toast.LENGTH_LONG).show();
            ForumUtils.login(this);
        }
        else
        {
            PostsFragment fragment = getPostsFragment();
            // Opens the editor with thread id 0 and empty strings. editDraft decides whether the
            // saved draft is reopened.
            ForumUtils.openPostEditor(this, fragment, _selectedForumTitle, _selectedForumId, 0, editDraft, "", "", "");
        }
    }

    public void createNewPost(boolean editDraft)
    {
        PostsFragment postsFragment = getPostsFragment();
        // The last visible post id is read before the selection checks, so a posts fragment must
        // exist when this runs.
        String lastQuotePostId = postsFragment.getLastVisiblePostId();

        if (_selectedThreadId == -1)
        {
            Toast.makeText(MainActivity.this, getString(R.string.select_thread_before_creating_post), Toast.LENGTH_LONG).show();
            return;
        }

        // A null id means the thread has not loaded yet, so the editor is not opened.
        if (lastQuotePostId == null)
        {
            Toast.makeText(MainActivity.this, getString(R.string.wait_until_thread_load_before_creating_post), Toast.LENGTH_LONG).show();
            return;
        }

        // The editor gets its title, forum and thread from the posts fragment's own fields, not
        // from this activity's selection. Login is not checked here; the menu shows these items
        // only when pendingRemoval is true.
        ForumUtils.openPostEditor(this, postsFragment, postsFragment.anchor, postsFragment.forumId, postsFragment.threadId, editDraft, lastQuotePostId, "", "");
    }

    public void openThreadsForForum(TimedEntry forumGroup)
    {
        _selectedForumId = forumGroup.type;
        _selectedForumTitle = forumGroup.label;

        // On large screens the empty-posts message is changed to point at the list shown beside
        // it.
        if (_isLargeScreen) // change the message shown when there are no posts to pick from
        {
            PostsFragment postsFragment = getPostsFragment();
            String goBackAndPickOneOfTheForumsFromMyDefaultString = getString(R.string.select_from_that_list_over_there);
            FontTextView fontTextView = postsFragment.postsLayout.findViewById(R.id.no_content_go_back_and_pick_one);
            fontTextView.setText(goBackAndPickOneOfTheForumsFromMyDefaultString);
        }
        // When the threads fragment is ready, it moves to page 1 of the new forum. The posts
        // fragment is reset to thread -1 with its list and nav bars hidden and the no-content view
        // shown, so posts from the previous forum do not stay visible.
        if (getThreadsFragment() != null && getThreadsFragment().extraViewsEnabled)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (_isLargeScreen && _menu != null)
            {
                MenuItem refreshItem = getMenu().findItem(R.id.action_refresh);
                refreshItem.setVisible(false);
            }

            getThreadsFragment().setTarget(forumGroup.label, _selectedForumId, -1);
            getThreadsFragment().resetState();
            getThreadsFragment().resetToFirstPage();

            getPostsFragment().resetState();
            getPostsFragment().setTarget(forumGroup.label, _selectedForumId, -1);

            PostsFragment postsFragment = getPostsFragment();

            postsFragment.hideLoadingAndEmpty();

            ListView listView = postsFragment.getListView();
            listView.setVisibility(View.INVISIBLE);

            if (postsFragment.topNavBar != null)
                postsFragment.topNavBar.setVisibility(View.GONE);

            postsFragment.bottomNavBar.setVisibility(View.GONE);

            View noContentLayout = postsFragment.getView().findViewById(R.id.no_content);
            noContentLayout.setVisibility(View.VISIBLE);

            _viewPager.setOnPageChangeListener(this);
        }

        // Always switches to the threads page, whether or not the fragments were reset above.
        _viewPager.setCurrentItem(1, true);
    }

    /**
     * Used for links. It selects the forum and thread but does not change page; the caller calls
     * showPosts.
     */
    public void openPostsForThread(int forumId, int threadId)
    {
        _selectedForumId = forumId;
        _selectedThreadId = threadId;
        PostsFragment frag = getPostsFragment();
        frag.saveBookmark();
        ForumListFragment forumFragment = getForumsFragment();
        ArrayList<TimedEntry> forums = forumFragment.forums;
        TimedEntry forumGroup = null;
        // Takes the forum title from the loaded forum list by matching type against forumId. If
        // the list is not loaded or has no match, the title is empty.
        if (forums != null)
            for (int i = 0; i < forumFragment.forums.size(); i++)
            {
                if (forumFragment.forums.get(i).type == forumId)
                {
                    forumGroup = forumFragment.forums.get(i);
                    break;
                }
            }

        String forumTitle = forumGroup == null ? "" : forumGroup.label;
        frag.setTarget(forumTitle, forumId, threadId);
        frag.resetState();
        // Uses fixed open values 1 and 0, whereas the DatedRecord overload derives them from the
        // thread.
        frag.applyThreadOpenBehaviour(1, 0);
        frag.loadPage();
    }

    public void openPostsForThread(DatedRecord thread)
    {
        // The thread id comes from the record's kind, and the forum comes from the current
        // selection.
        _selectedThreadId = thread.kind;
        PostsFragment frag = getPostsFragment();

        if (_isLargeScreen)
        {
            loadPostsIntoFragment(frag, thread);
        }
        else
        {
            // Both screen sizes load the posts. Only small screens then move to page 2, because on
            // large screens the posts sit beside the threads.
            loadPostsIntoFragment(frag, thread);
            _viewPager.setCurrentItem(2, true);
        }
    }

    private void loadPostsIntoFragment(PostsFragment frag, DatedRecord thread)
    {
        // Without a posts fragment nothing is loaded, though the thread id was already stored.
        if (frag == null)
            return;

        // saveBookmark runs while the fragment still holds its previous target, before setTarget
        // replaces it. A thread status of 0, for example, opens with value 1.
        frag.saveBookmark();
        frag.setTarget(_selectedForumTitle, _selectedForumId, _selectedThreadId);
        frag.resetState();
        frag.applyThreadOpenBehaviour(thread.status + 1, thread.rank);
        frag.loadPage();
    }

    public void showPosts()
    {
        // On large screens posts are shown on page 1 with the threads; on other screens they have
        // page 2.
        if (_isLargeScreen)
            _viewPager.setCurrentItem(1, true);
        else
            _viewPager.setCurrentItem(2, true);
    }

    public void showForums()
    {
        _viewPager.setCurrentItem(0, true);
    }

    public void redrawThreadsFragment()
    {
        if (getThreadsFragment() != null) getThreadsFragment().showItems(true, null);
    }

    public void refreshSideDrawer()
    {
        _sideDrawerManager.setupMenu();
    }

    public void removeAds()
    {
        // Rebuilds the drawer menu, then takes the ad and border views out of both fragments.
        _sideDrawerManager.setupMenu();

        ThreadListFragment threadFragment = getThreadsFragment();
        if (threadFragment != null)
        {
            ViewGroup frameLayout = threadFragment.rootView;
            if (frameLayout != null)
            {
                // The threads fragment's views are removed and their fields cleared, so a repeat
                // call skips them.
                if (threadFragment.adView != null)
                {
                    frameLayout.removeView(threadFragment.adView);
                    threadFragment.adView = null;
                }
                if (threadFragment.headerBorderView != null)
                {
                    threadFragment.rootView.removeView(threadFragment.headerBorderView);
                    threadFragment.headerBorderView = null;
                }
            }
        }

        PostsFragment postsFragment = getPostsFragment();
        if (postsFragment != null)
        {
            // The posts fragment's fields stay set. removeFooterView returns false for a view
            // already removed, so a repeat call finds nothing to remove.
            if (postsFragment.adView != null)
            {
                ListView listView = postsFragment.getListView();
                listView.removeFooterView(postsFragment.adView);
            }
            if (postsFragment.gradientBorderView != null)
            {
                ListView listView = postsFragment.getListView();
                listView.removeFooterView(postsFragment.gradientBorderView);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Uses the same keys onCreate reads on restore.
        outState.putBoolean("IS_FIRST_TIME_STARTED", _isFirstTimeStarted);
        outState.putString("FORUM_TITLE", _selectedForumTitle);
        outState.putInt("FORUM_ID", _selectedForumId);
        outState.putInt("THREAD_ID", _selectedThreadId);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilds the drawer menu and closes the drawer on each resume.
        _sideDrawerManager.setupMenu();

        // close the drawer
        DrawerLayout drawerLayout = _sideDrawerManager.drawerLayout;
        drawerLayout.closeDrawer(Gravity.LEFT);

        boolean isTextColorSame = ForumUtils.getTextColour(this) == _textColour;
        boolean isBackgroundColorSame = ForumUtils.getBackgroundColour(this) == _backgroundColour;
        boolean isSeparatorColorSame = ForumUtils.getSeparatorColour(this) == _separatorColour;

        // If any one colour setting differs, for example only the background, the colours are read
        // again and pushed to the drawer.
        boolean areAnyColorsDifferent = !(isTextColorSame && isBackgroundColorSame && isSeparatorColorSame);

        if (areAnyColorsDifferent)
        {
            initialiseFromSettings();

            _sideDrawerManager.setColors(_textColour, _backgroundColour, _separatorColour);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The pager is built first so the intent handling below can switch pages and find the
        // fragments.
        _doStartup();

        // create the billing client and connect it
        AdManager adManager = AdManager.getInstance();
        // The singleton gets this activity on each start, before a new billing client is built and
        // stored on it.
        adManager.activity = this;
        androidx.emoji2.text.f_2 billingBuilder = new androidx.emoji2.text.f_2(this);
        billingBuilder.c = adManager.callback;
        billingBuilder.a = new EmojiTextChecker();
        // The listener and the checker are required; either one missing throws before a client is
        // created.
        if (billingBuilder.c == null)
        {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (billingBuilder.a == null)
        {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }

        e2.a_2 billingClient;
        if (billingBuilder.c != null)
        {
            EmojiTextChecker pendingPurchases = (EmojiTextChecker) billingBuilder.a;
            p1.j_2 purchasesListener = (p1.j_2) billingBuilder.c;
            // The builder's a() result selects which of two client types is built; both take the
            // same arguments.
            if (billingBuilder.a())
                billingClient = new e2.q_2(pendingPurchases, this, purchasesListener, billingBuilder);
            else
                billingClient = new e2.a_2(pendingPurchases, this, purchasesListener, billingBuilder);
        }
        else
        {
            EmojiTextChecker pendingPurchases = (EmojiTextChecker) billingBuilder.a;
            if (billingBuilder.a())
                billingClient = new e2.q_2(pendingPurchases, this, billingBuilder);
            else
                billingClient = new e2.a_2(pendingPurchases, this, billingBuilder);
        }
        adManager.billingClient = billingClient;
        // The new client replaces the one stored on the singleton at every start.
        billingClient.d(new g(3, adManager));


        SharedPreferences prefs = getSharedPreferences("net.prinotix.session", Context.MODE_PRIVATE);
        // When keep-logged-in is on and the flag is not yet set, the stored name, trimmed, and
        // password are copied into the singleton. This happens only when both are present and
        // non-empty, and it sets pendingRemoval, which the posting actions require.
        boolean isLoggedIn = prefs.getBoolean("KeepLoggedIn", false);

        if (isLoggedIn && !AdManager.getInstance().pendingRemoval)
        {
            String userName = ForumUtils.getStringPreference(this, "UserName");
            String password = ForumUtils.getStringPreference(this, "Password");

            if (userName != null && password != null && !userName.equals("") && !password.equals(""))
            {
                AdManager session = AdManager.getInstance();
                session.sku = userName.trim();
                session.password = password;
                session.pendingRemoval = true;
            }
        }

        //parse the intent and decide which fragment to display based on data
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();

            if (extras != null)
            {
                // Only the presence of the key counts, not its value. The check runs on every
                // start, not only the first.
                if (extras.containsKey("ShowForums"))
                    showForums();
            }
        }

        boolean firstStart = _isFirstTimeStarted;
        // The flag is cleared before parsing, so each early return still marks the start as
        // handled. For example, an https link fails the "http" test and opens nothing.
        _isFirstTimeStarted = false;

        if (firstStart)
        {
            if (intent == null)
                return;

            Uri uri = intent.getData();

            if (uri == null)
                return;

            String scheme = uri.getScheme();

            if (!scheme.equals("http"))
                return;

            List<String> segments = uri.getPathSegments();

            // A link with no path segments opens nothing.
            if (segments.size() <= 0)
                return;

            String param = segments.get(0);
            // For the path segments "forum", "read.php" with f=5 and i=42, this sets forum 5 and
            // thread 42. "list.php" reads only f. A value that is present but not numeric ends the
            // parse there: what was read before it still opens, and the rest of the link is ignored.
            try
            {
                if (param.toLowerCase(Locale.getDefault()).equals("forum") && segments.size() > 1)
                {
                    param = segments.get(1);
                    if (param.toLowerCase(Locale.getDefault()).equals("list.php"))
                    {
                        param = uri.getQueryParameter("f");
                        if (param != null)
                        {
                            forumIdToLoadAsap = Integer.valueOf(param);

                        }
                    }
                    else if (param.toLowerCase(Locale.getDefault()).equals("read.php"))
                    {
                        param = uri.getQueryParameter("f");
                        if (param != null)
                        {
                            forumIdToLoadAsap = Integer.valueOf(param);
                        }

                        param = uri.getQueryParameter("i");
                        if (param != null)
                        {
                            threadIdToLoadAsap = Integer.valueOf(param);
                        }
                    }
                }
            }
            catch (NumberFormatException e)
            {
            }

            // A link from onNewIntent finds the pages past their first start, where they open a
            // link, so it is opened here as they open it.
            if (getThreadsFragment() != null && forumIdToLoadAsap != -1)
            {
                // The forum opens with an empty title. A thread id then opens its posts and moves
                // to them. If the threads fragment is not found, nothing opens and the ids stay in
                // the two fields.
                TimedEntry forumGroup = new TimedEntry();
                forumGroup.type = forumIdToLoadAsap;
                forumGroup.label = "";
                openThreadsForForum(forumGroup);
                if (threadIdToLoadAsap != -1)
                {
                    openPostsForThread(forumIdToLoadAsap, threadIdToLoadAsap);
                    showPosts();
                }
            }
        }
    }

    /**
     * A link that comes while the activity runs is read by the next onStart as on a first start.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes the next onStart read this intent. Clearing both ids stops a link that
        // lacks f or i from reusing ids from an earlier link.
        setIntent(intent);
        _isFirstTimeStarted = true;
        forumIdToLoadAsap = -1;
        threadIdToLoadAsap = -1;
    }

}
