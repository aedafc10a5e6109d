/*
 * Checks that bookmarks are trimmed by age once the count limit is reached, and that a copy of the
 * cache reads the same stored bookmarks.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import app.model.Range;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkCacheTest {

	/** Job 38: the bookmark that reaches 350 trims the bookmarks to the 300 newest, bookmarks of one time included. */
	@Test
	public void readingAThreadTrimsTheOldestBookmarks() throws Exception {
		MainActivity activity = TestForum.startMain();
		File bookmarks = activity.getDir("ThreadBookmarks", 0);
		long now = System.currentTimeMillis();
		for (int i = 0; i < 349; i++) {
			File bookmark = new File(bookmarks, String.valueOf(10000 + i));
			try (FileOutputStream out = new FileOutputStream(bookmark)) {
				out.write("1,1".getBytes());
			}
			// Seven age groups of 50, one minute apart: files 10000 to 10049 are seven minutes old
			// and files 10300 to 10348 one minute old.
			bookmark.setLastModified(now - (7 - i / 50) * 60000L);
		}

		TestForum.openThread(activity, 3, "Loan deals");
		// Opening the thread saves bookmark 302, the 350th. The 50 oldest, exactly one tied group,
		// go and 300 stay.
		TestForum.waitUntil(() -> bookmarks.list().length == 300);
		assertEquals(300, BookmarkCache.getInstance(activity).count);
		assertTrue(new File(bookmarks, "302").exists());
		assertFalse(new File(bookmarks, "10049").exists());
		assertTrue(new File(bookmarks, "10050").exists());
	}

	/** A copy of the bookmark cache reads the bookmarks of the cache it was made from. */
	@Test
	public void aCopyReadsTheBookmarksOfItsCache() {
		// Clearing the shared instance keeps this test from using one made by another test.
		BookmarkCache.instance = null;
		BookmarkCache cache = BookmarkCache.getInstance(RuntimeEnvironment.getApplication());
		cache.save(77, new Range(5, 2));
		assertEquals(5, cache.copy().load(77).start);
	}
}
