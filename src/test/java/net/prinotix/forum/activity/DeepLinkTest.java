/*
 * Checks how MainActivity handles an ACTION_VIEW Intent carrying a forum web link, given at launch
 * or delivered later through newIntent. Each test builds the activity with such an Intent and
 * waits through TestForum until the threads or posts fragment has its items, then checks which
 * pager page is current and what was loaded. A list.php link with a numeric f shows page 1 with
 * that forum's threads, a read.php link shows page 2 with the thread's posts; any other page name,
 * scheme or a non-numeric f leaves page 0 and forumIdToLoadAsap at -1.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.forum.fragment.ThreadListFragment;
import app.model.DatedRecord;
import app.model.SectionGroup;
import java.util.ArrayList;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.fragment.PostsFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A web link to a forum or a thread opens it (job 4). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Before
	public void setUp() {
		// Started before every test so the linked forums and threads can load.
		TestForum.startServer();
	}

	static Intent link(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * Collects each thread's kind from the fragment's items, cast to SectionGroup holding
	 * DatedRecords, to check that a given thread id was loaded.
	 */
	static List<Integer> threadIds(ThreadListFragment threads) {
		List<Integer> ids = new ArrayList<>();
		for (Object thread : ((SectionGroup) threads.items).items)
			ids.add(((DatedRecord) thread).kind);
		return ids;
	}

	@Test
	public void aThreadLinkOpensTheThreadAndALaterForumLinkOpensTheForum() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				link("http://127.0.0.1:8765/forum/read.php?f=1&i=101")).setup();
		MainActivity activity = controller.get();
		PostsFragment posts = activity.getPostsFragment();
		// Waits for the posts to load before the page and thread id are checked.
		TestForum.waitUntil(() -> posts.items != null);
		assertEquals(2, activity._viewPager.getCurrentItem());
		assertEquals(101, posts.threadId);
		// The action bar's view count asks about the linked thread
		shadowOf(activity).clickMenuItem(R.id.action_show_thread_view_count);
		TextView count = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.thread_view_count_message);
		TestForum.waitUntil(() -> count.getVisibility() == View.VISIBLE);

		// A second link while the app runs in the background
		controller.pause().stop().newIntent(link("http://127.0.0.1:8765/forum/list.php?f=2")).restart().resume();
		ThreadListFragment threads = activity.getThreadsFragment();
		TestForum.waitUntil(() -> threads.forumId == 2 && threads.items != null);
		assertEquals(1, activity._viewPager.getCurrentItem());
		assertTrue(threadIds(threads).contains(201));
	}

	@Test
	public void onlyListAndReadLinksWithNumbersOpenAndOthersStartOnTheForums() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				link("http://127.0.0.1:8765/forum/list.php?f=3")).setup().get();
		ThreadListFragment threads = activity.getThreadsFragment();
		TestForum.waitUntil(() -> threads.items != null);
		assertEquals(1, activity._viewPager.getCurrentItem());
		assertTrue(threadIds(threads).contains(301));

		// An index.php page, an https link and a non-numeric f each fall back to the first page
		// with no forum queued.
		for (String other : new String[] { "http://127.0.0.1:8765/forum/index.php?f=3", "https://127.0.0.1:8765/forum/list.php?f=3",
				"http://127.0.0.1:8765/forum/list.php?f=General" }) {
			activity = Robolectric.buildActivity(MainActivity.class, link(other)).setup().get();
			assertEquals(-1, activity.forumIdToLoadAsap);
			assertEquals(0, activity._viewPager.getCurrentItem());
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenAColdStartedLinkShowsTheThreadsAndThePostsBesideThem() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				link("http://127.0.0.1:8765/forum/list.php?f=1")).setup().get();
		ThreadListFragment threads = activity.getThreadsFragment();
		TestForum.waitUntil(() -> threads.items != null);
		assertTrue(threadIds(threads).contains(101));

		activity = Robolectric.buildActivity(MainActivity.class,
				link("http://127.0.0.1:8765/forum/read.php?f=1&i=101")).setup().get();
		ThreadListFragment linkedThreads = activity.getThreadsFragment();
		PostsFragment posts = activity.getPostsFragment();
		TestForum.waitUntil(() -> linkedThreads.items != null && posts.items != null);
		assertTrue(threadIds(linkedThreads).contains(101));
		assertEquals(101, posts.threadId);
		assertTrue(posts.getView().isShown());
	}
}
