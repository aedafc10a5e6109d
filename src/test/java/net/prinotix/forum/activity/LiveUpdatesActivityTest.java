/*
 * Robolectric tests drive the live match updates screen against the shared test server. Each test
 * opens the screen from the main screen's drawer and waits for the match index, then may tap a row
 * to load that match's stats and commentary pages. Shared helpers find rows and text, run the
 * refresh timer's task by hand and rebuild the options menu, so that countdowns and main-looper
 * work advance only when a test says so. The field screen holds the one controller a test opens,
 * and the teardown pauses and stops it so its timer thread ends with the test.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.cache.ForumUtils;
import app.forum.fragment.LiveUpdatesIndexFragment;
import app.forum.fragment.LiveUpdatesMatchStatsFragment;
import app.forum.net.LiveUpdatesTimerTask;
import app.model.AdManager;
import app.model.LiveUpdateItem;
import app.widget.BadgeImageView;
import forumserver.ForumServer;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.fragment.LiveUpdatesTextFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesActivityTest {

	/**
	 * Set only by openFromDrawer; a test that never opens the screen leaves it null, which leave()
	 * checks before stopping.
	 */
	ActivityController<LiveUpdatesActivity> screen;

	/**
	 * The server starts once for the whole class, so every test here talks to the same running
	 * instance.
	 */
	@BeforeClass
	public static void server() {
		TestForum.startServer();
	}

	/** Android's clock starts in 1970 under Robolectric; the app tells a match of today by it. */
	@Before
	public void clock() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** The refresh timer runs on its own thread until the screen stops. */
	@After
	public void leave() {
		// The null check keeps a test that fails before openFromDrawer builds its controller from
		// also failing in teardown with a NullPointerException.
		if (screen != null)
			screen.pause().stop();
	}

	/** Opens the live updates screen from the main screen's drawer and waits for the index. */
	LiveUpdatesActivity openFromDrawer() {
		// setup() takes the main screen through create, start and resume, so the drawer's adapter
		// is filled before the scan below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = main.findViewById(R.id.left_drawer);
		int row = 0;
		// Scans from row 0 for the adapter item equal to the live updates label, comparing the
		// item itself with equals.
		while (!main.getString(R.string.action_live_updates).equals(drawer.getAdapter().getItem(row)))
			row++;
		drawer.performItemClick(null, row, row);
		// Robolectric records the started intent instead of launching it; building
		// LiveUpdatesActivity from that same intent gives the screen whatever extras the drawer
		// put there.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveUpdatesActivity.class.getName(), next.getComponent().getClassName());
		// Kept in the field so leave() can stop this screen's refresh timer.
		screen = Robolectric.buildActivity(LiveUpdatesActivity.class, next).setup();
		LiveUpdatesActivity live = screen.get();
		// More than two rows are needed because tests tap rows 1 and 2; a count of 3 is the least
		// that passes.
		TestForum.waitUntil(() -> indexList(live).getCount() > 2);
		return live;
	}

	static ListView indexList(LiveUpdatesActivity live) {
		return live.getLiveFragment().getListView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps index row 1 (match 77, today) or 2 (match 76, a week ago) and waits for its stats and commentary. */
	static LiveUpdatesActivity follow(LiveUpdatesActivity live, int row) {
		ListView list = indexList(live);
		// A freshly built row view stands in for the tapped child, with the row number passed as
		// both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Stats and commentary load separately, so both must be visible before a test reads either
		// page; waiting on one alone would race the other load.
		TestForum.waitUntil(() -> live.getMatchStatsFragment().outerWrapper.getVisibility() == View.VISIBLE
				&& live.getTextFragment().getListView().getVisibility() == View.VISIBLE);
		return live;
	}

	/** Runs the refresh timer's task as its one-second ticks do. */
	static void tick(LiveUpdatesActivity live, int times) {
		for (int i = 0; i < times; i++) {
			// A new task runs on the test thread, so each tick's work is done when run() returns;
			// idling the main looper then runs the UI work the task posted.
			new LiveUpdatesTimerTask(live).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void showMenu(LiveUpdatesActivity live) {
		// Idling lets the menu rebuild that invalidateOptionsMenu asks for happen before a test
		// reads item visibility.
		live.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job 29: the index, its refresh, and a failed load (the server unreachable) with Retry. */
	@Test
	public void browsesTheIndexRefreshesItAndRetriesAFailedLoad() {
		LiveUpdatesActivity live = openFromDrawer();
		ListView list = indexList(live);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Harbour Town", text(row, R.id.home_team));
		assertEquals("Mill Rovers", text(row, R.id.away_team));
		assertEquals(", Att: 4312", text(row, R.id.match_crowd));
		assertEquals("", text(list.getAdapter().getView(2, null, list), R.id.match_crowd));
		// The index holds a single page, so the next-page item stays disabled.
		assertEquals("Matches (page 1 of 1)", live.getLiveFragment().headerView.getText().toString());
		assertFalse(live.getMenu().findItem(R.id.action_nav_next).isEnabled());

		// the shared server stays up: a proxy that nothing answers fails the request as an unreachable server does
		View error = live.getLiveFragment().getView().findViewById(R.id.error_contacting_server);
		// The default non-proxy list exempts local hosts; emptying it sends every request, the
		// test server's included, to the dead proxy on port 1.
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		try {
			shadowOf(live).clickMenuItem(R.id.action_refresh);
			TestForum.waitUntil(() -> error.getVisibility() == View.VISIBLE);
		} finally {
			// Cleared in finally, even when the wait fails, so later tests in the same JVM reach
			// the server directly again.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
		// On a failed load the error panel replaces the list rather than sitting beside it.
		assertNotEquals(View.VISIBLE, list.getVisibility());
		// With the proxy settings gone, Retry reaches the server, so the list returns and the
		// error panel is hidden again.
		error.findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 2);
		assertEquals(View.GONE, error.getVisibility());
	}

	/** Job 30: a tapped row's stats and commentary, newest first, with the server's badges (wide screen). */
	@Test
	@Config(qualifiers = "w700dp-h500dp-normal")
	public void followsAMatchStatsAndCommentaryWithBadges() {
		LiveUpdatesActivity live = follow(openFromDrawer(), 1);
		// On this wide screen, following a match moves the pager to page 1.
		assertEquals(1, live.pager.getCurrentItem());
		View stats = live.getMatchStatsFragment().rootView;
		assertEquals("Harbour Town", text(stats, R.id.home_team));
		assertEquals("1", text(stats, R.id.home_score));
		assertEquals("0", text(stats, R.id.away_score));
		assertEquals("5 : 2", text(stats, R.id.shots_on_target));
		assertEquals("9 : 12", text(stats, R.id.fouls));
		assertEquals("Crowd: 4312", text(stats, R.id.crowd));
		ViewGroup homeBadge = stats.findViewById(R.id.home_badge_wrapper);
		// Badges load after the stats text, so the test waits for the drawable instead of
		// asserting at once.
		TestForum.waitUntil(() -> ((BadgeImageView) homeBadge.getChildAt(0)).image.getDrawable() != null);

		ListView commentary = live.getTextFragment().getListView();
		View header = live.getTextFragment().headerView;
		assertEquals("1", text(header, R.id.home_score));
		assertEquals("Mill Rovers", text(header, R.id.away_team));
		String rows = "";
		// Position 0 is the header, so the loop starts at 1 and joins each row's text with a
		// newline.
		for (int i = 1; i < commentary.getCount(); i++)
			rows += text(commentary.getAdapter().getView(i, null, commentary), R.id.text) + "\n";
		// (?s) lets .* span newlines; the pattern fixes the order half-time, goal, yellow card,
		// with kick-off as the last row, which is newest first.
		assertTrue(rows, rows.matches("(?s).*Half-time\\..*GOAL! Reid.*Yellow card.*Kick-off at Harbour Park\\.\n"));
		ViewGroup awayBadge = header.findViewById(R.id.away_badge_wrapper);
		TestForum.waitUntil(() -> ((BadgeImageView) awayBadge.getChildAt(0)).image.getDrawable() != null);

		// redrawn at a new text size, each page keeps one badge a team
		shadowOf(live).clickMenuItem(R.id.action_increase_text_size);
		live.pager.setCurrentItem(2);
		shadowOf(live).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(1, homeBadge.getChildCount());
		assertEquals(1, awayBadge.getChildCount());
	}

	/** A redraw of the commentary keeps the row that was at the top there, below the header. */
	@Test
	@Config(qualifiers = "w320dp-h150dp")
	public void aRedrawKeepsTheCommentaryRowThatWasAtTheTop() {
		LiveUpdatesActivity live = follow(openFromDrawer(), 1);
		live.pager.setCurrentItem(2);
		ListView commentary = live.getTextFragment().getListView();
		// Row 2 is put at the top; after the redraw, getFirstVisiblePosition must still report 2.
		commentary.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(live).clickMenuItem(R.id.action_increase_text_size);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, commentary.getFirstVisiblePosition());
	}

	/**
	 * Job 31: today's match counts down; at zero the stats reload and the commentary fetches the entry
	 * added to the server, at the top and fading in; the menu switches auto-refresh off and on.
	 */
	@Test
	public void autoRefreshCountsDownFetchesNewEntriesAndSwitchesOff() throws Exception {
		LiveUpdatesActivity live = follow(openFromDrawer(), 1);
		LiveUpdatesMatchStatsFragment stats = live.getMatchStatsFragment();
		LiveUpdatesTextFragment text = live.getTextFragment();
		// The real timer is cancelled so only the test's ticks move the counts; with it running,
		// refreshCount would drift between assertions.
		live.refreshTimer.cancel();
		assertEquals(View.VISIBLE, stats.refreshCountdown.getVisibility());
		tick(live, 3);
		// Each tick lowers refreshCount by one, so after three ticks it equals refreshInterval
		// minus 3.
		assertEquals(stats.refreshInterval - 3, stats.refreshCount);
		assertTrue(stats.refreshCountdown.getAlpha() < 1f);

		// the server stamps entries to the second, and sends those newer than the last request
		Thread.sleep(1100);
		ForumServer.addCommentary(77, "Second half under way.", null, null);
		long statsLoaded = stats.lastLoadTime;
		// Runs as many further ticks as countdownProgress holds, which carries the countdowns
		// through zero; the stats reload then changes lastLoadTime.
		tick(live, text.countdownProgress);
		assertNotEquals(statsLoaded, stats.lastLoadTime);
		ListView commentary = text.getListView();
		// Child 0 is the header, so the new entry must appear at child 1.
		TestForum.waitUntil(() -> commentary.getChildCount() > 2
				&& text(commentary.getChildAt(1), R.id.text).endsWith("Second half under way."));
		// The previous top entry moves down to child 2.
		assertTrue(text(commentary.getChildAt(2), R.id.text).endsWith("Half-time."));
		// Only the new row carries an animation; older rows are shown without one.
		assertNotNull(commentary.getChildAt(1).getAnimation());
		assertNull(commentary.getChildAt(2).getAnimation());

		showMenu(live);
		Menu menu = live.getMenu();
		assertTrue(menu.findItem(R.id.action_disable_auto_refresh).isVisible());
		assertFalse(menu.findItem(R.id.action_enable_auto_refresh).isVisible());
		shadowOf(live).clickMenuItem(R.id.action_disable_auto_refresh);
		assertEquals(View.GONE, stats.refreshCountdown.getVisibility());
		// With auto-refresh off, ticks leave refreshCount unchanged, as the two ticks below check.
		int count = stats.refreshCount;
		tick(live, 2);
		assertEquals(count, stats.refreshCount);
		shadowOf(live).clickMenuItem(R.id.action_enable_auto_refresh);
		assertEquals(View.VISIBLE, stats.refreshCountdown.getVisibility());
	}

	/** A past match neither counts down nor offers the switch; a refresh brings its new score everywhere. */
	@Test
	public void aPastMatchRefreshesOnlyByHandAndItsNewScoreReachesEveryPage() throws Exception {
		LiveUpdatesActivity live = follow(openFromDrawer(), 2);
		LiveUpdatesMatchStatsFragment stats = live.getMatchStatsFragment();
		LiveUpdatesTextFragment text = live.getTextFragment();
		// Row 2 is a match from a week ago, so no countdown is shown and ticks move neither count.
		assertEquals(View.GONE, stats.refreshCountdown.getVisibility());
		int count = stats.refreshCount;
		int progress = text.countdownProgress;
		tick(live, 2);
		assertEquals(count, stats.refreshCount);
		assertEquals(progress, text.countdownProgress);
		showMenu(live);
		assertFalse(live.getMenu().findItem(R.id.action_enable_auto_refresh).isVisible());
		assertFalse(live.getMenu().findItem(R.id.action_disable_auto_refresh).isVisible());

		// Reads the shown home score and adds one; a score of 2, for example, gives "3" as the
		// score the new entry carries.
		String score = String.valueOf(Integer.parseInt(text(stats.rootView, R.id.home_score)) + 1);
		Thread.sleep(1100);
		ForumServer.addCommentary(76, "Castle score again.", score, null);
		shadowOf(live).clickMenuItem(R.id.action_refresh);
		ListView commentary = text.getListView();
		TestForum.waitUntil(() -> commentary.getChildCount() > 1
				&& text(commentary.getChildAt(1), R.id.text).endsWith("Castle score again."));
		// The refresh carries the new score to the stats page, the commentary header and the index
		// row alike.
		assertEquals(score, text(stats.rootView, R.id.home_score));
		assertEquals(score, text(text.headerView, R.id.home_score));
		ListView index = indexList(live);
		assertEquals(score, text(index.getAdapter().getView(2, null, index), R.id.home_score));
	}

	/** A row without stats only toasts; one whose match the server doesn't know shows the error panels. */
	@Test
	public void rowsWithoutStatsToastAndUnknownMatchesFail() {
		LiveUpdatesActivity live = openFromDrawer();
		LiveUpdateItem match = (LiveUpdateItem) indexList(live).getAdapter().getItem(1);
		// With a blank statsId, the tap only raises a toast and the pager stays on the index.
		match.statsId = " ";
		indexList(live).performItemClick(null, 1, 1);
		assertEquals("Error: There are no stats available.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, live.pager.getCurrentItem());

		// Both ids are changed so that neither the stats request nor the commentary request finds
		// a match on the server.
		match.statsId = "9999";
		match.id = 9999;
		indexList(live).performItemClick(null, 1, 1);
		View statsError = live.getMatchStatsFragment().rootView.findViewById(R.id.error_contacting_server);
		View textError = live.getTextFragment().rootView.findViewById(R.id.error_contacting_server);
		TestForum.waitUntil(() -> statsError.getVisibility() == View.VISIBLE && textError.getVisibility() == View.VISIBLE);
		// The stats content stays hidden while its error panel shows.
		assertEquals(View.GONE, live.getMatchStatsFragment().outerWrapper.getVisibility());
	}

	static PopupMenu overflow(LiveUpdatesIndexFragment index) {
		// The overflow button sits in the index fragment's top bar; ShadowPopupMenu then hands
		// back the popup that the click opened.
		index.topNavBar.findViewById(R.id.overflow).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	/** Large screens: every entry of the index's overflow does its work; the index offers no new thread. */
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheIndexOverflowOffersWhatWorksThere() {
		// Setting both fields before the screen opens makes the overflow draw as for a logged-in
		// user, with that user's name in its first entry.
		AdManager.getInstance().pendingRemoval = true;
		AdManager.getInstance().sku = "alice";
		LiveUpdatesActivity live = openFromDrawer();
		LiveUpdatesIndexFragment index = live.getLiveFragment();
		PopupMenu popup = overflow(index);
		Menu menu = popup.getMenu();
		String titles = "";
		for (int i = 0; i < menu.size(); i++)
			titles += menu.getItem(i).getTitle() + "|";
		assertEquals("Log out [alice]|Jump to page...|Increase text size|Decrease text size|", titles);

		// The resource default is the starting size: entry 3 raises the stored preference to
		// default plus 0.5, and entry 4 brings it back to the default.
		float size = ForumUtils.getFloatResource(live, R.string.live_updates_index_text_size_default);
		CreateEditPostActivityTest.tap(popup, 3);
		// The 0f fallback cannot equal a size read from the resource, so an unset preference fails
		// this check.
		assertEquals(size + 0.5f, ForumUtils.getFloatPreference(live, "LiveUpdatesIndexTextSize", 0f), 0f);
		CreateEditPostActivityTest.tap(popup, 4);
		assertEquals(size, ForumUtils.getFloatPreference(live, "LiveUpdatesIndexTextSize", 0f), 0f);
		CreateEditPostActivityTest.tap(popup, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(live.getSupportFragmentManager().findFragmentByTag(""));
		// Entry 6 ends the session and clears pendingRemoval; the overflow built next starts with
		// the login entry, and entry 5 starts LoginActivity.
		CreateEditPostActivityTest.tap(popup, 6);
		assertFalse(AdManager.getInstance().pendingRemoval);

		popup = overflow(index);
		assertEquals(live.getString(R.string.action_login), popup.getMenu().getItem(0).getTitle());
		CreateEditPostActivityTest.tap(popup, 5);
		assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}
}
