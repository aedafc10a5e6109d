/*
 * Runs the forum list against the test server. It reads the rows shown, posts replies through the
 * API to change one forum's count, and checks that the menu refresh, pull-to-refresh and the Retry
 * button each reload the list.
 */
package app.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.network.ForumApiClient;
import forumserver.ForumServer;
import java.util.Hashtable;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumListFragmentTest {

	/** Job 8: the forum list shows each forum with its post count and latest date; refresh and pull-to-refresh load it again. */
	@Test
	public void showsTheForumsAndLoadsThemAgainOnRefresh() throws Exception {
		MainActivity activity = TestForum.startMain();
		ForumListFragment forums = activity.getForumsFragment();
		List<String> rows = TestForum.rows(forums.getListView());
		assertEquals(3, rows.size());
		// The pattern is a three-letter day, the day of the month, a three-letter month and hh:mm;
		// the row itself is the failure message.
		assertTrue(rows.get(0), rows.get(0).matches("General Posts: \\d+ Latest: \\w{3} \\d+ \\w{3} \\d\\d:\\d\\d"));
		assertTrue(rows.get(1).startsWith("Match Talk Posts: "));
		// The third row's count is the baseline, and each reply raises it by one.
		int transfers = posts(rows.get(2));

		reply();
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		TestForum.waitUntil(() -> forums.forums != null && posts(TestForum.rows(forums.getListView()).get(2)) == transfers + 1);

		reply();
		TestForum.pullToRefresh(forums.getView().findViewById(R.id.swipeRefresh));
		TestForum.waitUntil(() -> forums.forums != null && posts(TestForum.rows(forums.getListView()).get(2)) == transfers + 2);
		assertEquals(View.VISIBLE, forums.getListView().getVisibility());
	}

	/** A forum list that can't be loaded shows the error panel; Retry loads it. */
	@Test
	public void aFailedLoadShowsTheErrorAndRetryLoadsTheList() {
		MainActivity activity = TestForum.startMain();
		ForumListFragment forums = activity.getForumsFragment();
		View error = forums.getView().findViewById(R.id.error_contacting_server);
		// Only the refresh inside this block runs offline; the Retry below runs outside it.
		TestForum.offline(() -> {
			shadowOf(activity).clickMenuItem(R.id.action_refresh);
			TestForum.waitUntil(() -> error.getVisibility() == View.VISIBLE);
		});
		// While the error shows, both the loading message and the list are gone.
		assertEquals(View.GONE, forums.getView().findViewById(R.id.loading_message).getVisibility());
		assertEquals(View.GONE, forums.getListView().getVisibility());

		forums.getView().findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitUntil(() -> forums.getListView().getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(3, TestForum.rows(forums.getListView()).size());
	}

	private static int posts(String row) {
		// The greedy leading .* makes the number the one after the last "Posts: ", so "Transfers
		// Posts: 17 Latest: ..." gives 17.
		return Integer.parseInt(row.replaceAll(".*Posts: (\\d+).*", "$1"));
	}

	/** bob replies in the Transfers forum's thread 302. */
	private static void reply() throws Exception {
		// Each call adds one post to thread 302 in forum 3 under the test user's login; only a
		// reply containing success is accepted.
		Hashtable<String, String> fields = new Hashtable<>();
		fields.put("username", "bob");
		fields.put("password", "bobpw");
		fields.put("f", "3");
		fields.put("t", "302");
		fields.put("subject", "");
		fields.put("body", "Still no news.");
		assertTrue(ForumApiClient.postForm(ForumServer.BASE + "/api/post", fields, null).contains("success"));
	}
}
