/*
 * Drives MainActivity through TestForum to check the threads page: opening a forum, the new-post
 * counts and bold titles that reading a thread clears, the half-step text size menu items, and
 * mark-all-read. Each test starts a fresh activity with TestForum.startMain, opens a forum by its
 * row, and reads rows back as the adapter draws them. The list has a header row, so indexes from
 * TestForum.rows are one less than the positions clicked or drawn, and the helpers at the end add
 * that one back.
 */
package app.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;
import app.cache.BookmarkCache;
import app.cache.ForumUtils;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThreadListFragmentTest {

	/** Job 9: tapping a forum shows its threads on the threads page. */
	@Test
	public void tappingAForumShowsItsThreads() {
		MainActivity activity = TestForum.startMain();
		// Row 2 is the second forum, since position 0 of the forum list is its header.
		ThreadListFragment threads = TestForum.openForum(activity, 2);
		assertEquals(1, activity._viewPager.getCurrentItem());
		assertEquals("Match Talk (page 1 of 1)", threads.headerView.getText().toString());
		List<String> rows = TestForum.rows(threads.getListView());
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.startsWith("Referee watch carol ")));
	}

	/** Job 10: each thread shows its replies, views and new posts; a thread read no longer counts new posts. */
	@Test
	public void threadsShowNewPostsUntilTheyAreRead() {
		MainActivity activity = TestForum.startMain();
		ThreadListFragment threads = TestForum.openForum(activity, 3);
		List<String> rows = TestForum.rows(threads.getListView());
		// The index is into the rows without the header, so clicking the row and drawing its title
		// later both add one.
		int loans = rows.indexOf(rows.stream().filter(row -> row.startsWith("Loan deals")).findFirst().get());
		assertTrue(rows.get(loans), rows.get(loans).matches("Loan deals bob .* \\d+ replies \\d+ views \\d+ new"));
		assertTrue(isBold(threads, loans));

		// loans + 1 turns the header-free index into the list position.
		shadowOf(threads.getListView()).performItemClick(loans + 1);
		TestForum.waitForPage(activity.getPostsFragment());
		activity.getOnBackPressedDispatcher().onBackPressed();
		assertEquals(1, activity._viewPager.getCurrentItem());
		// Reading the row again draws a new view, so it shows the state after the thread was read
		// and not an older view.
		String read = TestForum.rows(threads.getListView()).get(loans);
		assertFalse(read, read.contains(" new"));
		assertFalse(isBold(threads, loans));
	}

	/** Job 12: the forum and thread lists' text grows and shrinks in steps of a half, within its limits. */
	@Test
	public void textSizeChangesInSteps() {
		MainActivity activity = TestForum.startMain();
		ListView forums = activity.getForumsFragment().getListView();
		// Position 1 of the full adapter is the first forum. The test expects the forum size at
		// 16, so one step up gives 16.5 and the title scales by 16.5 / 16.
		float forumSize = ((TextView) forums.getAdapter().getView(1, null, forums).findViewById(R.id.forum_title)).getTextSize();
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(forumSize * 16.5 / 16, ((TextView) forums.getAdapter().getView(1, null, forums).findViewById(R.id.forum_title)).getTextSize(), 0.01);

		ThreadListFragment threads = TestForum.openForum(activity, 1);
		// The threads size is read after the forum size went up, and the checks expect it still at
		// 16 here. Two steps give 17 and the title scales by 17 / 16; one step down gives 16.5.
		float size = titleSize(threads);
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(17f, ForumUtils.getThreadsTextSize(activity), 0);
		assertEquals(size * 17 / 16, titleSize(threads), 0.01);
		shadowOf(activity).clickMenuItem(R.id.action_decrease_text_size);
		assertEquals(size * 16.5 / 16, titleSize(threads), 0.01);

		// Set just under the limit: 29.75 + 0.5 would be 30.25, and the assert shows the step
		// stops at 30.
		ForumUtils.putFloatPreference(activity, "ThreadsTextSize", 29.75f);
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(30f, ForumUtils.getThreadsTextSize(activity), 0);
	}

	/** Job 13: marking all threads read clears every new-post count, and the marks are kept. */
	@Test
	public void markAllReadClearsTheNewPosts() {
		MainActivity activity = TestForum.startMain();
		ThreadListFragment threads = TestForum.openForum(activity, 1);
		assertTrue(TestForum.rows(threads.getListView()).get(0).endsWith(" new"));
		shadowOf(activity).clickMenuItem(R.id.action_mark_all_read);
		assertEquals(activity.getString(R.string.finished_marking_read), ShadowToast.getTextOfLatestToast());
		// Dropping the cached BookmarkCache makes the redraw load the read marks again, so the
		// rows prove the marks outlived the cache.
		BookmarkCache.instance = null;
		activity.redrawThreadsFragment();
		for (String row : TestForum.rows(threads.getListView()))
			assertFalse(row, row.contains(" new"));
	}

	/**
	 * Draws a fresh view for the row, at the header-free index plus one, so its title shows the
	 * current typeface and size.
	 */
	private static TextView title(ThreadListFragment threads, int row) {
		ListView list = threads.getListView();
		return list.getAdapter().getView(row + 1, null, list).findViewById(R.id.thread_title);
	}

	private static boolean isBold(ThreadListFragment threads, int row) {
		// Masks the style with Typeface.BOLD, so bold italic also counts as bold.
		return (title(threads, row).getTypeface().getStyle() & Typeface.BOLD) != 0;
	}

	private static float titleSize(ThreadListFragment threads) {
		return title(threads, 0).getTextSize();
	}
}
