/*
 * Drives paging of the thread and post lists through every control: the menu arrows, the jump
 * dialog, the bottom nav bar, a synthetic two-finger swipe and the back key. It also checks the
 * page count and the error panel. Each step waits for the page load before reading the header,
 * page number or row count. swipe and event build the raw MotionEvents a real two-finger swipe
 * would send.
 */
package app.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.cache.ForumUtils;
import app.page.PageItem;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.PostsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PagedListFragmentTest {

	/** Job 11: the action bar's arrows and the jump dialog page through a forum's threads. */
	@Test
	public void pagesThroughAForumsThreads() {
		MainActivity activity = TestForum.startMain();
		ThreadListFragment threads = TestForum.openForum(activity, 1);
		// The header shows 2 pages, and page 2 is expected to hold total - 25 rows, so a page
		// holds 25 threads.
		int total = ((PageItem) threads.items).getTotalCount();
		assertEquals("General (page 1 of 2)", threads.headerView.getText().toString());
		assertFalse(activity.getMenu().findItem(R.id.action_nav_prev).isEnabled());
		assertTrue(activity.getMenu().findItem(R.id.action_nav_next).isEnabled());

		shadowOf(activity).clickMenuItem(R.id.action_nav_next);
		TestForum.waitForPage(threads);
		assertEquals("General (page 2 of 2)", threads.headerView.getText().toString());
		assertEquals(total - 25, TestForum.rows(threads.getListView()).size());
		assertFalse(activity.getMenu().findItem(R.id.action_nav_next).isEnabled());

		shadowOf(activity).clickMenuItem(R.id.action_nav_prev);
		TestForum.waitForPage(threads);
		assertEquals(25, TestForum.rows(threads.getListView()).size());

		shadowOf(activity).clickMenuItem(R.id.action_JumpToPage);
		// The dialog is only shown once the main looper runs; item 1 is the second entry, page 2.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		TestForum.waitForPage(threads);
		assertEquals(2, threads.pageNumber);
		// The first thread of page 2 is number 26, after the 25 threads of page 1.
		assertEquals(26, threads.topItemNumber);
	}

	/** Job 11: a thread's posts page by the action bar, the nav bar under the list, a two-finger swipe and the back key. */
	@Test
	public void pagesThroughAThreadsPosts() {
		MainActivity activity = TestForum.startMain();
		// With this setting, back goes to the previous page before it leaves the thread.
		ForumUtils.putStringPreference(activity, "PostsBackButtonBehaviour", activity.getString(R.string.previous_page));
		PostsFragment posts = TestForum.openThread(activity, 1, "Season review");
		int last = posts.totalPages;
		assertEquals(1, posts.pageNumber);
		assertEquals("PAGE 1 OF " + last, posts.headerView.getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_nav_last);
		TestForum.waitForPage(posts);
		assertEquals(last, posts.pageNumber);
		// Posts page by 20: for example, 45 posts over 3 pages leave 45 - 40 = 5 rows on the last
		// page.
		assertEquals(((PageItem) posts.items).getTotalCount() - 20 * (last - 1), TestForum.rows(posts.getListView()).size());
		shadowOf(activity).clickMenuItem(R.id.action_nav_first);
		TestForum.waitForPage(posts);
		assertEquals(1, posts.pageNumber);

		posts.bottomNavBar.findViewById(R.id.next_page).performClick();
		TestForum.waitForPage(posts);
		assertEquals(2, posts.pageNumber);
		posts.bottomNavBar.findViewById(R.id.previous_page).performClick();
		TestForum.waitForPage(posts);
		assertEquals(1, posts.pageNumber);

		// A share of -0.6 moves the fingers' mid-point left by 0.3 of the width, past the quarter
		// the layout needs, so the next page loads.
		swipe(posts.getView().findViewById(R.id.posts), -0.6f);
		TestForum.waitForPage(posts);
		assertEquals(2, posts.pageNumber);

		activity.getOnBackPressedDispatcher().onBackPressed();
		TestForum.waitForPage(posts);
		assertEquals(1, posts.pageNumber);
		// On page 1, back leaves the thread and the pager shows item 1.
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertEquals(1, activity._viewPager.getCurrentItem());
	}

	/** The page count covers a last page that is full or part full ("Referee watch" is closed at 3 posts). */
	@Test
	public void countsThePagesOfAThread() {
		for (int perPage = 1; perPage <= 3; perPage++) {
			// commit writes synchronously, so the activity started next reads the new page size.
			RuntimeEnvironment.getApplication().getSharedPreferences("net.prinotix", 0).edit().putInt("PostsPerPage", perPage).commit();
			MainActivity activity = TestForum.startMain();
			PostsFragment posts = TestForum.openThread(activity, 2, "Referee watch");
			// 3 posts make 3, 2 and 1 pages at 1, 2 and 3 per page; at 2 per page, the half-full
			// last page still counts.
			assertEquals(new int[] {3, 2, 1}[perPage - 1], posts.totalPages);
		}
	}

	/** A page that can't be loaded (here on pull-to-refresh) shows the error panel; Retry loads it. */
	@Test
	public void aFailedPageShowsTheErrorAndRetryLoadsIt() {
		MainActivity activity = TestForum.startMain();
		ThreadListFragment threads = TestForum.openForum(activity, 3);
		View error = threads.getView().findViewById(R.id.error_contacting_server);
		TestForum.offline(() -> {
			TestForum.pullToRefresh(threads.getView().findViewById(R.id.swipeRefresh));
			TestForum.waitUntil(() -> error.getVisibility() == View.VISIBLE);
		});
		assertEquals(activity.getString(R.string.error_contacting_server),
				((TextView) threads.getView().findViewById(R.id.error_contacting_server_message)).getText().toString());
		// The thread list is hidden but keeps its space (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, threads.getListView().getVisibility());

		threads.getView().findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitForPage(threads);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals("Transfers (page 1 of 1)", threads.headerView.getText().toString());
	}

	/** A two-finger swipe across the view by the given share of its width (negative: to the left). */
	static void swipe(View view, float share) {
		long time = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float from = view.getWidth() / 2f;
		// Both fingers move by share times half the width, and since they share an x, the
		// mid-point moves the same distance.
		float to = from + share * view.getWidth() / 2f;
		view.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, from, y, 1));
		// The pointer index in the action marks finger 1 as the one going down; the event carries
		// both fingers.
		view.dispatchTouchEvent(event(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, y, 2));
		view.dispatchTouchEvent(event(time, MotionEvent.ACTION_MOVE, to, y, 2));
		// Finger 1 lifts while both are still counted, which is when the layout measures the
		// swipe.
		view.dispatchTouchEvent(event(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, y, 2));
		view.dispatchTouchEvent(event(time, MotionEvent.ACTION_UP, to, y, 1));
	}

	private static MotionEvent event(long time, int action, float x, float y, int fingers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x;
			// The second finger sits 40 px below the first in every event, so the mid-point's y
			// never changes and the vertical travel is 0.
			coords[i].y = y + 40 * i;
		}
		// Meta and button state are zero, precision is 1, and device, edge flags, source and flags
		// are 0.
		return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
