/*
 * Tests of the side drawer on MainActivity and on another screen, against the local test server.
 * The action bar's home button, a menu item and the back key open and close the drawer, and each
 * drawer row either starts its screen or, for Forums, returns MainActivity's pager to its first
 * page. Login state is faked by setting AdManager's fields, and the After method clears the
 * singleton so that the state does not carry into the next test. waitForDrawer keeps drawing the
 * window until the drawer reaches the wanted state, because its slide only moves forward as frames
 * are drawn.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;
import androidx.drawerlayout.widget.DrawerLayout;
import app.model.AdManager;
import java.util.ArrayList;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side drawer on every screen (job 5). */
@RunWith(RobolectricTestRunner.class)
public class SideDrawerTest {

	@Before
	public void setUp() {
		TestForum.startServer();
	}

	@After
	public void tearDown() {
		// Dropping the singleton clears any login faked through its fields.
		AdManager.instance = null;
	}

	static DrawerLayout drawer(Activity activity) {
		// The drawer list's direct parent is the DrawerLayout, which the layout must keep for this
		// cast to hold.
		return (DrawerLayout) activity.findViewById(R.id.left_drawer).getParent();
	}

	/** Drawing the screen moves the drawer's slide on, as the display's frames do. */
	static void waitForDrawer(Activity activity, boolean open) {
		// The bitmap is only a target for drawing; each draw of the decor view moves the drawer's
		// slide a step on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		TestForum.waitUntil(() -> {
			activity.getWindow().getDecorView().draw(canvas);
			// The poll succeeds once isDrawerOpen matches the state the caller asked for.
			return drawer(activity).isDrawerOpen(Gravity.LEFT) == open;
		});
	}

	static void pressBack(Activity activity) {
		// Both the down and the up events are sent, because Activity acts on the back key when it
		// is released after a tracked press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.left_drawer);
		List<String> rows = new ArrayList<>();
		// The loop starts at 1 to skip the header row at position 0, which is not a label string.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			rows.add((String) list.getAdapter().getItem(i));
		return rows;
	}

	/** Opens the drawer as the screen offers it, taps the row and returns the screen it starts, if any. */
	static Intent tap(Activity activity, int label) {
		// The drawer is opened first, as a user would, so that the row click also closes it again.
		drawer(activity).openDrawer(Gravity.LEFT);
		waitForDrawer(activity, true);
		ListView list = activity.findViewById(R.id.left_drawer);
		// Adding 1 turns the label's index among rows() back into a list position that counts the
		// header.
		list.performItemClick(null, 1 + rows(activity).indexOf(activity.getString(label)), 0);
		waitForDrawer(activity, false);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theActionBarAndTheBackKeyOpenAndCloseTheDrawerAndEachRowStartsItsScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		waitForDrawer(activity, true);
		// While the drawer is open, onPrepareOptionsMenu returns false to keep the menu hidden;
		// once the drawer closes it returns true again.
		assertFalse(activity.onPrepareOptionsMenu(activity.getMenu()));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		waitForDrawer(activity, false);
		assertTrue(activity.onPrepareOptionsMenu(activity.getMenu()));
		shadowOf(activity).clickMenuItem(R.id.action_show_side_drawer);
		waitForDrawer(activity, true);
		pressBack(activity);
		waitForDrawer(activity, false);
		// Back only closes the open drawer; it does not finish the screen.
		assertFalse(activity.isFinishing());

		assertEquals(LoginActivity.class.getName(), tap(activity, R.string.action_login).getComponent().getClassName());
		assertEquals(LiveUpdatesActivity.class.getName(), tap(activity, R.string.action_live_updates).getComponent().getClassName());
		Intent web = tap(activity, R.string.action_open_web_site);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(activity.getString(R.string.repository_base_url), web.getDataString());
		assertEquals(SearchActivity.class.getName(), tap(activity, R.string.action_search).getComponent().getClassName());
		assertEquals(SettingsLandingActivity.class.getName(), tap(activity, R.string.action_settings).getComponent().getClassName());
		assertEquals(ThemesActivity.class.getName(), tap(activity, R.string.action_themes).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap(activity, R.string.action_about).getComponent().getClassName());
		// The pager is moved to its second page so that the Forums row can be seen to bring it
		// back to page 0 without starting a screen.
		activity._viewPager.setCurrentItem(1);
		tap(activity, R.string.action_forums);
		assertEquals(0, activity._viewPager.getCurrentItem());
	}

	@Test
	public void anotherScreensDrawerLeadsBackToTheForumsAndLogsOut() {
		// Setting pendingRemoval and sku is treated here as being logged in under that name.
		AdManager.getInstance().pendingRemoval = true;
		AdManager.getInstance().sku = "alice";
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		shadowOf(about).clickMenuItem(R.id.action_show_side_drawer);
		waitForDrawer(about, true);
		pressBack(about);
		waitForDrawer(about, false);
		assertFalse(about.isFinishing());

		assertTrue(rows(about).contains(about.getString(R.string.action_logout)));
		tap(about, R.string.action_logout);
		assertFalse(AdManager.getInstance().pendingRemoval);
		// After logout, the drawer header shows the not-logged-in text and the row list offers
		// login in place of logout.
		assertEquals(about.getString(R.string.you_are_not_logged_in), about.drawerHelper.headerView.getText().toString());
		assertTrue(rows(about).contains(about.getString(R.string.action_login)));

		// On a screen other than MainActivity, the Forums row starts MainActivity, which opens on
		// its first page.
		Intent forums = tap(about, R.string.action_forums);
		assertEquals(MainActivity.class.getName(), forums.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, forums).setup().get();
		assertEquals(0, main._viewPager.getCurrentItem());
	}
}
