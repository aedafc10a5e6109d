/*
 * Gives the Robolectric tests one way to start the server and MainActivity, open forums and
 * threads, and wait for pages loaded in the background. waitUntil is the core: it alternates
 * advancing the main looper with short real sleeps until a condition holds. The open helpers tap a
 * row and then wait through waitForPage. rows and text turn list rows into strings the tests match
 * against, and offline and pullToRefresh drive the network and refresh paths.
 */
package net.prinotix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.cache.BitmapCache;
import app.cache.BookmarkCache;
import app.forum.fragment.PagedListFragment;
import app.forum.fragment.ThreadListFragment;
import forumserver.ForumServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.fragment.PostsFragment;
import org.robolectric.Robolectric;

/** What the app's tests share: the forum server stand-in, and waiting for the app's background loads. */
public final class TestForum {

	private TestForum() {
	}

	/** Starts the forum server stand-in on 127.0.0.1:8765, once per JVM. */
	public static void startServer() {
		try {
			// Any failure to start becomes an AssertionError, so the test fails at this point with
			// the cause attached.
			ForumServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Lets the app's background threads run and the main looper (with its clock) move on until the
	 * condition holds; fails after ten seconds of real time.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is ten seconds of real time from now, counted in nanoseconds.
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			// Each pass moves the looper's clock 100 ms and runs what is due, then sleeps 20 ms of
			// real time so background threads can post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return;
			if (System.nanoTime() > end)
				throw new AssertionError("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Starts the server and MainActivity as the launcher does in a new process (no bookmarks or
	 * images cached from an earlier test), and waits until the forum list shows.
	 */
	public static MainActivity startMain() {
		startServer();
		// Clearing the singletons makes each start behave like a new process, so bookmarks or
		// images from an earlier test do not leak in.
		BookmarkCache.instance = null;
		BitmapCache.instance = null;
		// setup runs the activity through create, start and resume; the wait below needs both the
		// loaded forums and the visible list.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		waitUntil(() -> activity.getForumsFragment().forums != null
				&& activity.getForumsFragment().getListView().getVisibility() == View.VISIBLE);
		return activity;
	}

	/** Taps the forum list's row (1 is the first forum) and waits for the forum's threads. */
	public static ThreadListFragment openForum(MainActivity activity, int row) {
		// The row is a list position with the header included, so 1 is the first forum.
		shadowOf(activity.getForumsFragment().getListView()).performItemClick(row);
		ThreadListFragment threads = activity.getThreadsFragment();
		waitForPage(threads);
		return threads;
	}

	/** Opens the forum at the forum list's row, taps its thread with the title, and waits for the posts. */
	public static PostsFragment openThread(MainActivity activity, int forumRow, String title) {
		ThreadListFragment threads = openForum(activity, forumRow);
		List<String> rows = rows(threads.getListView());
		// The title must be followed by a space, since row texts are joined with spaces. get
		// throws if no row matches, and the + 1 below skips the header.
		int row = rows.indexOf(rows.stream().filter(text -> text.startsWith(title + " ")).findFirst().get());
		shadowOf(threads.getListView()).performItemClick(row + 1);
		PostsFragment posts = activity.getPostsFragment();
		waitForPage(posts);
		return posts;
	}

	/** Waits until a paged list has shown its page: the items are there and the loading message is gone. */
	public static void waitForPage(PagedListFragment<?> list) {
		waitUntil(() -> list.items != null && list.getListView().getVisibility() == View.VISIBLE
				&& list.getView().findViewById(net.prinotix.forum.R.id.loading_message).getVisibility() == View.GONE);
	}

	/** The texts each row of the list shows, as its adapter draws it (header and footer rows left out). */
	public static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwrapping drops the header and footer rows, so index 0 is the first item row.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(text(adapter.getView(i, null, list)).replaceAll("\\s+", " ").trim());
		return rows;
	}

	/** The texts of the visible TextViews in the view, joined by spaces. */
	public static String text(View view) {
		// Invisible and gone views give nothing, whole subtrees included; a view that is neither a
		// TextView nor a ViewGroup also gives nothing.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	/** Pulls the list down to refresh: what SwipeRefreshLayout does once the pull is long enough. */
	public static void pullToRefresh(SwipeRefreshLayout swipe) {
		try {
			// Reads SwipeRefreshLayout's private listener field and calls it directly; if the
			// field is renamed or absent, this fails as an AssertionError.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the steps while no connection can be made, as when the device is offline. */
	public static void offline(Runnable steps) {
		ProxySelector online = ProxySelector.getDefault();
		// The replacement sends every connection that asks the default ProxySelector through an
		// HTTP proxy that cannot be reached, and ignores the failure reports.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// nothing listens on port 1
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step does not leave the whole JVM offline for
			// later tests.
			ProxySelector.setDefault(online);
		}
	}
}
