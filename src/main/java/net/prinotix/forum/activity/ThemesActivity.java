/*
 * Shows the colour themes as a list, with built-in themes under one header and custom themes under
 * their own header when any exist. It adds a side drawer and an options menu for previewing,
 * importing, opening the drawer and going back. onCreate takes a snapshot of five colours from
 * ForumUtils, builds the drawer with three of them and calls applyStyle, which rebuilds the list
 * through loadThemes and then updateAdapter. onResume reads the same five colours again. Only when
 * one differs does it refresh the snapshot, recolour the drawer and run applyStyle again.
 */
package net.prinotix.forum.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.ForumUtils;
import app.cache.DrawerMenuController;

import base.BaseActivity;

import java.util.ArrayList;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.FastScrollGestureListView;

import app.forum.net.ActivityRefreshCallback;
import app.forum.net.ListItemClickListener;

import app.adapter.ThemeListAdapter;

import app.forum.fragment.ImportThemeDialogFragment;
import app.forum.fragment.ThemePreviewDialogFragment;

public class ThemesActivity extends BaseActivity {

    public static final int UNSET = 0;

    public Menu optionsMenu;
    public DrawerMenuController drawer;
    /**
     * Colour snapshot taken in onCreate and refreshed in onResume; onResume compares the current
     * ForumUtils values against these fields to decide whether to restyle. Here accentColor and
     * selectedColor serve only that comparison.
     */
    public int textColor;
    public int backgroundColor;
    public int dividerColor;
    public int accentColor;
    public int selectedColor;
    public ListView listView;
    /**
     * Header strings and theme entries mixed in display order; loadThemes replaces the whole list
     * on each call.
     */
    public ArrayList themeItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_themes);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The snapshot must be taken before the drawer is built, because the drawer receives the
        // text, background and divider values.
        this.textColor = ForumUtils.getTextColour(this);
        this.backgroundColor = ForumUtils.getBackgroundColour(this);
        this.dividerColor = ForumUtils.getSeparatorColour(this);
        this.accentColor = ForumUtils.getBannerTextColour(this);
        this.selectedColor = ForumUtils.getHighlightColour(this);
        this.setTitle(this.getString(R.string.title_activity_themes));

        this.listView = (ListView) this.findViewById(R.id.themes_list_view);

        // The drawer layout is taken as the direct parent of left_drawer, so the layout must nest
        // left_drawer straight inside a DrawerLayout for this cast to hold.
        DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.left_drawer).getParent();
        ActivityRefreshCallback refreshCallback = new ActivityRefreshCallback(5, this);
        this.drawer = new DrawerMenuController(this, drawerLayout, this.textColor, this.backgroundColor, this.dividerColor, refreshCallback);

        this.applyStyle();

        // Set clicker for each row
        this.listView.setOnItemClickListener(new ListItemClickListener(this, 1));
    }

    /**
     * Called from onCreate and from onResume after a colour change. loadThemes must run before
     * updateAdapter because the adapter is created over the themeItems list it produces. The
     * divider colour read here equals dividerColor, because both callers store the fresh value
     * just before.
     */
    public final void applyStyle() {
        this.getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(this.backgroundColor);
        this.loadThemes();
        this.updateAdapter();
        this.listView.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(this)));
        this.listView.setDividerHeight(1);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.themes, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The preview dialog opens at its first position with applying turned off.
            case R.id.action_themes_preview:
                ThemePreviewDialogFragment preview = new ThemePreviewDialogFragment();
                preview.initialPosition = 0;
                preview.enableApply = false;
                preview.show(getSupportFragmentManager(), "");
                return true;
            case R.id.action_themes_import:
                ImportThemeDialogFragment pick = new ImportThemeDialogFragment();
                pick.show(getSupportFragmentManager(), "");
                return true;
            case R.id.action_show_side_drawer:
                // optionsMenu is assigned in onCreateOptionsMenu; the menu is closed before the
                // drawer opens.
                this.optionsMenu.close();
                this.drawer.openDrawer();
                return true;
            case android.R.id.home:
                this.finish();
                return true;
            // Returning false leaves unhandled items to the framework.
            default:
                return false;
        }
    }

    /**
     * The custom header and custom themes come first only when at least one custom theme exists;
     * the standard header and built-in themes are added on every call. Example: 2 custom and 5
     * built-in themes give 9 rows (header, 2 custom, header, 5 built-in); with no custom themes
     * there are 6 rows.
     */
    public final void loadThemes() {
        ArrayList custom = ForumUtils.getCustomThemes(this);
        ArrayList standard = ForumUtils.getBuiltInThemes(this);

        this.themeItems = new ArrayList();
        if (custom.size() > 0) {
            this.themeItems.add(this.getString(R.string.my_custom_themes));
            this.themeItems.addAll(custom);
        }
        this.themeItems.add(this.getString(R.string.standard_themes));
        this.themeItems.addAll(standard);
    }

    public final void updateAdapter() {
        ThemeListAdapter adapter = new ThemeListAdapter(this, this.themeItems);
        this.listView.setAdapter(adapter);
        // This cast requires themes_list_view in the layout to be a FastScrollGestureListView.
        FastScrollGestureListView fastScrollList = (FastScrollGestureListView) this.listView;
        // Share 60% of the list height between the items, clamped to 1..50
        int availableHeight = (int) (fastScrollList.getHeight() * 0.6);
        // Example: a 1000 px list gives 600; 20 rows give 30, 5 rows give 120 clamped to 50, and
        // 1000 rows give 0 raised to 1. The count includes the header rows from loadThemes. Before
        // layout getHeight returns 0, so any non-empty list then gets 1.
        int count = fastScrollList.getCount();
        if (count > 0) {
            int height = availableHeight / count;
            fastScrollList.itemHeight = height;
            if (height < 1) {
                fastScrollList.itemHeight = 1;
            } else if (height > 50) {
                fastScrollList.itemHeight = 50;
            }
        } else {
            fastScrollList.itemHeight = 50;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.drawer.setupMenu();
        // Each flag compares a fresh ForumUtils value with the snapshot; only a difference leads
        // to re-reading, drawer recolouring and a full list rebuild.
        boolean
            didChangeText = ForumUtils.getTextColour(this) != this.textColor,
            didChangeBacking = ForumUtils.getBackgroundColour(this) != this.backgroundColor,
            didChangeDividers = ForumUtils.getSeparatorColour(this) != this.dividerColor,
            didChangeAccents = ForumUtils.getBannerTextColour(this) != this.accentColor,
            didChangeSelecting = ForumUtils.getHighlightColour(this) != this.selectedColor;
        boolean changes = (didChangeText || didChangeBacking || didChangeDividers || didChangeAccents || didChangeSelecting);
        if (changes) {
            this.textColor = ForumUtils.getTextColour(this);
            this.backgroundColor = ForumUtils.getBackgroundColour(this);
            this.dividerColor = ForumUtils.getSeparatorColour(this);
            this.accentColor = ForumUtils.getBannerTextColour(this);
            this.selectedColor = ForumUtils.getHighlightColour(this);
            this.drawer.setColors(this.textColor, this.backgroundColor, this.dividerColor);
            this.applyStyle();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer reports its header as shown, returning false keeps the options menu
        // from being displayed.
        return !this.drawer.headerShown;
    }
}
