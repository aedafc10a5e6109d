/*
 * Starts the app through TestForum.startMain and prints the main screen as text: the action bar
 * title, the forum list header, then each forum row indented by two spaces. It asserts nothing, so
 * it fails only when start-up or the wait for the forum list fails.
 */
package net.prinotix.forum;

import app.forum.fragment.ForumListFragment;
import net.prinotix.forum.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the forum server stand-in and MainActivity under Robolectric, as the
 * launcher starts the app, and prints what the main screen shows: its title and the forum list.
 * Run it with {@code mvn -q test -Dtest=Start}; the plain test run leaves it out, as its name is
 * not a test's name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = TestForum.startMain();
		ForumListFragment forums = activity.getForumsFragment();
		StringBuilder screen = new StringBuilder();
		screen.append(activity.getSupportActionBar().getTitle()).append('\n');
		screen.append(forums.headerView.getText()).append('\n');
		for (String row : TestForum.rows(forums.getListView()))
			screen.append("  ").append(row).append('\n');
		System.out.print(screen);
	}
}
