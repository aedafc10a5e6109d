/*
 * Shows the settings landing list with its layout, themes, about and login or logout entries, plus
 * the side drawer. `onCreate` reads the labels, loads colours and fonts, builds the drawer and
 * fills the list. `onResume` reloads settings, recolours the drawer and rebuilds the list, so the
 * login or logout entry and the colours match the current state.
 */
package net.prinotix.forum.activity;

import app.model.AdManager;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.ForumUtils;
import app.cache.DrawerMenuController;

import app.display.DisplayUtils;

import base.BaseActivity;

import java.util.ArrayList;

import net.prinotix.forum.R;

import app.forum.net.ListItemClickListener;
import app.forum.net.SettingsLandingCallback;
import app.forum.net.LandingMenuAdapter;

public class SettingsLandingActivity extends BaseActivity {

	public ListView listView;

	public int textColour;
	public int backgroundColour;
	public int dividerColour;
	public int highlightColour;

	public String themesLabel, layoutLabel, loginLabel, logoutLabel, aboutLabel;

	public float textSize;
	public final static int ZERO = 0;

	public Typeface typeface;

	public String[] menuItems;

	public DrawerMenuController drawerHelper;
	public Menu menu;

	/**
	 * The item order is fixed: layout, themes, about, then login or logout depending on
	 * AdManager's pendingRemoval flag. Positions in the list follow this order.
	 */
	public final void buildMenu() {

		ArrayList<String> theItems = new ArrayList<>();

		theItems.add(layoutLabel);
		theItems.add(themesLabel);
		theItems.add(aboutLabel);

		// While `pendingRemoval` is set, the last entry is the logout label, followed by the
		// stored user name in brackets when one exists. For example, it reads "Logout [name]", or
		// just "Logout" when the `UserName` preference is an empty string.
		if ( AdManager.getInstance().pendingRemoval ) {
			String username = "";
			if ( !ForumUtils.getStringPreference(this, "UserName").equals("") )
				username = " [" + ForumUtils.getStringPreference(this, "UserName") + "]";
			theItems.add(logoutLabel + username);
		} else theItems.add(loginLabel);

		menuItems = theItems.toArray(new String[theItems.size()]);

		getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(backgroundColour);

		listView.setDivider(new ColorDrawable(dividerColour));
		listView.setDividerHeight(1);

		// The contrast-adjusted text colour is stored before the adapter is built. The adapter
		// receives this activity as well as the labels.
		textColour = ForumUtils.getContrastingColor(textColour, backgroundColour);

		LandingMenuAdapter adapter = new LandingMenuAdapter(this, this, menuItems);
		listView.setAdapter(adapter);
		// Clicks are handled by `ListItemClickListener` with index 0, and positions follow the
		// fixed order built above.
		listView.setOnItemClickListener(new ListItemClickListener(this, 0));
	}

	public final void loadSettings() {

		textColour = ForumUtils.getTextColour(this);
		textSize = DisplayUtils.getTextSize(this);

		backgroundColour = ForumUtils.getBackgroundColour(this);
		dividerColour = ForumUtils.getSeparatorColour(this);
		highlightColour = ForumUtils.getHighlightColour(this);

		// Fonts must be loaded before `DisplayUtils.fonts` is read for the typeface.
		DisplayUtils.loadFonts(this);

		typeface = DisplayUtils.fonts.getTypeface();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_landing);

		// The labels are read before `buildMenu`, which puts them into the list.
		themesLabel = getString(R.string.themes_and_colours);
		layoutLabel = getString(R.string.layout_and_behaviour);
		loginLabel = getString(R.string.action_login);
		logoutLabel = getString(R.string.action_logout);
		aboutLabel = getString(R.string.action_about);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The list view must be found before `buildMenu` sets its divider and adapter.
		listView = (ListView) findViewById(R.id.list);

		loadSettings();

		DrawerLayout parentLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
		drawerHelper = new DrawerMenuController(this, parentLayout, textColour, backgroundColour, dividerColour, new SettingsLandingCallback(this, 0));

		buildMenu();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		this.menu = menu;
		getMenuInflater().inflate(R.menu.show_side_drawer_only, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch ( item.getItemId() ) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_show_side_drawer:
				menu.close();
				drawerHelper.openDrawer();
				return true;
		}

		return false;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return !drawerHelper.headerShown;
	}

	@Override
	public final void onResume() {

		super.onResume();

		loadSettings();

		drawerHelper.setupMenu();
		drawerHelper.setColors(textColour, backgroundColour, dividerColour);
		// Rebuilding on resume refreshes the login or logout entry after the user signs in or out
		// elsewhere.
		buildMenu();
	}
}
