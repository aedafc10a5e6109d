/*
 * Runs MainActivity against the test's own TestStore to cover the consent form, the ad banners in
 * the threads and posts lists, and buying ad removal. A test installs a store through the static
 * e2.a_2.store before launching, taps the drawer's remove-ads row, and checks what the store
 * received and what the lists and drawer show. tearDown clears that field and AdManager.instance,
 * so no test sees another test's store or ad state. openThread101, drawerRows, tapDrawerRow and
 * footers find the rows and footers the assertions look at.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import app.ads.AdBannerView;
import app.forum.fragment.ThreadListFragment;
import app.model.AdManager;
import com.google.android.gms.internal.play_billing.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.fragment.PostsFragment;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start-up consent and ads, banners in the lists, and the remove-ads purchase (jobs 1 to 3). */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

	/** The test's own billing service: it sells "advert_removal" and keeps what it sold. */
	static final class TestStore extends a_2 {
		/**
		 * Purchases are kept as their JSON strings; O2 reports the same strings as items, data and
		 * signatures.
		 */
		final List<String> owned = new ArrayList<>();
		final List<String> acknowledged = new ArrayList<>();
		/**
		 * State written into the next purchase that buy makes; it is 0 unless a test sets it.
		 */
		int purchaseState;

		@Override
		public Bundle W2(int apiVersion, String packageName, String type, Bundle items, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putStringArrayList("DETAILS_LIST", new ArrayList<>(Arrays.asList("{\"productId\":\"advert_removal\",\"type\":\"subs\"}")));
			return answer;
		}

		@Override
		public Bundle O2(int apiVersion, String packageName, String continuationToken, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(owned));
			return answer;
		}

		@Override
		public Bundle buy(String packageName, String productId, String type) {
			// Each purchase is unacknowledged and gets the token "token-" plus its state, so state
			// 0 gives token-0, the one the success test expects to be acknowledged.
			String purchase = purchase(productId, purchaseState, false);
			owned.add(purchase);
			Bundle answer = new Bundle();
			answer.putString("INAPP_PURCHASE_DATA", purchase);
			answer.putString("INAPP_DATA_SIGNATURE", "signature");
			return answer;
		}

		@Override
		public void acknowledge(String packageName, String purchaseToken) {
			acknowledged.add(purchaseToken);
		}

		static String purchase(String productId, int state, boolean acknowledged) {
			try {
				// JSONObject.put declares a checked exception, which is wrapped here as an
				// AssertionError.
				return new JSONObject().put("productId", productId).put("orderId", "GPA.1234").put("purchaseToken", "token-" + state)
						.put("purchaseState", state).put("acknowledged", acknowledged).toString();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	@Before
	public void setUp() {
		TestForum.startServer();
	}

	@After
	public void tearDown() {
		e2.a_2.store = null;
		AdManager.instance = null;
	}

	@Test
	public void firstStartAsksForConsentThenStartsTheAdsSdk() {
		// Cleared first, so the test sees the flag set only by answering the form.
		z2.MobileAdsSettingManager.instance.initialised = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form.isShowing());
		assertFalse(z2.MobileAdsSettingManager.instance.initialised);
		// The flag stays false while the form shows, and becomes true only once Consent is tapped
		// and the form closes.
		answer(form, "Consent");
		assertFalse(form.isShowing());
		assertTrue(z2.MobileAdsSettingManager.instance.initialised);

		// Consent is asked once
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// No new dialog is shown on the second launch, so the latest dialog is still the first
		// form.
		assertSame(form, ShadowDialog.getLatestDialog());
	}

	@Test
	public void listsShowBannerPlaceholdersWhileNoPurchaseExists() {
		MainActivity activity = openThread101();

		AdBannerView threadsBanner = activity.getThreadsFragment().adView;
		// The threads banner sits directly in the fragment's root view, while the posts banner is
		// a footer of the posts list.
		assertSame(activity.getThreadsFragment().rootView, threadsBanner.getParent());
		assertEquals(View.VISIBLE, threadsBanner.placeholder.getVisibility());
		PostsFragment posts = activity.getPostsFragment();
		assertTrue(footers(posts.getListView()).contains(posts.adView));
		assertNotNull(posts.adView.placeholder);
		assertTrue(drawerRows(activity).contains(activity.getString(R.string.action_remove_ads)));
	}

	@Test
	public void removeAdsAnswersUnpaidThenABoughtPurchaseIsAcknowledgedAndTheBannersGo() {
		MainActivity activity = openThread101();
		// With no store set, the tap leaves ads on, shows no dialog and keeps the banner.
		tapDrawerRow(activity, R.string.action_remove_ads);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdManager.getInstance().areAdsEnabled(activity));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(activity.getThreadsFragment().adView);

		// The test's own store sells the subscription
		TestStore store = new TestStore();
		e2.a_2.store = store;
		// A new activity is started so the purchase flow runs with the store in place; the threads
		// banner is kept so the test can check it is detached after the purchase.
		activity = openThread101();
		AdBannerView threadsBanner = activity.getThreadsFragment().adView;
		tapDrawerRow(activity, R.string.action_remove_ads);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		// After the success message the purchase has been acknowledged once by its token, the
		// banner has no parent, and the posts footer and drawer row are gone. The About screen
		// shows the order id.
		assertEquals(activity.getString(R.string.successfully_purchased_ad_removal_subscription), shadowOf(success).getMessage().toString());
		assertEquals(Arrays.asList("token-0"), store.acknowledged);
		assertNull(threadsBanner.getParent());
		assertFalse(footers(activity.getPostsFragment().getListView()).contains(activity.getPostsFragment().adView));
		assertFalse(drawerRows(activity).contains(activity.getString(R.string.action_remove_ads)));
		tapDrawerRow(activity, R.string.action_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_activity)).getText().toString().contains("GPA.1234"));
	}

	@Test
	public void aPendingPurchaseKeepsTheAdsAndAnOwnedOneRemovesThemFromTheStart() {
		TestStore store = new TestStore();
		// With purchaseState 4, the bought purchase neither removes the ads nor gets acknowledged,
		// and no dialog appears.
		store.purchaseState = 4;
		e2.a_2.store = store;
		MainActivity activity = openThread101();
		tapDrawerRow(activity, R.string.action_remove_ads);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdManager.getInstance().areAdsEnabled(activity));
		assertTrue(store.acknowledged.isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Replacing the owned purchase with an acknowledged one in state 0 makes the next start
		// drop the ads from the purchases the store reports. This happens without a tap and with
		// no further acknowledgement.
		store.owned.set(0, TestStore.purchase("advert_removal", 0, true));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestForum.waitUntil(() -> !AdManager.getInstance().adsEnabled);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawerRows(activity).contains(activity.getString(R.string.action_remove_ads)));
		assertTrue(store.acknowledged.isEmpty());
	}

	static void answer(Dialog form, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText also matches labels that merely contain the text, regardless of case,
		// so the exact compare below keeps only the button whose label is the text itself.
		form.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			if (view instanceof Button && ((Button) view).getText().toString().equals(text))
				view.performClick();
	}

	/** Starts the app, taps forum "General" and then its thread 101. */
	static MainActivity openThread101() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestForum.waitUntil(() -> activity.getForumsFragment().forums != null);
		ListView forums = activity.getForumsFragment().getListView();
		// Position 1 skips the list header and taps the first forum; the thread tap below likewise
		// opens the first thread. The waits check only that data arrived, not that the lists are
		// visible.
		forums.performItemClick(null, 1, 0);
		ThreadListFragment threads = activity.getThreadsFragment();
		TestForum.waitUntil(() -> threads.items != null);
		threads.getListView().performItemClick(null, 1, 0);
		TestForum.waitUntil(() -> activity.getPostsFragment().getListView().getAdapter() != null);
		return activity;
	}

	static List<String> drawerRows(MainActivity activity) {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		List<String> rows = new ArrayList<>();
		// Starts at 1, leaving out the adapter's item 0; items are cast to String.
		for (int i = 1; i < drawer.getAdapter().getCount(); i++)
			rows.add((String) drawer.getAdapter().getItem(i));
		return rows;
	}

	static void tapDrawerRow(MainActivity activity, int label) {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		// Adds back the 1 dropped by drawerRows; a label not in the drawer gives index -1 and so
		// taps item 0.
		drawer.performItemClick(null, 1 + drawerRows(activity).indexOf(activity.getString(label)), 0);
	}

	static List<View> footers(ListView list) {
		List<View> views = new ArrayList<>();
		// The cast needs the list to have header or footer views; footers occupy the last
		// getFootersCount positions.
		android.widget.HeaderViewListAdapter adapter = (android.widget.HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getFootersCount(); i++)
			views.add(adapter.getView(adapter.getCount() - adapter.getFootersCount() + i, null, list));
		return views;
	}
}
