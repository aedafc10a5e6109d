/*
 * Builds and colours the left navigation drawer: a header row showing the account state, followed
 * by a list of menu entries. The constructor finds the list inside the drawer layout, then calls
 * setupMenu before applyColors, because applyColors paints the header view and icon that setupMenu
 * creates. setupMenu can run again to rebuild the entries, but the header, the item click handler
 * and the drawer toggle are created only on the first call. The toggle records open or closed
 * state in headerShown, notifies the supplied callback on each change, and registers the back-key
 * callback only while the drawer is open.
 */
package app.cache;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

import app.adapter.DrawerAdapter;
import app.callback.ResultCallback;
import app.model.AdManager;
import net.prinotix.forum.R;

public final class DrawerMenuController
{
    public final Activity activity;
    public final DrawerLayout drawerLayout;
    public final ListView listView;
    public ActionBarDrawerToggle drawerListener;
    public TextView headerView;
    public Drawable headerIcon;
    public ArrayList menuItems;
    /**
     * True from onDrawerOpened until onDrawerClosed. It is set before the callback fires, so the
     * callback reads the new state.
     */
    public boolean headerShown = false;

    /**
     * Read by applyColors. setColors replaces all three together and repaints.
     */
    public int textColor, backgroundColor, dividerColor;

    /**
     * Called with (0, null) every time the drawer opens or closes.
     */
    public final ResultCallback listener;

    // While the drawer is open, the back key closes it before the screen's own back handling
    public final OnBackPressedCallback closeOnBack = new OnBackPressedCallback(true)
    {
        @Override
        public void handleOnBackPressed()
        {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    };

    public DrawerMenuController(final Activity activity, final DrawerLayout drawerLayout, final int textColor, final int backgroundColor, final int dividerColor, final ResultCallback invalidate)
    {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.dividerColor = dividerColor;
        this.listener = invalidate;

        // Every later step uses this list, so the drawer layout must contain the left_drawer view.
        this.listView = drawerLayout.findViewById(R.id.left_drawer);

        setupMenu();

        applyColors();
    }

    /**
     * Can be called more than once. The header view, shadow, click listener and toggle are created
     * only while their fields are still null. The header text and the menu entries are rebuilt on
     * every call from the current AdManager state.
     */
    public final void setupMenu()
    {
        // header
        if (this.headerView == null)
        {
            this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);

            //initialise header
            this.headerView = new TextView(this.activity);
            this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            this.headerView.setPadding(10, 15, 15, 10);

            // mutate gives this view its own drawable state, so the colour filter set in
            // applyColors does not tint other uses of the same icon resource.
            this.headerIcon = this.activity.getResources().getDrawable(R.drawable.ic_action_user).mutate();
            this.headerView.setCompoundDrawablesWithIntrinsicBounds(this.headerIcon, null, null, null);
            this.headerView.setCompoundDrawablePadding(5);
            this.headerView.setGravity(Gravity.CENTER_VERTICAL);


            // The header is added as not selectable, so taps on it are not handled as item clicks.
            // In ListView the click positions still count the header as position 0, so the first
            // menu entry is position 1.
            this.listView.addHeaderView(this.headerView, null, false);
        }

        // pendingRemoval decides the header text and style here: the sku in bold, or the
        // not-logged-in text in italic. It also decides whether the first entry is logout or
        // login.
        if (AdManager.getInstance().pendingRemoval)
        {
            this.headerView.setText(AdManager.getInstance().sku);
            this.headerView.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            this.headerView.setText(this.activity.getString(R.string.you_are_not_logged_in));
            this.headerView.setTypeface(null, Typeface.ITALIC);
        }

        // items
        this.menuItems = new ArrayList();
        // The order of entries fixes their positions. The remove-ads entry appears only when ads
        // are enabled, so the positions of settings, themes and about shift by one depending on
        // that check.
        this.menuItems.add(this.activity.getString(AdManager.getInstance().pendingRemoval ? R.string.action_logout : R.string.action_login));
        this.menuItems.add(this.activity.getString(R.string.action_forums));
        this.menuItems.add(this.activity.getString(R.string.action_live_updates));
        this.menuItems.add(this.activity.getString(R.string.action_open_web_site));
        this.menuItems.add(this.activity.getString(R.string.action_search));
        if (AdManager.getInstance().areAdsEnabled(this.activity))
            this.menuItems.add(this.activity.getString(R.string.action_remove_ads));
        this.menuItems.add(this.activity.getString(R.string.action_settings));
        this.menuItems.add(this.activity.getString(R.string.action_themes));
        this.menuItems.add(this.activity.getString(R.string.action_about));

        final DrawerAdapter menu = new DrawerAdapter(this.activity, this.menuItems);
        // A new adapter replaces the previous one on each call, so the list always reflects the
        // latest entries.
        this.listView.setAdapter(menu);

        // This guard attaches the click listener and the drawer toggle once, even when setupMenu
        // runs again.
        if (this.drawerListener == null)
        {
            this.listView.setOnItemClickListener(new DrawerItemClickListener(1, this));

            this.drawerListener = new ActionBarDrawerToggle(this.activity, this.drawerLayout, R.string.open_drawer, R.string.close_drawer)
            {
                // The screen's menu is hidden while the drawer is open
                @Override
                public void onDrawerOpened(View drawerView)
                {
                    super.onDrawerOpened(drawerView);
                    headerShown = true;
                    listener.onResult(0L, null);
                    ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(closeOnBack);
                }

                @Override
                public void onDrawerClosed(View drawerView)
                {
                    super.onDrawerClosed(drawerView);
                    headerShown = false;
                    listener.onResult(0L, null);
                    // Detaching closeOnBack returns the back key to the screen's normal handling.
                    // The callback is added again on the next open.
                    closeOnBack.remove();
                }
            };
            this.drawerLayout.setDrawerListener(this.drawerListener);
        }
    }

    /**
     * Depends on headerView and headerIcon from setupMenu, so it must run after it. The header
     * background is the list background shifted by darkenColor's header amount.
     */
    public final void applyColors()
    {
        this.listView.setDivider(new ColorDrawable(this.dividerColor));
        this.listView.setDividerHeight(1);
        this.listView.setBackgroundColor(this.backgroundColor);

        int color = darkenColor(this.backgroundColor, true);
        this.headerView.setBackgroundColor(color);
        this.headerView.setTextColor(this.textColor);
        // MULTIPLY tints the icon toward the text colour.
        this.headerIcon.setColorFilter(this.textColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void openDrawer()
    {
        this.drawerLayout.openDrawer(Gravity.LEFT);
    }


    /**
     * Stores the three colours and repaints at once, without rebuilding the menu entries.
     */
    public final void setColors(final int textColor, final int backgroundColor, final int dividerColor)
    {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.dividerColor = dividerColor;

        applyColors();
    }


    /**
     * Returns the colour shaded by ForumUtils.shadeColour. The amount is -0.1 for the header and
     * -0.025 for other uses.
     */
    public static int darkenColor(final int color, final boolean header)
    {
        float percentage = (header ? -0.100f : -0.025f);

        float[] hsv = { 0, 0, 0 };
        // colorToHSV fills hue, saturation and value. Only the value at index 2, ranging from 0 to
        // 1, is tested below.
        Color.colorToHSV(color, hsv);
        // dark colours are lightened instead
        if (hsv[2] < 0.3)
            percentage = percentage * (float)-1.25;
        // For a colour with value under 0.3, the header amount becomes 0.125 (-0.1 × -1.25) and
        // the other amount becomes 0.03125. Brighter colours keep the negative amount.
        return ForumUtils.shadeColour(color, percentage);
    }
}
