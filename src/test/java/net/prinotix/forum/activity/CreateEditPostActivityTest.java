package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.model.AdManager;
import net.prinotix.forum.fragment.PostsFragment;
import app.forum.fragment.ThreadListFragment;
import app.model.ThreadItem;
import app.model.DatedRecord;
import app.model.TimedEntry;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateEditPostActivityTest {

	ActivityController<MainActivity> mainController;
	MainActivity main;

	@Before
	public void loggedInAsAlice() {
		TestForum.startServer();
		logIn("alice", "alicepw");
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
	}

	static void logIn(String user, String password) {
		AdManager.instance = null;
		AdManager session = AdManager.getInstance();
		session.sku = user;
		session.password = password;
		session.pendingRemoval = true;
	}

	/** Taps the forum's row in the forum list, which opens its threads. */
	void openForum(int forumId) {
		TestForum.waitUntil(() -> main.getForumsFragment().forums != null);
		ListView list = main.getForumsFragment().getListView();
		for (int row = 0; row < main.getForumsFragment().forums.size(); row++) {
			if (((TimedEntry) main.getForumsFragment().forums.get(row)).type == forumId) {
				list.performItemClick(null, row + 1, row + 1);
				return;
			}
		}
		throw new AssertionError("no forum " + forumId);
	}

	/** Opens the forum, then taps the thread's row, and waits for its posts. */
	PostsFragment openThread(int forumId, int threadId) {
		openForum(forumId);
		ThreadListFragment threads = main.getThreadsFragment();
		TestForum.waitUntil(() -> threads.items != null && !threads.items.items.isEmpty());
		for (int row = 0; row < threads.items.items.size(); row++) {
			if (((DatedRecord) threads.items.items.get(row)).kind == threadId) {
				threads.getListView().performItemClick(null, row + 1, row + 1);
				PostsFragment posts = main.getPostsFragment();
				TestForum.waitUntil(() -> posts.items != null && posts.threadId == threadId && posts.getListView().getLastVisiblePosition() > 0);
				return posts;
			}
		}
		throw new AssertionError("no thread " + threadId);
	}

	/** Taps the post's actions button and returns the popup it opens. */
	static PopupMenu postPopup(PostsFragment posts, int postId) {
		ListView list = posts.getListView();
		for (int index = 0; index < posts.items.children.size(); index++) {
			if (posts.items.children.get(index).kind == postId) {
				list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).findViewById(R.id.post_actions).performClick();
				return ShadowPopupMenu.getLatestPopupMenu();
			}
		}
		throw new AssertionError("no post " + postId);
	}

	static void tap(PopupMenu popup, int itemId) {
		assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId)));
	}

	/** Hands the finished editor's result back to the main screen, and waits for the posts to show the text there. */
	ThreadItem resultShows(CreateEditPostActivity editor, String text) {
		PostsFragment posts = main.getPostsFragment();
		posts.items = null;
		shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		TestForum.waitUntil(() -> posts.items != null && listShows(posts.getListView(), text));
		ThreadItem shown = posts.items.children.get(posts.scrollItemIndex);
		assertEquals(shadowOf(editor).getResultIntent().getIntExtra("CreatedOrEditedPostId", 0), shown.kind);
		return shown;
	}

	/** Follows the editor that the last tap started, and waits for its form (after the login check). */
	ActivityController<CreateEditPostActivity> editorStarted() {
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CreateEditPostActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<CreateEditPostActivity> editor = Robolectric.buildActivity(CreateEditPostActivity.class, started).setup();
		TestForum.waitUntil(() -> editor.get().findViewById(R.id.PostingMessageFormWrapper).getVisibility() == View.GONE);
		return editor;
	}

	/** Taps Submit, then Yes in the confirm dialog, and hands the editor's result back to the main screen. */
	static int submit(CreateEditPostActivity editor) {
		editor.findViewById(R.id.submit_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestForum.waitUntil(editor::isFinishing);
		return shadowOf(editor).getResultCode();
	}

	/** Job 14: a new thread from the threads page's menu, left as a draft, resumed and sent; the list shows it. */
	@Test
	public void startsANewThreadFromItsDraft() {
		openForum(3);
		shadowOf(main).clickMenuItem(R.id.action_new_thread);
		ActivityController<CreateEditPostActivity> controller = editorStarted();
		CreateEditPostActivity editor = controller.get();
		assertEquals("alice", editor.sessionLabel.getText().toString());
		editor.subject.setText("Who comes in this summer?");
		editor.body.setText("A new keeper, I hope.");
		editor.onBackPressed();
		controller.pause().stop().destroy();

		mainController.pause().resume();
		main.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getMenu().findItem(R.id.action_edit_draft_thread).isVisible());
		shadowOf(main).clickMenuItem(R.id.action_edit_draft_thread);
		editor = editorStarted().get();
		assertEquals("Who comes in this summer?", editor.subject.getText().toString());
		assertEquals("A new keeper, I hope.", editor.body.getText().toString());

		assertEquals(2, submit(editor));
		shadowOf(main).receiveResult(editor.getIntent(), 2, shadowOf(editor).getResultIntent());
		assertEquals(main.getString(R.string.new_thread_created), ShadowToast.getTextOfLatestToast());
		TestForum.waitUntil(() -> listShows(main.getThreadsFragment().getListView(), "Who comes in this summer?"));
		assertFalse(CreateEditPostActivity.hasDraft(main, 3, 0));
	}

	/** Job 16: a reply from the posts page's menu; the thread's last page shows it, scrolled to. */
	@Test
	public void repliesInAThread() {
		openThread(3, 302);
		shadowOf(main).clickMenuItem(R.id.action_new_post);
		CreateEditPostActivity editor = editorStarted().get();
		assertTrue(editor.subject.getText().toString().startsWith(main.getString(R.string.re) + " "));
		editor.body.setText("Agreed, he should stay.");
		assertEquals(1, submit(editor));
		assertEquals("alice", resultShows(editor, "Agreed, he should stay.").code);
		assertEquals(main.getString(R.string.new_post_created), ShadowToast.getTextOfLatestToast());
	}

	/** Job 17: "Edit post" is offered on one's own post only; the edit is saved and shown, scrolled to. */
	@Test
	public void editsOnesOwnPost() {
		PostsFragment posts = openThread(3, 301);
		assertNull(postPopup(posts, 3002).getMenu().findItem(7));
		tap(postPopup(posts, 3001), 7);
		CreateEditPostActivity editor = editorStarted().get();
		assertEquals("Rumour has it we are after a new keeper.", editor.body.getText().toString());
		editor.body.setText("Rumour has it we are after a new keeper and a left back.");
		assertEquals(3, submit(editor));
		assertEquals(3001, resultShows(editor, "and a left back.").kind);
		assertEquals(main.getString(R.string.post_edited_lowercase), ShadowToast.getTextOfLatestToast());
	}

	/** Whether a row of the list shows the text. */
	static boolean listShows(ListView list, String text) {
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			if (shows(list.getAdapter().getView(row, null, list), text))
				return true;
		}
		return false;
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup) {
			for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
				if (shows(((ViewGroup) view).getChildAt(child), text))
					return true;
			}
		}
		return false;
	}
}
