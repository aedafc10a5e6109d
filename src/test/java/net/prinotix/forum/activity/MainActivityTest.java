/*
 * Launches the main screen with the launcher's intent and checks that it comes up whole: a side
 * drawer that opens with more than five rows, a three-page pager and a visible Refresh menu item.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import net.prinotix.forum.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsAsTheLauncherWithDrawerPagerAndMenu() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Idling runs whatever the screen posted to the main looper during setup, before anything
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The drawer list's parent is the DrawerLayout that opens and closes.
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.left_drawer).getParent();
		ListView drawerList = activity.findViewById(R.id.left_drawer);
		assertTrue(drawerList.getAdapter().getCount() > 5);
		// false turns off the animation, so the drawer is open as soon as the call returns.
		drawer.openDrawer(Gravity.LEFT, false);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());

		assertTrue(activity.getMenu().findItem(R.id.action_refresh).isVisible());
		assertFalse(activity.isFinishing());
	}
}
