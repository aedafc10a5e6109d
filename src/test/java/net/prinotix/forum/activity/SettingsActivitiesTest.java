/*
 * Robolectric tests that drive the settings screens through their real views against the local
 * test server. The drawer opens the settings landing menu, whose rows start each section screen
 * and log in and out. The layout and behaviour screen writes every spinner and checkbox into the
 * shared preferences, reads them back when reopened, and the forum and thread lists apply them
 * after a resume. The list menu's text size steps stop at the settings maximum, and About shows a
 * version line with tappable links. tapDrawer and tapRow click a row by its label, drain the main
 * looper, and hand back the Intent that the click started.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import app.cache.ForumUtils;
import app.forum.fragment.ForumListFragment;
import app.forum.fragment.ThreadListFragment;
import app.model.AdManager;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 32, 33 and 37: the settings landing menu, layout and behaviour settings, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest {

	@After
	public void forgetSessionAndFont() {
		// The session and the cached font are static; the next test starts logged out, in the default font
		ForumUtils.logout(Robolectric.buildActivity(Activity.class).get());
		ForumUtils.refreshSettings(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs every task queued on the paused main looper, so work that a click posts has finished
	 * before the caller reads its effects.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the drawer row with this label and returns the screen it starts. */
	static Intent tapDrawer(Activity activity, int label) {
		// Drawer items are plain label strings, so each position's item is compared with the
		// resolved label text.
		ListView drawer = activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (activity.getString(label).equals(drawer.getItemAtPosition(i))) {
				// No row view is passed; the position doubles as the id, which is all the drawer's
				// click listener is given here.
				drawer.performItemClick(null, i, i);
				idle();
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		// A missing label fails the test at once rather than returning null to the caller.
		throw new AssertionError("no drawer row " + activity.getString(label));
	}

	/** Taps the list row whose text starts with text and returns the screen it starts, if any. */
	static Intent tapRow(Activity activity, ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is inflated fresh from the adapter with no convert view, so its text1 can
			// be read even when the list has not been laid out.
			View row = list.getAdapter().getView(i, null, list);
			// A prefix match lets the logout label find a row that reads "Logout [name]".
			if (((TextView) row.findViewById(android.R.id.text1)).getText().toString().startsWith(text)) {
				list.performItemClick(row, i, i);
				idle();
				// Returns null when the click started no screen.
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String rowText(ListView list, int position) {
		// Builds the row view afresh, so it reflects the adapter's current data after a resume or
		// a logout.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
	}

	/** The forum list's first forum row, once MainActivity has loaded it. */
	static View firstForumRow(MainActivity main) {
		// The forums arrive from the server asynchronously, so this waits until the adapter exists
		// and holds at least one row.
		ForumListFragment forums = main.getForumsFragment();
		TestForum.waitUntil(() -> forums.getListAdapter() != null && forums.getListAdapter().getCount() > 0);
		ListView list = forums.getListView();
		// The position skips any header rows: with one header the first forum is at position 1.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	static SettingsLandingActivity openLanding(MainActivity main) {
		return Robolectric.buildActivity(SettingsLandingActivity.class, tapDrawer(main, R.string.action_settings)).setup().get();
	}

	@Test
	public void landingMenuOpensEachSectionAndLogsInAndOut() {
		TestForum.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<SettingsLandingActivity> controller = Robolectric.buildActivity(SettingsLandingActivity.class,
				tapDrawer(main, R.string.action_settings)).setup();
		SettingsLandingActivity landing = controller.get();
		ListView list = landing.findViewById(R.id.list);
		// The four rows are layout and behaviour, themes and colours, About, and login or logout,
		// which sits at position 3.
		assertEquals(4, list.getCount());
		assertEquals(SettingsLayoutsBehaviourActivity.class.getName(),
				tapRow(landing, list, landing.getString(R.string.layout_and_behaviour)).getComponent().getClassName());
		assertEquals(SettingsColoursThemesActivity.class.getName(),
				tapRow(landing, list, landing.getString(R.string.themes_and_colours)).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(),
				tapRow(landing, list, landing.getString(R.string.action_about)).getComponent().getClassName());

		// The login row starts LoginActivity, and the test then builds that screen from the
		// returned Intent.
		Intent login = tapRow(landing, list, landing.getString(R.string.action_login));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, login).setup();
		LoginActivity loginScreen = loginController.get();
		((EditText) loginScreen.findViewById(R.id.username)).setText("alice");
		((EditText) loginScreen.findViewById(R.id.password)).setText("alicepw");
		loginScreen.findViewById(R.id.sign_in_button).performClick();
		// The test treats AdManager's pendingRemoval flag turning true as the sign that the login
		// completed; it then checks that the login screen finished itself.
		TestForum.waitUntil(() -> AdManager.getInstance().pendingRemoval);
		assertTrue(loginScreen.isFinishing());
		loginController.pause().stop().destroy();

		// Cycling the landing screen through restart and resume makes it rebuild its rows, so row
		// 3 now shows the logged-in name.
		controller.pause().stop().restart().start().resume();
		assertEquals(landing.getString(R.string.action_logout) + " [alice]", rowText(list, 3));
		// Logging out updates row 3 at once, with no lifecycle cycle needed.
		tapRow(landing, list, landing.getString(R.string.action_logout));
		assertFalse(AdManager.getInstance().pendingRemoval);
		assertEquals(landing.getString(R.string.action_login), rowText(list, 3));
	}

	@Test
	public void layoutSettingsAreSavedReadBackAndShownInTheLists() {
		TestForum.startServer();
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		firstForumRow(main);
		SettingsLandingActivity landing = openLanding(main);
		Intent intent = tapRow(landing, landing.findViewById(R.id.list), landing.getString(R.string.layout_and_behaviour));
		SettingsLayoutsBehaviourActivity settings = Robolectric.buildActivity(SettingsLayoutsBehaviourActivity.class, intent).setup().get();

		// Every spinner to its last entry, every checkbox toggled; the font is "Lato", the forum size 20.0
		int[] spinners = { R.id.forums_text_size, R.id.threads_text_size, R.id.posts_text_size,
				R.id.live_updates_index_text_size, R.id.live_updates_match_stats_text_size,
				R.id.live_updates_live_text_text_size, R.id.threads_per_page, R.id.posts_per_page,
				R.id.thread_open_behaviour, R.id.posts_max_image_size, R.id.posts_image_max_display_size,
				R.id.posts_horizontal_swipe, R.id.posts_vertical_swipe, R.id.posts_back_button_behaviour,
				R.id.live_updates_refresh_interval };
		// Each spinner is set to its last entry, the largest choice or the last option.
		for (int id : spinners) {
			Spinner spinner = settings.findViewById(id);
			spinner.setSelection(spinner.getCount() - 1);
		}
		((Spinner) settings.findViewById(R.id.font)).setSelection(6);
		((Spinner) settings.findViewById(R.id.forums_text_size)).setSelection(24);
		int[] checkboxes = { R.id.new_posts_in_thread_indicator_enabled, R.id.thread_views_indicator_enabled,
				R.id.signatures_enabled, R.id.posts_images_enabled, R.id.posts_images_animation_enabled,
				R.id.posts_fast_scroll_enabled, R.id.live_updates_auto_refresh_enabled };
		for (int id : checkboxes)
			((CheckBox) settings.findViewById(id)).performClick();
		// Spinner selection callbacks are posted, so the looper is drained before the preferences
		// are read.
		idle();

		SharedPreferences prefs = ForumUtils.getPreferences(settings);
		assertEquals("Lato", prefs.getString("Font", null));
		// Forum size entry 24 is stored as 20.0, while the other text sizes, at their last entry,
		// are stored as 30.0.
		assertEquals(20.0f, prefs.getFloat("ForumsTextSize", 0), 0);
		for (String key : new String[] { "ThreadsTextSize", "PostTextSize", "LiveUpdatesIndexTextSize",
				"LiveUpdatesMatchStatsTextSize", "LiveUpdatesLiveTextTextSize" })
			assertEquals(key, 30.0f, prefs.getFloat(key, 0), 0);
		assertEquals(50, prefs.getInt("ThreadsPerPage", 0));
		// The last posts-per-page entry, shown as "All" when the screen is reopened, is stored as
		// 99999.
		assertEquals(99999, prefs.getInt("PostsPerPage", 0));
		assertEquals(settings.getString(R.string.last_post), prefs.getString("ThreadOpenBehaviour", null));
		assertEquals(50000, ForumUtils.getPostsImageMaxSize(settings));
		assertEquals(1000, ForumUtils.getPostsImageMaxDisplaySize(settings));
		assertEquals(settings.getString(R.string.thread), prefs.getString("PostsHorizontalDoubleSwipe", null));
		assertEquals(settings.getString(R.string.top_bottom), prefs.getString("PostsVerticalDoubleSwipe", null));
		assertEquals(settings.getString(R.string.previous_page), ForumUtils.getPostsBackButtonBehaviour(settings));
		assertEquals(120, ForumUtils.getLiveUpdatesRefreshInterval(settings));
		for (String key : new String[] { "NewPostsInThreadIndicator", "ShowViewCount", "PostSignaturesEnabled",
				"PostImagesEnabled", "PostImagesAnimationEnabled", "LiveUpdatesAutoRefreshEnabled" })
			assertFalse(key, prefs.getBoolean(key, true));
		// Toggling fast scroll turns it on, whereas the toggled checkboxes above are all stored as
		// off.
		assertTrue(prefs.getBoolean("PostsFastScrollEnabled", false));

		// Opened again, the screen shows what was saved
		SettingsLayoutsBehaviourActivity reopened = Robolectric.buildActivity(SettingsLayoutsBehaviourActivity.class).setup().get();
		assertEquals("Lato", ((Spinner) reopened.findViewById(R.id.font)).getSelectedItem());
		assertEquals("All", ((Spinner) reopened.findViewById(R.id.posts_per_page)).getSelectedItem());
		assertFalse(((CheckBox) reopened.findViewById(R.id.thread_views_indicator_enabled)).isChecked());

		// Back in the forum lists: forum titles at 1.25 times 20, thread rows in Lato at 1.25 times 30, no view counts
		mainController.pause().stop().restart().start().resume();
		View forumRow = firstForumRow(main);
		// getTextSize returns pixels: 1.25 times the stored 20.0 gives 25.0, and the tolerance
		// absorbs float rounding.
		assertEquals(25.0f, ((TextView) forumRow.findViewById(R.id.forum_title)).getTextSize(), 0.01f);
		ListView forums = main.getForumsFragment().getListView();
		// The click lands on the first forum, past the header rows, and opens its threads in the
		// thread list fragment.
		forums.performItemClick(forumRow, forums.getHeaderViewsCount(), 0);
		ThreadListFragment threads = main.getThreadsFragment();
		TestForum.waitUntil(() -> threads.getListAdapter() != null && threads.getListAdapter().getCount() > 0);
		ListView threadList = threads.getListView();
		View threadRow = threadList.getAdapter().getView(threadList.getHeaderViewsCount(), null, threadList);
		TextView title = threadRow.findViewById(R.id.thread_title);
		// The stored thread size of 30.0 times 1.25 gives 37.5.
		assertEquals(37.5f, title.getTextSize(), 0.01f);
		// The typeface's family name is the asset path from which the chosen font was loaded.
		assertEquals("fonts/Lato.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(View.GONE, threadRow.findViewById(R.id.thread_views).getVisibility());
	}

	@Test
	public void listMenuTextSizeStopsAtTheSettingsMaximum() {
		TestForum.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsLandingActivity landing = openLanding(main);
		Intent intent = tapRow(landing, landing.findViewById(R.id.list), landing.getString(R.string.layout_and_behaviour));
		SettingsLayoutsBehaviourActivity settings = Robolectric.buildActivity(SettingsLayoutsBehaviourActivity.class, intent).setup().get();
		Spinner forumsSize = settings.findViewById(R.id.forums_text_size);
		// The forum text size is set to its largest entry, which is stored as 30.0.
		forumsSize.setSelection(forumsSize.getCount() - 1);
		idle();

		// A new MainActivity reads the size that the settings screen saved.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		firstForumRow(again);
		// Increase at the maximum leaves the stored size at 30.0, and the title stays at 37.5
		// pixels.
		shadowOf(again).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(30.0f, ForumUtils.getPreferences(again).getFloat("ForumsTextSize", 0), 0);
		assertEquals(37.5f, ((TextView) firstForumRow(again).findViewById(R.id.forum_title)).getTextSize(), 0.01f);
		// Decrease steps down by half a point, from 30.0 to 29.5.
		shadowOf(again).clickMenuItem(R.id.action_decrease_text_size);
		assertEquals(29.5f, ForumUtils.getPreferences(again).getFloat("ForumsTextSize", 0), 0);
	}

	@Test
	public void aboutShowsTheVersionAndLiveLinks() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tapDrawer(main, R.string.action_about)).setup().get();
		TextView text = about.findViewById(R.id.about_activity);
		assertTrue(text.getText().toString().startsWith("Welcome to Fanzone.example Forum V0.1 (build 1)!"));
		// The text holds three URL spans, and the second is a mailto link.
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals(3, links.length);
		assertEquals("mailto:feedback@acme-apps.example", links[1].getURL());
		// Without LinkMovementMethod, taps on the spans would not reach their links.
		assertTrue(text.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
	}
}
