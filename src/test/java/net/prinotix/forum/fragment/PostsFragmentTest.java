/*
 * Robolectric tests that start MainActivity through TestForum helpers, open a thread's
 * PostsFragment and check what it shows and stores: formatted post bodies, signatures and cards,
 * the bookmark cache, the text-size setting, where a thread opens, and moving between threads.
 * Each test or helper starts a fresh activity, so preferences and bookmarks saved beforehand are
 * read on that open. Any action that reloads posts (refresh, paging, next or previous thread) is
 * followed by TestForum.waitForPage or waitUntil before the list is read. The private helpers at
 * the end turn a post index into its adapter row, its body TextView and the text under a given
 * span type.
 */
package net.prinotix.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.cache.BookmarkCache;
import app.cache.ForumUtils;
import app.model.Range;
import app.model.TitledSection;
import app.widget.QuoteSpan;
import app.widget.ThreadLinkSpan;
import app.widget.UrlSpan;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostsFragmentTest {

	/** Job 15: a thread's posts show their BBCode as formatted text, with signatures and cards; the thread is bookmarked as read. */
	@Test
	public void readsAThreadsPostsAsFormattedText() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = TestForum.openThread(activity, 2, "Harbour Town v Mill Rovers");
		// On a phone the posts are the pager's third page (index 2); on a large screen the same
		// open leaves the pager at index 1.
		assertEquals(2, activity._viewPager.getCurrentItem());
		ListView list = posts.getListView();
		int count = ((TitledSection) posts.items).postCount;
		// The listed rows must match the thread's whole post count taken from the fragment's
		// TitledSection.
		assertEquals(count, TestForum.rows(list).size());
		assertTrue(TestForum.rows(list).get(0).startsWith("Harbour Town v Mill Rovers bob "));

		Spanned first = (Spanned) body(list, 0).getText();
		assertTrue(first.toString().startsWith("Match day! Kick-off at three"));
		// getSpans(0, 1) looks only at spans covering the first character, so the bold span must
		// begin at the very start of the body.
		StyleSpan bold = first.getSpans(0, 1, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("Match day!", first.subSequence(first.getSpanStart(bold), first.getSpanEnd(bold)).toString());
		// spanned returns the text the span covers, so this checks the link's visible label, not
		// where it points.
		assertEquals("the match preview", spanned(first, UrlSpan.class));
		Spanned second = (Spanned) body(list, 1).getText();
		assertEquals("Red shirts and big voices please.", spanned(second, QuoteSpan.class).trim());
		assertEquals("Season review", spanned(second, ThreadLinkSpan.class));
		// Row of the second post; row() builds it afresh from the adapter, so it reflects the
		// settings at the time of the call.
		View quoted = row(list, 1);
		assertEquals("Harbour Town till I die", TestForum.text(quoted.findViewById(R.id.post_signature)).trim());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.post_card).getVisibility());
		// Reading the thread saves a bookmark for thread 201 whose length covers every post.
		assertEquals(count, BookmarkCache.getInstance(activity).load(201).length);

		// Changing the preference alone redraws nothing; the refresh below reloads the page, and
		// the signature view must then be GONE rather than just empty.
		ForumUtils.putBooleanPreference(activity, "PostSignaturesEnabled", false);
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		TestForum.waitForPage(posts);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.post_signature).getVisibility());
	}

	/** Job 12: the posts' text grows by a half; a second change waits until the first has been drawn. */
	@Test
	public void postTextSizeChangesOneStepAtATime() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = TestForum.openThread(activity, 3, "Summer signings");
		// Size in pixels before any change, used as the base for the final check.
		float size = body(posts.getListView(), 0).getTextSize();
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(activity.getString(R.string.increasing_text_size), ShadowToast.getTextOfLatestToast());
		// A second press while the first change is still pending is refused with its own toast, so
		// the size grows by one step only.
		shadowOf(activity).clickMenuItem(R.id.action_increase_text_size);
		assertEquals(activity.getString(R.string.text_size_change_in_progress), ShadowToast.getTextOfLatestToast());
		// The flag stays set until the first change has been drawn, so waiting on it puts the
		// checks after the redraw.
		TestForum.waitUntil(() -> !posts.textSizeChangeInProgress);
		assertEquals(16.5f, ForumUtils.getPostTextSizeSetting(activity), 0);
		// The drawn size scales by 16.5 / 16: for example 32 px becomes 33 px.
		assertEquals(size * 16.5 / 16, body(posts.getListView(), 0).getTextSize(), 0.01);
	}

	/** ThreadOpenBehaviour: a thread opens at its first or last post, at its bookmark or at its first new post. */
	@Test
	public void opensAThreadWhereTheSettingSays() {
		// Read up to post 24, last seen with post 5 at the top; 20 posts a page
		PostsFragment posts = openSeasonReview(R.string.first_post);
		int count = ((TitledSection) posts.items).postCount;
		assertOpenAt(posts, 1, 0);
		// Last post: with 20 posts a page the page is the count divided by 20, rounded up, and the
		// index is (count - 1) mod 20; for example 45 posts give page 3 and index 4.
		assertOpenAt(openSeasonReview(R.string.last_post), (count + 19) / 20, (count - 1) % 20);
		// Bookmark: the saved top post is 5, which is page 1, index 4.
		assertOpenAt(openSeasonReview(R.string.bookmark), 1, 4);
		// Start of new: with posts up to 24 read, the first new post is 25, which is page 2, index
		// 4.
		assertOpenAt(openSeasonReview(R.string.start_of_new), 2, 4);
	}

	/**
	 * Saves the bookmark before opening because the open position is worked out from it together
	 * with the ThreadOpenBehaviour preference.
	 */
	private static PostsFragment openSeasonReview(int behaviour) {
		MainActivity activity = TestForum.startMain();
		ForumUtils.putStringPreference(activity, "ThreadOpenBehaviour", activity.getString(behaviour));
		// 101 is the thread id of Season review, the same id the bookmark test reads back.
		BookmarkCache.getInstance(activity).save(101, new Range(5, 24));
		return TestForum.openThread(activity, 1, "Season review");
	}

	/**
	 * page counts from 1 and index from 0 within the page. The second check makes topItemNumber
	 * the first post number of the page: page 2 gives 20 * 1 + 1 = 21.
	 */
	private static void assertOpenAt(PostsFragment posts, int page, int index) {
		assertEquals(page, posts.pageNumber);
		assertEquals(posts.topItemNumber + index, 20 * (page - 1) + index + 1);
		ListView list = posts.getListView();
		// List position is index + 1, the same offset row() uses, because adapter position 0 is
		// not a post; the message shows the visible range when the check fails.
		assertTrue(list.getFirstVisiblePosition() + " " + list.getLastVisiblePosition(),
				list.getFirstVisiblePosition() <= index + 1 && index + 1 <= list.getLastVisiblePosition());
	}

	/** The bookmark keeps the furthest post read: paging back to the start does not unread the thread. */
	@Test
	public void theBookmarkKeepsTheFurthestPostRead() {
		MainActivity activity = TestForum.startMain();
		ForumUtils.putStringPreference(activity, "ThreadOpenBehaviour", activity.getString(R.string.first_post));
		PostsFragment posts = TestForum.openThread(activity, 1, "Season review");
		BookmarkCache bookmarks = BookmarkCache.getInstance(activity);
		// Opening at the first post has saved no read range yet, so its length is 0.
		assertEquals(0, bookmarks.load(101).length);
		shadowOf(activity).clickMenuItem(R.id.action_nav_last);
		TestForum.waitForPage(posts);
		// After the last page the saved length covers every post.
		assertEquals(((TitledSection) posts.items).postCount, bookmarks.load(101).length);
		shadowOf(activity).clickMenuItem(R.id.action_nav_first);
		TestForum.waitForPage(posts);
		// Paging back moves the range's start to post 1 but leaves its length at the full count,
		// so the thread stays read.
		assertEquals(1, bookmarks.load(101).start);
		assertEquals(((TitledSection) posts.items).postCount, bookmarks.load(101).length);
	}

	/** Job 11: under the last page, the previous and next thread buttons open the threads beside this one in the list. */
	@Test
	public void movesToThePreviousAndNextThread() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = TestForum.openThread(activity, 2, "Harbour Town v Mill Rovers");
		// The closed-thread label has no parent here and gets one after moving to thread 202, so
		// it is attached only for that thread.
		assertNull(posts.closedThreadLabel.getParent());
		// The click loads the next thread into the same fragment; the test then reads threadId
		// from it.
		posts.prevNextButtonsView.findViewById(R.id.next_thread).performClick();
		TestForum.waitForPage(posts);
		assertEquals(202, posts.threadId);
		assertTrue(TestForum.rows(posts.getListView()).get(0).startsWith("Referee watch carol "));
		assertNotNull(posts.closedThreadLabel.getParent());

		posts.prevNextButtonsView.findViewById(R.id.prev_thread).performClick();
		TestForum.waitForPage(posts);
		assertEquals(201, posts.threadId);
	}

	/** Jobs 9, 11, 15 on a large screen: the posts show beside the threads, and the nav bar's overflow menu moves to the next thread. */
	@Test
	@Config(qualifiers = "large-land")
	public void readsBesideTheThreadsOnALargeScreen() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = TestForum.openThread(activity, 2, "Harbour Town v Mill Rovers");
		assertEquals(1, activity._viewPager.getCurrentItem());
		assertTrue(posts.getView().isShown());
		// The top nav bar must be the first child of the posts container.
		assertEquals(posts.topNavBar, ((ViewGroup) posts.getView().findViewById(R.id.posts)).getChildAt(0));

		posts.topNavBar.findViewById(R.id.overflow).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with menu item id 9; the assert below expects this
		// to move to thread 202.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(9));
		TestForum.waitForPage(posts);
		assertEquals(202, posts.threadId);
	}

	private static View row(ListView list, int post) {
		// Position post + 1 because position 0 holds a row above the first post; passing null as
		// convertView builds a new view on each call.
		return list.getAdapter().getView(post + 1, null, list);
	}

	private static TextView body(ListView list, int post) {
		// The first child of the post_body container is the TextView that holds the formatted
		// post.
		return (TextView) ((ViewGroup) row(list, post).findViewById(R.id.post_body)).getChildAt(0);
	}

	private static String spanned(Spanned text, Class<?> type) {
		// Takes the first span of the type anywhere in the text; with none, indexing the empty
		// array throws ArrayIndexOutOfBoundsException.
		Object span = text.getSpans(0, text.length(), type)[0];
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}
}
