/*
 * Robolectric tests sign in and out through the main screen's drawer against the test server and
 * check what each session leaves behind. signIn opens the login screen from the drawer, fills the
 * name, password and keep-logged-on box and taps Sign in, returning the controller so a test can
 * wait on the login and later stop it. AdManager's static instance is cleared before and after
 * each test, and again mid-test, so the next getInstance() must rebuild the session from what the
 * app stored; that is how a restart is played.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.model.AdManager;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void loggedOut() {
		// The server is started before every test here, and the cleared instance makes each test
		// begin logged out.
		TestForum.startServer();
		AdManager.instance = null;
	}

	@After
	public void noSession() {
		AdManager.instance = null;
	}

	/** Taps the drawer row with this label (row 0 is the header). */
	static void tapDrawerRow(Activity activity, int label) {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		for (int row = 1; row < drawer.getAdapter().getCount(); row++) {
			if (activity.getString(label).equals(drawer.getAdapter().getItem(row))) {
				drawer.performItemClick(null, row, row);
				return;
			}
		}
		// Reaching the end of the list means the label is missing, which fails the test with the
		// label's text.
		throw new AssertionError("no drawer row " + activity.getString(label));
	}

	/** Opens the login screen from the drawer, types the name and password and taps Sign in. */
	static ActivityController<LoginActivity> signIn(MainActivity main, String user, String password, boolean keep) {
		tapDrawerRow(main, R.string.action_login);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// Built from the recorded intent, so the login screen gets whatever extras the drawer set.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		((CheckBox) login.findViewById(R.id.keep_logged_on)).setChecked(keep);
		login.findViewById(R.id.sign_in_button).performClick();
		return controller;
	}

	/** Job 6: a wrong password, then the right one with "keep logged on", kept across a restart. */
	@Test
	public void logsInFromTheDrawerAndStaysLoggedInAcrossARestart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		ActivityController<LoginActivity> controller = signIn(main, "alice", "wrong", true);
		LoginActivity login = controller.get();
		// loginTask returns to null once the attempt is over, so waiting on it waits out the
		// server's answer.
		TestForum.waitUntil(() -> login.loginTask == null);
		assertEquals(login.getString(R.string.error_incorrect_password), login.passwordField.getError().toString());
		// A refused password leaves pendingRemoval false.
		assertFalse(AdManager.getInstance().pendingRemoval);

		login.passwordField.setText("alicepw");
		login.findViewById(R.id.sign_in_button).performClick();
		// A successful login finishes the login screen, which the test waits for before reading
		// the toast and the session.
		TestForum.waitUntil(login::isFinishing);
		assertEquals(login.getString(R.string.sign_in_successful), ShadowToast.getTextOfLatestToast());
		assertTrue(AdManager.getInstance().pendingRemoval);
		assertEquals("alice", AdManager.getInstance().sku);

		// After a restart (a new session) the drawer names the user again.
		controller.pause().stop();
		AdManager.instance = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(AdManager.getInstance().pendingRemoval);
		// Drawer row 0 is the header, which names the logged-in user.
		assertEquals("alice", ((TextView) ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getView(0, null, null)).getText().toString());
	}

	/** Job 7: log out from the drawer after a "keep logged on" login; the session ends and the next start does not log in again. */
	@Test
	public void logsOutFromTheDrawer() {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		ActivityController<LoginActivity> controller = signIn(main, "bob", "bobpw", true);
		TestForum.waitUntil(controller.get()::isFinishing);
		controller.pause().stop();
		// Pausing and resuming the main screen plays a return to it from the login screen.
		mainController.pause().resume();

		tapDrawerRow(main, R.string.action_logout);
		// Logging out clears both pendingRemoval and sku at once.
		assertFalse(AdManager.getInstance().pendingRemoval);
		assertNull(AdManager.getInstance().sku);

		// A fresh instance after logout must not restore the session that keep-logged-on had
		// saved.
		AdManager.instance = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(AdManager.getInstance().pendingRemoval);
	}

	/** An empty field is refused on the spot, with no login sent. */
	@Test
	public void refusesAnEmptyField() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = signIn(main, "carol", "", false).get();
		// No task is created, so no login request goes out.
		assertNull(login.loginTask);
		// Only the empty password is marked; the filled name field carries no error.
		assertNull(login.usernameField.getError());
		assertEquals(login.getString(R.string.error_field_required), login.passwordField.getError().toString());
	}
}
