/*
 * Tests of a post's content and the actions on a post or its thread, all in one thread served by
 * the local test server. They cover sharing, the view count dialog, the profile dialog and its
 * search, retrying after a failed offline load, selecting and copying text, images by network type
 * and setting, formatting spans and links, and abuse reports. The helpers reach into the posts
 * list: row skips the thread header, while body and image take the first and second child of a
 * post's body. postMenu taps a post's action button and takes Robolectric's latest popup, and pick
 * fires that popup's listener with a menu item id. wifi fakes the network type and must run before
 * startMain.
 */
package net.prinotix.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.cache.BitmapCache;
import app.cache.CachedImage;
import app.cache.ForumUtils;
import app.model.AdManager;
import app.widget.BadgeImageView;
import app.widget.ThreadLinkSpan;
import app.widget.UrlSpan;
import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.activity.MainActivity;
import net.prinotix.forum.activity.SearchActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A post's content and the actions on a post or its thread, in thread 201 of forum 2 ("Match Talk"). */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

	@After
	public void logOut() {
		// Clears the login that some tests fake through AdManager's fields.
		AdManager.instance = null;
	}

	/** Job 20: the thread's link and a post's text without its BBCode go to the share chooser. */
	@Test
	public void sharesTheThreadAndAPost() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// The thread's share text is its read URL, built from the forum id 2 and thread id 201.
		shadowOf(activity).clickMenuItem(R.id.action_share_thread);
		assertEquals(activity.getString(R.string.repository_base_url) + "/forum/read.php?f=2&i=201&t=201",
				sharedText(activity));
		// Menu item 13 shares the post; the shared text has its BBCode markup removed.
		pick(postMenu(posts, 0), 13);
		assertEquals("Match day! Kick-off at three, don't be late. Red shirts and big voices please. "
				+ "Preview: the match preview", sharedText(activity));
	}

	/** Job 21: the view count dialog shows the server's count, which each read of the thread raises. */
	@Test
	public void showsTheThreadsViewCount() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// Each read of the thread raises the server's count, so refreshing the page adds exactly
		// one.
		int views = viewCount(activity);
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		TestForum.waitForPage(posts);
		assertEquals(views + 1, viewCount(activity));
	}

	/** Job 22: a post's menu shows its poster's profile; the profile's search button opens the search for their posts. */
	@Test
	public void showsAPostersProfileAndSearchesTheirPosts() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// Menu item 12 opens the profile dialog for the poster of the second post.
		pick(postMenu(posts, 1), 12);
		AlertDialog profile = ShadowAlertDialog.getLatestAlertDialog();
		// The profile table stays hidden until the profile has loaded from the server.
		TestForum.waitUntil(() -> profile.findViewById(R.id.user_profile_table).getVisibility() == View.VISIBLE);
		assertEquals("alice Alice Archer alice@example.org http://alice.example.org",
				text(profile, R.id.user_name, R.id.real_name, R.id.email_address, R.id.home_page));
		// The negative button starts SearchActivity, passing the poster's name as the "Originator"
		// extra.
		profile.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("alice", intent.getStringExtra("Originator"));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		TestForum.waitUntil(() -> search.getSearchFormFragment() != null && search.getSearchFormFragment().getView() != null);
		View form = search.getSearchFormFragment().getView();
		assertEquals("alice", ((TextView) form.findViewById(R.id.search_text)).getText().toString());
		assertTrue(((CheckBox) form.findViewById(R.id.search_originator)).isChecked());
		// The search form is set to search by poster and not by post body.
		assertFalse(((CheckBox) form.findViewById(R.id.search_body)).isChecked());
	}

	/** The profile and view count dialogs: a failed load offers a retry; empty profile fields hide their rows. */
	@Test
	public void aDialogsFailedLoadIsRetried() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// Both the tap and the wait happen while offline, so the dialog's first load fails and
		// shows the error view.
		TestForum.offline(() -> {
			row(posts, 4).findViewById(R.id.post_originator).performClick();
			waitForError(ShadowAlertDialog.getLatestAlertDialog());
		});
		AlertDialog profile = ShadowAlertDialog.getLatestAlertDialog();
		// The retry runs online, so this time the load succeeds.
		profile.findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitUntil(() -> profile.findViewById(R.id.user_profile_table).getVisibility() == View.VISIBLE);
		// This profile has no real name and no home page, so those rows are hidden and add nothing
		// to the joined text.
		assertEquals("carol carol@example.org", text(profile, R.id.user_name, R.id.real_name, R.id.email_address, R.id.home_page));
		profile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TestForum.offline(() -> {
			shadowOf(activity).clickMenuItem(R.id.action_show_thread_view_count);
			waitForError(ShadowAlertDialog.getLatestAlertDialog());
		});
		AlertDialog views = ShadowAlertDialog.getLatestAlertDialog();
		views.findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitUntil(() -> views.findViewById(R.id.thread_view_count_message).getVisibility() == View.VISIBLE);
		// A successful retry hides the error view again.
		assertEquals(View.GONE, views.findViewById(R.id.error_contacting_server).getVisibility());
	}

	/** Job 23: "Select text" makes a post's text selectable; "Copy with originator" copies "poster, date~#~selection". */
	@Test
	public void selectsAndCopiesPostText() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// Menu item 9 makes the body selectable, and item 10 further down turns that off again.
		pick(postMenu(posts, 0), 9);
		TextView body = body(posts, 0);
		assertTrue(body.isTextSelectable());
		// Characters 0 to 10 are "Match day!", the part that follows the separator in the copied
		// text.
		Selection.setSelection((Spannable) body.getText(), 0, 10);
		body.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.copy_with_originator));
		String date = ((TextView) row(posts, 0).findViewById(R.id.post_date)).getText().toString();
		// The copied text joins the poster's name, the row's date text and the selection.
		assertEquals("bob, " + date + "~#~Match day!", clipboard());

		pick(postMenu(posts, 0), 10);
		assertFalse(body.isTextSelectable());
	}

	/** Copy takes the selection whichever way it was made, and adds no originator. */
	@Test
	public void copiesABackwardSelection() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		pick(postMenu(posts, 0), 9);
		TextView body = body(posts, 0);
		// The anchor sits after the focus, and the copy still takes characters 11 to 22.
		Selection.setSelection((Spannable) body.getText(), 22, 11);
		ActionMode.Callback actions = body.getCustomSelectionActionModeCallback();
		// A selection that changes prepares the menu again; it keeps one "Copy with originator".
		ActionMode mode = activity.getWindow().getDecorView().startActionMode(actions);
		// Invalidating prepares the menu again, as a selection change would, and the menu must
		// still hold a single item.
		mode.invalidate();
		assertEquals(1, mode.getMenu().size());
		// Copy reports the click as handled, while an item the callback does not handle, such as
		// select all, returns false.
		assertTrue(actions.onActionItemClicked(null, new RoboMenuItem(android.R.id.copy)));
		assertEquals("Kick-off at", clipboard());
		assertFalse(actions.onActionItemClicked(null, new RoboMenuItem(android.R.id.selectAll)));
	}

	/**
	 * Job 24: post images come from the server into the image cache, on Wi-Fi whole whatever their size;
	 * a tap on a linked one opens its link; a long press saves, opens or shares one.
	 */
	@Test
	public void showsSavesOpensAndSharesAPostsImage() throws Exception {
		wifi(true);
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		BadgeImageView small = image(posts, 2);
		BadgeImageView large = image(posts, 3);
		TestForum.waitUntil(() -> shown(small) != null && shown(large) != null);
		// The small image is drawn at its own width of 64 pixels.
		assertEquals(64, shown(small).getWidth());
		// 1600 pixels wide and past PostImageMaxSize (250 KB), shown at most PostImageMaxDisplaySize (400) wide
		assertEquals(400, shown(large).getWidth());
		String url = activity.getString(R.string.repository_base_url) + "/images/small.png";
		// The cache file is named by the URL-encoded image URL, and its length equals the bytes
		// that were served.
		assertEquals(161, new File(activity.getCacheDir(), URLEncoder.encode(url, "UTF-8")).length());
		// The small image is linked, so a tap opens its link target, the large image's URL.
		small.performClick();
		assertEquals(url.replace("small", "large"), shadowOf(activity).getNextStartedActivity().getDataString());

		// Long-press options: 0 downloads into the public Downloads folder, 1 opens the image URL,
		// and 2 shares it.
		imageOption(small, 0);
		assertEquals("Starting download of small.png", ShadowToast.getTextOfLatestToast());
		TestForum.waitUntil(() -> activity.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		assertEquals(161, new File(downloads, "small.png").length());
		imageOption(small, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		imageOption(small, 2);
		assertEquals(url, sharedText(activity));

		// a new PostImageMaxDisplaySize empties the image cache, and its running size with it
		ForumUtils.putIntPreference(200, activity, "PostImageMaxDisplaySize");
		// onResume applies the new setting, so the large image is drawn again at most 200 pixels
		// wide.
		posts.onResume();
		TestForum.waitUntil(() -> shown(image(posts, 3)) != null && shown(image(posts, 3)).getWidth() == 200);
		BitmapCache cache = BitmapCache.getInstance(activity);
		// Adds up the bytes recorded by every cached entry; the running total must equal this sum
		// after the cache has been emptied and refilled.
		long size = 0;
		for (Object image : cache.bitmapsByUrl.values())
			size += ((CachedImage) image).cacheBytes;
		assertEquals(size, cache.totalBytes);
	}

	/** PostImagesEnabled off: posts show a stand-in picture until "Show images for post" fetches theirs. */
	@Test
	public void showsAPostsImagesWhenAskedWhileImagesAreOff() {
		wifi(true);
		MainActivity activity = TestForum.startMain();
		ForumUtils.putBooleanPreference(activity, "PostImagesEnabled", false);
		PostsFragment posts = openMatchThread(activity);
		BadgeImageView off = image(posts, 2);
		assertNull(off.url);
		pick(postMenu(posts, 2), 1);
		// Menu item 1 replaces the post's image view with one fetched from the server, so the wait
		// is for a different view that has a bitmap.
		TestForum.waitUntil(() -> image(posts, 2) != off && shown(image(posts, 2)) != null);
		assertEquals(64, shown(image(posts, 2)).getWidth());
		assertNull(image(posts, 3).url);
	}

	/** PostImageMaxSize: off Wi-Fi an image past it is held back (a stand-in picture) until the post's menu asks for it. */
	@Test
	public void holdsLargeImagesBackOffWifi() {
		wifi(false);
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		BadgeImageView small = image(posts, 2);
		BadgeImageView large = image(posts, 3);
		TestForum.waitUntil(() -> shown(small) != null && shown(large) != null);
		assertEquals(64, shown(small).getWidth());
		assertEquals(48, shown(large).getWidth());
		// Item 3 appears only in the menu of a post with a held-back image, so the small image's
		// post lacks it.
		assertNull(postMenu(posts, 2).getMenu().findItem(3));
		pick(postMenu(posts, 3), 3);
		TestForum.waitUntil(() -> image(posts, 3) != large && shown(image(posts, 3)) != null);
		// Once asked for, the large image loads and is capped at 400 pixels wide.
		assertEquals(400, shown(image(posts, 3)).getWidth());
	}

	/** Job 25: underline, colour and size show as spans; a thread link opens the thread in the app, another link the browser. */
	@Test
	public void showsFormattingAndOpensLinks() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		TextView first = body(posts, 0);
		Spanned text = (Spanned) first.getText();
		assertEquals("don't be late", spanned(text, UnderlineSpan.class));
		assertEquals("Red", spanned(text, ForegroundColorSpan.class));
		// The colour is opaque red in ARGB form.
		assertEquals(0xFFFF0000, span(text, ForegroundColorSpan.class).getForegroundColor());
		assertEquals("big", spanned(text, AbsoluteSizeSpan.class));
		assertEquals(30, span(text, AbsoluteSizeSpan.class).getSize());

		// Clicking the UrlSpan opens an outside link in the browser through an ACTION_VIEW Intent.
		span(text, UrlSpan.class).onClick(first);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/preview", browser.getDataString());

		TextView second = body(posts, 1);
		// A thread link loads thread 101 inside the same fragment, so no screen is started.
		span((Spanned) second.getText(), ThreadLinkSpan.class).onClick(second);
		TestForum.waitUntil(() -> posts.threadId == 101);
		TestForum.waitForPage(posts);
		assertTrue(TestForum.rows(posts.getListView()).get(0).startsWith("Season review alice "));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Job 26: "Report abuse" opens the server's report page for the post, naming the reporter or "not logged in". */
	@Test
	public void reportsAPost() {
		MainActivity activity = TestForum.startMain();
		PostsFragment posts = openMatchThread(activity);
		// The a parameter carries the reporter's name, URL-encoded.
		String page = activity.getString(R.string.repository_base_url) + "/forum/report.php?f=2&i=2002&t=201&c=1&a=";
		pick(postMenu(posts, 1), 5);
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, report.getAction());
		// When nobody is logged in, the reporter reads "not logged in", with each space encoded as
		// %20.
		assertEquals(page + "not%20logged%20in", report.getDataString());

		AdManager.getInstance().pendingRemoval = true;
		AdManager.getInstance().sku = "bob";
		pick(postMenu(posts, 1), 5);
		assertEquals(page + "bob", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static PostsFragment openMatchThread(MainActivity activity) {
		return TestForum.openThread(activity, 2, "Harbour Town v Mill Rovers");
	}

	private static View row(PostsFragment posts, int post) {
		ListView list = posts.getListView();
		// Position 0 is the thread's header row, so post n sits at position n + 1.
		return list.getAdapter().getView(post + 1, null, list);
	}

	private static TextView body(PostsFragment posts, int post) {
		return (TextView) ((ViewGroup) row(posts, post).findViewById(R.id.post_body)).getChildAt(0);
	}

	/** The image after the text of the post's body. */
	private static BadgeImageView image(PostsFragment posts, int post) {
		return (BadgeImageView) ((ViewGroup) row(posts, post).findViewById(R.id.post_body)).getChildAt(1);
	}

	private static Bitmap shown(BadgeImageView image) {
		// Returns null while the image view has no drawable yet, which the wait conditions rely
		// on.
		return image.image.getDrawable() == null ? null : ((BitmapDrawable) image.image.getDrawable()).getBitmap();
	}

	private static PopupMenu postMenu(PostsFragment posts, int post) {
		row(posts, post).findViewById(R.id.post_actions).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	private static void pick(PopupMenu menu, int item) {
		// A missing item fails here, rather than with a null passed to the listener.
		assertNotNull(menu.getMenu().findItem(item));
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
	}

	/** Long-presses the image and taps the option at the index in the image's options dialog. */
	private static void imageOption(BadgeImageView image, int option) {
		assertTrue(image.performLongClick());
		// The options dialog is shown through the looper, so the looper is drained before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	/** The text that the share chooser started last carries. */
	private static String sharedText(MainActivity activity) {
		// Sharing starts a chooser that wraps an ACTION_SEND Intent; the text lives in the wrapped
		// Intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static int viewCount(MainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.action_show_thread_view_count);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView message = dialog.findViewById(R.id.thread_view_count_message);
		TestForum.waitUntil(() -> message.getVisibility() == View.VISIBLE);
		// The whole message must match, or the assertion shows the text that was actually
		// received.
		Matcher count = Pattern.compile("This thread has been viewed (\\d+) times\\.").matcher(message.getText());
		assertTrue(message.getText().toString(), count.matches());
		// The dialog is closed so that the next call opens a fresh one.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Integer.parseInt(count.group(1));
	}

	private static void waitForError(AlertDialog dialog) {
		TestForum.waitUntil(() -> dialog.findViewById(R.id.error_contacting_server).getVisibility() == View.VISIBLE);
	}

	/** The visible texts of the dialog's views, joined by spaces. */
	private static String text(AlertDialog dialog, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids)
			text.append(dialog.findViewById(id).isShown() ? TestForum.text(dialog.findViewById(id)) : "");
		return text.toString().trim();
	}

	private static String clipboard() {
		ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
		// Reads the first item of the current clip, where the copy actions put their text.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Puts the device on Wi-Fi or on a mobile network. */
	private static void wifi(boolean wifi) {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
		// The fake capabilities are attached to the currently active network, which the app asks
		// about.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
	}

	private static <T> T span(Spanned text, Class<T> type) {
		// Takes the first span of the type; it throws if the text holds none.
		return text.getSpans(0, text.length(), type)[0];
	}

	private static String spanned(Spanned text, Class<?> type) {
		Object span = span(text, type);
		// Returns the characters that the span covers, from its start up to its end.
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}
}
