/*
 * Drives the post editor end to end under Robolectric: each test starts the main screen logged in,
 * opens a forum or thread through TestForum, follows the Intent that a menu or popup tap starts
 * into a real CreateEditPostActivity, fills or reads its fields and submits. The helpers chain in
 * a fixed order: openThread and postPopup reach a post, tap fires a popup item, editorStarted
 * builds the editor from main's next started Intent, submit confirms and waits for it to finish,
 * and resultShows feeds its result back to main. AdManager.instance is shared static state, reset
 * before and after every test so no session leaks between tests.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.cache.ForumUtils;
import app.model.AdManager;
import app.model.ThreadItem;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.fragment.PostsFragment;
import org.junit.After;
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

	/**
	 * Main screen started fresh for each test; every editor Intent is read from it, and editor
	 * results are handed back to it.
	 */
	MainActivity main;

	/**
	 * The session is set before the main screen starts, so it is already in place when startMain
	 * runs.
	 */
	@Before
	public void loggedInAsAlice() {
		logIn("alice", "alicepw");
		main = TestForum.startMain();
	}

	@After
	public void loggedOut() {
		// Clears the shared singleton so the next test's getInstance builds a new object rather
		// than reusing this test's session.
		AdManager.instance = null;
	}

	/**
	 * Nulling instance first makes getInstance return a new object, so fields set by an earlier
	 * login are not carried over; showsWhyTheEditorCannotPost calls this again mid-test to switch
	 * users.
	 */
	static void logIn(String user, String password) {
		AdManager.instance = null;
		AdManager session = AdManager.getInstance();
		session.sku = user;
		session.password = password;
		session.pendingRemoval = true;
	}

	/** Opens the thread of forum 3 ("Transfers"), and waits until its posts are laid out, as "New post" needs. */
	PostsFragment openThread(String title) {
		PostsFragment posts = TestForum.openThread(main, 3, title);
		// Waits until more than one row is visible, that is row 0 plus at least one more.
		TestForum.waitUntil(() -> posts.getListView().getLastVisiblePosition() > 0);
		return posts;
	}

	/** Taps the post's actions button and returns the popup it opens. */
	static PopupMenu postPopup(PostsFragment posts, int postId) {
		ListView list = posts.getListView();
		// Matches the post by its kind field, then maps the item index to a list position by
		// adding the header count, since adapter positions include header rows; with one header,
		// item 2 is position 3.
		for (int index = 0; index < posts.items.children.size(); index++) {
			if (posts.items.children.get(index).kind == postId) {
				// Builds a fresh row from the adapter instead of looking up an on-screen child, so
				// the post need not be scrolled into view.
				list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).findViewById(R.id.post_actions).performClick();
				return ShadowPopupMenu.getLatestPopupMenu();
			}
		}
		// Reached only when no item's kind equals postId.
		throw new AssertionError("no post " + postId);
	}

	static void tap(PopupMenu popup, int itemId) {
		// Calls the popup's listener directly with the menu item and asserts that it reports the
		// click as handled.
		assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId)));
	}

	/** Hands the finished editor's result back to the main screen, and waits for the posts to show the text there. */
	ThreadItem resultShows(CreateEditPostActivity editor, String text) {
		PostsFragment posts = main.getPostsFragment();
		// Delivers the editor's result code and Intent to main as if the editor had been started
		// for a result; the next line waits for main's posts to show the text.
		shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		TestForum.waitUntil(() -> String.join(" ", TestForum.rows(posts.getListView())).contains(text));
		// The item at scrollItemIndex is where the list was scrolled; matching its kind to the
		// CreatedOrEditedPostId extra proves the list scrolled to the sent post, not merely that
		// the text appears somewhere.
		ThreadItem shown = posts.items.children.get(posts.scrollItemIndex);
		assertEquals(shadowOf(editor).getResultIntent().getIntExtra("CreatedOrEditedPostId", 0), shown.kind);
		return shown;
	}

	/** Follows the editor that the last tap started, and waits for its form (after the login check). */
	ActivityController<CreateEditPostActivity> editorStarted() {
		// Takes the next Intent main started and not yet taken, so each call must follow exactly
		// one editor launch.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CreateEditPostActivity.class.getName(), started.getComponent().getClassName());
		// setup() runs the editor through create, start, resume and visible, giving a fully shown
		// activity.
		ActivityController<CreateEditPostActivity> editor = Robolectric.buildActivity(CreateEditPostActivity.class, started).setup();
		// Waits for the wrapper view to be hidden before the tests use the form fields.
		TestForum.waitUntil(() -> editor.get().findViewById(R.id.PostingMessageFormWrapper).getVisibility() == View.GONE);
		return editor;
	}

	/** Taps Yes in the dialog on top. */
	static void tapYes() {
		// Idles the main looper first so a dialog shown by a posted task exists before
		// getLatestDialog reads it, and again after the click so its handlers have run.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the dialog on top shows the text. */
	static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// False when no dialog was ever shown or the latest one is no longer showing, so it also
		// detects a confirm dialog that has closed.
		return dialog != null && dialog.isShowing() && TestForum.text(dialog.getWindow().getDecorView()).contains(text);
	}

	/** Taps Submit, then Yes in the confirm dialog, and waits for the editor to send the post and close. */
	static int submit(CreateEditPostActivity editor) {
		editor.findViewById(R.id.submit_button).performClick();
		tapYes();
		// Returns only once the editor is finishing; in these tests the code read is 2 for a new
		// thread, 1 for a reply and 3 for an edit.
		TestForum.waitUntil(editor::isFinishing);
		return shadowOf(editor).getResultCode();
	}

	/** Job 14: a new thread from the threads page's menu, left as a draft, resumed and sent; the list shows it. */
	@Test
	public void startsANewThreadFromItsDraft() {
		TestForum.openForum(main, 3);
		shadowOf(main).clickMenuItem(R.id.action_new_thread);
		ActivityController<CreateEditPostActivity> controller = editorStarted();
		CreateEditPostActivity editor = controller.get();
		assertEquals("alice", editor.sessionLabel.getText().toString());
		editor.subject.setText("Who comes in this summer?");
		editor.body.setText("A new keeper, I hope.");
		// Backing out with text entered, then destroying the editor, leaves the subject and body
		// as a draft that the next editor restores.
		editor.onBackPressed();
		controller.pause().stop().destroy();

		// Rebuilds the options menu so the draft item's visibility is recomputed; the idle lets
		// that run before it is checked.
		main.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getMenu().findItem(R.id.action_edit_draft_thread).isVisible());
		shadowOf(main).clickMenuItem(R.id.action_edit_draft_thread);
		editor = editorStarted().get();
		assertEquals("Who comes in this summer?", editor.subject.getText().toString());
		assertEquals("A new keeper, I hope.", editor.body.getText().toString());

		assertEquals(2, submit(editor));
		// Delivered directly rather than through resultShows, whose scroll check reads the posts
		// page.
		shadowOf(main).receiveResult(editor.getIntent(), 2, shadowOf(editor).getResultIntent());
		assertEquals(main.getString(R.string.new_thread_created), ShadowToast.getTextOfLatestToast());
		TestForum.waitUntil(() -> TestForum.rows(main.getThreadsFragment().getListView()).stream().anyMatch(row -> row.startsWith("Who comes in this summer? ")));
		// No draft remains for forum 3 under id 0, the id the new-thread editor uses.
		assertFalse(CreateEditPostActivity.hasDraft(main, 3, 0));
	}

	/** Job 16: a reply from the posts page's menu; the thread's last page shows it, scrolled to. */
	@Test
	public void repliesInAThread() {
		openThread("Loan deals");
		shadowOf(main).clickMenuItem(R.id.action_new_post);
		CreateEditPostActivity editor = editorStarted().get();
		// A reply's subject is prefilled with the localized re string followed by a space.
		assertTrue(editor.subject.getText().toString().startsWith(main.getString(R.string.re) + " "));
		editor.body.setText("Agreed, he should stay.");
		assertEquals(1, submit(editor));
		// The shown item's code field equals the logged-in user, alice.
		assertEquals("alice", resultShows(editor, "Agreed, he should stay.").code);
		assertEquals(main.getString(R.string.new_post_created), ShadowToast.getTextOfLatestToast());
	}

	/** Job 17: "Edit post" is offered on one's own post only; the edit is saved and shown, scrolled to. */
	@Test
	public void editsOnesOwnPost() {
		PostsFragment posts = openThread("Summer signings");
		// Item 7 is absent from post 3002's popup and tapped on 3001's, where it opens an editor
		// prefilled with that post's body.
		assertNull(postPopup(posts, 3002).getMenu().findItem(7));
		tap(postPopup(posts, 3001), 7);
		CreateEditPostActivity editor = editorStarted().get();
		assertEquals("Rumour has it we are after a new keeper.", editor.body.getText().toString());
		editor.body.setText("Rumour has it we are after a new keeper and a left back.");
		assertEquals(3, submit(editor));
		assertEquals(3001, resultShows(editor, "and a left back.").kind);
		assertEquals(main.getString(R.string.post_edited_lowercase), ShadowToast.getTextOfLatestToast());
	}

	/** Job 18: a quick reply composed with the toolbar (bold, link, paste as quote), confirmed after a first Cancel. */
	@Test
	public void composesWithTheToolbarAndSubmits() {
		PostsFragment posts = openThread("Loan deals");
		// Item 4 on post 3011's popup opens an editor with an empty body.
		tap(postPopup(posts, 3011), 4);
		ActivityController<CreateEditPostActivity> controller = editorStarted();
		CreateEditPostActivity editor = controller.get();
		assertEquals("", editor.body.getText().toString());

		editor.findViewById(R.id.format_action).performClick();
		// Item 13 inserts a tag pair with the caret between, so the typed word lands inside it,
		// giving [b]Loans[/b] in the expected text.
		tap(ShadowPopupMenu.getLatestPopupMenu(), 13);
		editor.body.getText().insert(editor.body.getSelectionStart(), "Loans");
		// Moves the caret to the end so the link goes after the closing tag.
		editor.body.setSelection(editor.body.length());
		editor.findViewById(R.id.link_action).performClick();
		tap(ShadowPopupMenu.getLatestPopupMenu(), 16);
		editor.body.append("\n");
		editor.body.setSelection(editor.body.length());
		ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip holds a header and a body separated by ~#~; item 12 of the paste popup turns
		// that into a quote with the header in bold.
		clipboard.setPrimaryClip(ClipData.newPlainText("post", "bob, today~#~Out on loan."));
		// The pause and resume and the focus change come before the check that paste is enabled.
		controller.pause().resume();
		editor.onWindowFocusChanged(true);
		assertTrue(editor.findViewById(R.id.paste_action).isEnabled());
		editor.findViewById(R.id.paste_action).performClick();
		tap(ShadowPopupMenu.getLatestPopupMenu(), 12);
		assertEquals("[b]Loans[/b][url=http://]Click here[/url]\n[quote][b]bob, today[/b]\nOut on loan.[/quote]\n",
				editor.body.getText().toString());

		editor.findViewById(R.id.submit_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogShows(main.getString(R.string.sure_you_wish_to_submit_post)));
		assertFalse(editor.isFinishing());
		assertEquals(1, submit(editor));
		resultShows(editor, "Click here");
	}

	/** Job 19: preview, back to editing, preview again and submit from the preview. */
	@Test
	public void previewsThenEditsAndSubmitsFromThePreview() {
		openThread("Loan deals");
		shadowOf(main).clickMenuItem(R.id.action_new_post);
		ActivityController<CreateEditPostActivity> controller = editorStarted();
		CreateEditPostActivity editor = controller.get();
		editor.body.setText("[b]Seen[/b] in preview");

		// preview stops the editor, so returnTo must restart it before the editor is used again.
		PreviewPostActivity preview = preview(controller);
		// The [b] tags are rendered rather than shown, so the plain words appear without them.
		assertTrue(TestForum.text(preview.findViewById(R.id.post_body)).contains("Seen in preview"));
		assertEquals(editor.subject.getText().toString(), ((TextView) preview.findViewById(R.id.post_title)).getText().toString());
		preview.findViewById(R.id.edit_button).performClick();
		// Going back to edit neither finishes the editor nor opens the confirm dialog.
		returnTo(controller, preview);
		assertFalse(editor.isFinishing());
		assertFalse(dialogShows(main.getString(R.string.sure_you_wish_to_submit_post)));

		editor.body.append(", then sent");
		preview = preview(controller);
		preview.findViewById(R.id.submit_button).performClick();
		// Submitting from the preview returns to the editor, which then shows the same confirm
		// dialog that tapYes answers.
		returnTo(controller, preview);
		tapYes();
		TestForum.waitUntil(editor::isFinishing);
		assertEquals(1, shadowOf(editor).getResultCode());
		resultShows(editor, "Seen in preview, then sent");
	}

	/** The login check when the editor opens: banned, two red cards and a wrong password each get their message, no form and no retry. */
	@Test
	public void showsWhyTheEditorCannotPost() {
		// Each row holds a user, a password and the expected message; logIn replaces the session
		// before each editor opens.
		String[][] cases = {{"dave", "davepw", main.getString(R.string.cant_post_because_banned)},
				{"carol", "carolpw", main.getString(R.string.cant_post_because_red_card)},
				{"alice", "wrong", main.getString(R.string.problem_username_password)}};
		for (String[] each : cases) {
			logIn(each[0], each[1]);
			CreateEditPostActivity editor = newThreadEditor();
			// The form stays hidden, the error panel shows the message, and its retry button stays
			// hidden.
			assertEquals(View.GONE, editor.findViewById(R.id.post_form).getVisibility());
			assertEquals(View.VISIBLE, editor.findViewById(R.id.error_contacting_server).getVisibility());
			assertEquals(each[2], ((TextView) editor.findViewById(R.id.error_contacting_server_message)).getText().toString());
			assertEquals(View.GONE, editor.findViewById(R.id.error_contacting_server_retry_button).getVisibility());
		}
	}

	/** An empty subject or body is refused on its field, and Yes is refused once logged out (from the editor's drawer). */
	@Test
	public void refusesAnEmptyFieldAndAPostWhileLoggedOut() {
		CreateEditPostActivity editor = newThreadEditor();
		// With the subject empty, submit sets the required error on the subject field.
		editor.body.setText("Body only");
		editor.findViewById(R.id.submit_button).performClick();
		assertEquals(main.getString(R.string.error_field_required), editor.subject.getError().toString());
		editor.subject.setText("Subject only");
		// A body of only spaces is refused the same way as an empty one.
		editor.body.setText("  ");
		editor.findViewById(R.id.submit_button).performClick();
		assertEquals(main.getString(R.string.error_field_required), editor.body.getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// Neither refused submit opened the confirm dialog.
		assertFalse(dialogShows(main.getString(R.string.sure_you_wish_to_submit_post)));

		editor.body.setText("Now both");
		// Logs out through the editor's drawer with both fields valid, so the submit reaches the
		// Yes step.
		LoginActivityTest.tapDrawerRow(editor, R.string.action_logout);
		editor.findViewById(R.id.submit_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tapYes();
		assertTrue(dialogShows(main.getString(R.string.error_not_logged_in)));
		// The logged-out Yes leaves submitConfirmed false and the editor open.
		assertFalse(editor.submitConfirmed);
		assertFalse(editor.isFinishing());
	}

	/** A post the server refuses (a closed thread) gets the error dialog, and the form is usable again. */
	@Test
	public void reportsAPostTheServerRefuses() {
		// Opens the editor directly through ForumUtils for thread 202 of forum 2, without going
		// through a list.
		ForumUtils.openPostEditor(main, null, "Match Talk", 2, 202, false, "Closed", "", "");
		CreateEditPostActivity editor = editorStarted().get();
		editor.body.setText("Can we talk about this again?");
		editor.findViewById(R.id.submit_button).performClick();
		tapYes();
		TestForum.waitUntil(() -> dialogShows(main.getString(R.string.error_submitting_post)));
		// After the failure the body and submit button are enabled again, so the form can be sent
		// again.
		assertTrue(editor.body.isEnabled());
		assertTrue(editor.findViewById(R.id.submit_button).isEnabled());
		assertFalse(editor.isFinishing());
	}

	/**
	 * A quote reply left unsent is the draft of its thread only: offered and restored there, not in another thread or
	 * as a new thread; discarding it from the preview ends it.
	 */
	@Test
	public void keepsAQuoteReplyDraftForItsThreadUntilDiscarded() {
		PostsFragment posts = openThread("Loan deals");
		// Item 11 is absent before any draft exists; item 8 opens an editor whose body quotes post
		// 3011.
		assertNull(postPopup(posts, 3011).getMenu().findItem(11));
		tap(postPopup(posts, 3011), 8);
		ActivityController<CreateEditPostActivity> controller = editorStarted();
		String body = controller.get().body.getText().toString();
		assertTrue(body, body.startsWith("[quote][b]bob, "));
		assertTrue(body, body.endsWith("[/b]\nTwo of the youth players are going out on loan.[/quote]\n"));
		controller.get().body.append("Good for them.");
		controller.get().onBackPressed();
		controller.pause().stop().destroy();

		// hasDraft is false for id 301 and for id 0, so the draft belongs to neither.
		assertFalse(CreateEditPostActivity.hasDraft(main, 3, 301));
		assertFalse(CreateEditPostActivity.hasDraft(main, 3, 0));
		// Item 11 now appears and restores the body with the appended text.
		tap(postPopup(posts, 3011), 11);
		controller = editorStarted();
		assertEquals(body + "Good for them.", controller.get().body.getText().toString());

		PreviewPostActivity preview = preview(controller);
		// Discard returns to the editor, which asks for confirmation; Yes finishes it and no draft
		// remains for id 302.
		preview.findViewById(R.id.discard_button).performClick();
		returnTo(controller, preview);
		assertTrue(dialogShows(main.getString(R.string.sure_you_wish_to_discard_post)));
		tapYes();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop();
		assertFalse(CreateEditPostActivity.hasDraft(main, 3, 302));
	}

	/** Opens the editor for a new thread in forum 3 as the threads page does, and waits for the login check. */
	CreateEditPostActivity newThreadEditor() {
		// Thread id 0 and empty strings match the new-thread case checked by hasDraft with id 0.
		ForumUtils.openPostEditor(main, null, "Transfers", 3, 0, false, "", "", "");
		return editorStarted().get();
	}

	/** Taps "Preview post" in the editor's actions popup and waits for the preview to show. */
	static PreviewPostActivity preview(ActivityController<CreateEditPostActivity> controller) {
		controller.get().findViewById(R.id.editor_actions).performClick();
		// Item 19 of the actions popup starts the preview; its Intent is read from the editor, not
		// from main.
		tap(ShadowPopupMenu.getLatestPopupMenu(), 19);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		// The editor is paused and stopped as it would be while the preview covers it.
		controller.pause().stop();
		PreviewPostActivity preview = Robolectric.buildActivity(PreviewPostActivity.class, started).setup().get();
		// Waits for the button row to show before any preview button is clicked.
		TestForum.waitUntil(() -> preview.findViewById(R.id.button_wrapper).getVisibility() == View.VISIBLE);
		return preview;
	}

	/** The preview's result goes back to the editor, which comes to the front again. */
	static void returnTo(ActivityController<CreateEditPostActivity> controller, PreviewPostActivity preview) {
		// Each preview button must finish the preview before its result is passed back.
		assertTrue(preview.isFinishing());
		// Restart, then the result, then resume follows the platform order in which
		// onActivityResult runs before onResume.
		controller.restart();
		shadowOf(controller.get()).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
