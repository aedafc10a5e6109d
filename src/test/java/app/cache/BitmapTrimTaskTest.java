/*
 * Fills the disk cache with old files and the memory cache with sized entries, then checks which
 * entries each trim removes. The disk test goes through the app, while the memory test runs
 * BitmapTrimTask's two steps by hand.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import forumserver.ForumServer;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.PostsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapTrimTaskTest {

	/** Job 38: an image downloaded into a disk cache of 5 MB or more trims it below 4 MB, least recently used first, equal times included. */
	@Test
	public void aDownloadTrimsTheDiskCache() throws Exception {
		MainActivity activity = TestForum.startMain();
		File cache = activity.getCacheDir();
		long now = System.currentTimeMillis();
		// Six files of 1,000,000 bytes, 6 MB in all. Each has a marker whose modified time stands
		// for its last access: old1 to old3 are two hours back and old4 to old6 one hour back, so
		// each group ties.
		for (int i = 1; i <= 6; i++) {
			try (RandomAccessFile file = new RandomAccessFile(new File(cache, "old" + i), "rw")) {
				file.setLength(1_000_000);
			}
			File marker = new File(cache, "old" + i + ".DAFCNET_LAST_ACCESSED");
			marker.createNewFile();
			marker.setLastModified(now - (i <= 3 ? 2 : 1) * 3600_000L);
		}

		PostsFragment posts = TestForum.openThread(activity, 2, "Harbour Town v Mill Rovers");
		ListView list = posts.getListView();
		list.setSelection(3);
		File image = new File(cache, URLEncoder.encode(ForumServer.BASE + "/images/small.png", "UTF-8"));
		// Dropping old1 to old3 leaves 3,000,000 bytes plus the image, which is under 4,000,000.
		// Dropping only two would leave 4,000,000 plus the image, so the whole tied group must go
		// and old4 stays.
		TestForum.waitUntil(() -> image.exists() && !new File(cache, "old3").exists());
		assertFalse(new File(cache, "old1.DAFCNET_LAST_ACCESSED").exists());
		assertTrue(new File(cache, "old4").exists());
		assertTrue(image.exists());
		assertTrue(ForumUtils.cacheSize(activity) < 4_000_000);
	}

	/** The memory cache sheds its smallest images, equal sizes included, until it is under 80% of its limit. */
	@Test
	public void theMemoryCacheDropsTheSmallestImagesFirst() {
		BitmapCache bitmaps = BitmapCache.getInstance(TestForum.startMain());
		long quarter = BitmapTrimTask.TARGET_SIZE / 4;
		// image1 and image3 are one byte smaller than the rest. Removing only one of them leaves
		// four quarters plus 7 bytes, which is above TARGET_SIZE because the quarter is rounded
		// down.
		long[] sizes = {quarter + 2, quarter + 1, quarter + 2, quarter + 1, quarter + 2};
		for (int i = 0; i < sizes.length; i++) {
			CachedImage image = new CachedImage();
			image.cacheBytes = sizes[i];
			image.sizeBytes = sizes[i];
			bitmaps.bitmapsByUrl.put("image" + i, image);
			bitmaps.totalBytes += sizes[i];
		}
		bitmaps.dirty = true;
		BitmapTrimTask trim = new BitmapTrimTask();
		trim.entries = new HashMap(bitmaps.bitmapsByUrl);
		trim.removedKeys = new ArrayList();
		trim.context = bitmaps.context;
		trim.listener = new ResetCallback(0, bitmaps);
		// Both steps run directly on the test thread, so the results can be checked without
		// waiting.
		trim.onPostExecute(trim.doInBackground(new Object[0]));

		// five quarters less the two smallest leave three, under the target
		assertEquals(3, bitmaps.bitmapsByUrl.size());
		assertFalse(bitmaps.bitmapsByUrl.containsKey("image1"));
		assertFalse(bitmaps.bitmapsByUrl.containsKey("image3"));
		assertEquals(sizes[0] + sizes[2] + sizes[4], bitmaps.totalBytes);
		assertFalse(bitmaps.dirty);
	}
}
