/*
 * Robolectric tests fill in the post search form, run searches against the test server and follow
 * results into the thread they come from. Each test starts SearchActivity from an intent, mostly
 * one taken from the main screen's menu or drawer, sent first through a Parcel round trip so its
 * extras arrive as after real delivery. Helpers type into the form, pick spinner entries and tap
 * Search, each time waiting for the result page. On a normal screen the form, results and posts
 * are pager pages 0, 1 and 2, while a large screen puts form and results together on page 0.
 * AdManager's static instance is cleared after each test.
 */
package net.prinotix.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import app.model.AdManager;
import java.util.Arrays;
import java.util.List;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import net.prinotix.forum.fragment.PostsFragment;
import net.prinotix.forum.fragment.SearchResultsFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Searching posts (job 27) and opening a result at its post (job 28). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@After
	public void tearDown() {
		AdManager.instance = null;
	}

	/** Starts the search screen with the intent as the system hands it on (parcelled), and waits for its form. */
	static SearchActivity start(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read position is rewound to 0 after writing; without it, reading would start at the
		// end of the written data.
		parcel.setDataPosition(0);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, Intent.CREATOR.createFromParcel(parcel))
				.setup().get();
		// The form fragment is added after setup returns, so helpers that read the form must wait
		// for it.
		TestForum.waitUntil(() -> search.getSearchFormFragment() != null);
		return search;
	}

	static View form(SearchActivity search) {
		return search.getSearchFormFragment().getView();
	}

	static void type(SearchActivity search, String text) {
		((EditText) form(search).findViewById(R.id.search_text)).setText(text);
	}

	/** Picks the spinner's entry with the label, as a user does from its drop-down. */
	static void pick(SearchActivity search, int spinner, String label) {
		Spinner view = form(search).findViewById(spinner);
		// Every matching entry is selected and the last one wins; with no match, the selection
		// stays unchanged and the assertion below fails.
		for (int i = 0; i < view.getCount(); i++)
			if (view.getItemAtPosition(i).toString().equals(label))
				view.setSelection(i);
		assertEquals(label, view.getSelectedItem().toString());
	}

	/** Taps Search and waits for the page of results. */
	static SearchResultsFragment search(SearchActivity search) {
		form(search).findViewById(R.id.search_button).performClick();
		SearchResultsFragment results = search.getSearchResultsFragment();
		TestForum.waitForPage(results);
		return results;
	}

	@Test
	public void searchesAForumForAnyOfTheWordsAndPagesThroughTheResults() {
		MainActivity main = TestForum.startMain();
		shadowOf(main).clickMenuItem(R.id.action_search_on_action_bar);
		SearchActivity search = start(shadowOf(main).getNextStartedActivity());
		type(search, "season think");
		pick(search, R.id.search_forum, "General");
		pick(search, R.id.search_type, search.getString(R.string.any_words));
		SearchResultsFragment results = search(search);

		// The results replace the form by moving the pager to page 1.
		assertEquals(1, search.pager.getCurrentItem());
		assertEquals("Search results (page 1 of 2)", results.headerView.getText().toString());
		List<String> rows = TestForum.rows(results.getListView());
		// 50 rows on page 1 and 9 on page 2 make 59 results in all, which the header reports as
		// two pages.
		assertEquals(50, rows.size());
		assertTrue(rows.stream().allMatch(row -> row.contains(" General ")));
		shadowOf(search).clickMenuItem(R.id.action_nav_next);
		TestForum.waitForPage(results);
		assertEquals("Search results (page 2 of 2)", results.headerView.getText().toString());
		rows = TestForum.rows(results.getListView());
		assertEquals(9, rows.size());
		assertTrue(rows.get(8), rows.get(8).matches("Away day travel plans alice .* what do you all think\\?"));
	}

	@Test
	public void aPostersProfileSearchesTheirPostsAndAResultOpensTheThreadAtThatPost() {
		// This test skips startMain, so it starts the server itself.
		TestForum.startServer();
		// as the profile dialog's search button builds it
		SearchActivity search = start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("Originator", "carol"));
		assertEquals("carol", ((EditText) form(search).findViewById(R.id.search_text)).getText().toString());
		SearchResultsFragment results = search(search);
		List<String> rows = TestForum.rows(results.getListView());
		assertEquals(15, rows.size());
		assertTrue(rows.stream().allMatch(row -> row.matches(".* carol .*")));
		assertTrue(rows.get(1), rows.get(1).endsWith(" General I rate this season seven out of ten."));

		shadowOf(results.getListView()).performItemClick(2);
		PostsFragment posts = search.getPostsFragment();
		TestForum.waitForPage(posts);
		// Tapping result 2 moves to the posts page at page 2 of the thread, with the found post as
		// the selected row.
		assertEquals(2, search.pager.getCurrentItem());
		assertEquals(2, posts.pageNumber);
		assertEquals(2, posts.totalPages);
		ListView list = posts.getListView();
		View row = list.getAdapter().getView(list.getSelectedItemPosition(), null, list);
		assertTrue(TestForum.text(row).contains("I rate this season seven out of ten."));
		assertTrue(search.optionsMenu.findItem(R.id.action_share_thread).isVisible());
	}

	/** Large screens: the form and the results share the first page, the posts are on the second. */
	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheResultsShowBesideTheForm() {
		MainActivity main = TestForum.startMain();
		SearchActivity search = start(SideDrawerTest.tap(main, R.string.action_search));
		// On a large screen the pager has only two pages.
		assertEquals(2, search.pager.getAdapter().getCount());
		type(search, "referee");
		((EditText) form(search).findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultsFragment results = search.getSearchResultsFragment();
		TestForum.waitForPage(results);
		// The pager stays on page 0, where the form and results are both shown.
		assertEquals(0, search.pager.getCurrentItem());
		assertTrue(form(search).isShown() && results.getView().isShown());
		List<String> rows = TestForum.rows(results.getListView());
		assertEquals(6, rows.size());
		assertTrue(rows.get(2), rows.get(2).matches("Referee watch carol .* Match Talk The referee is a disgrace!"));

		shadowOf(results.getListView()).performItemClick(3);
		PostsFragment posts = search.getPostsFragment();
		TestForum.waitForPage(posts);
		assertEquals(1, search.pager.getCurrentItem());
		assertTrue(TestForum.rows(posts.getListView()).get(0).startsWith("Referee watch carol "));
	}

	@Test
	public void anEmptySearchIsRefusedAndOneThatFindsNothingSaysSo() {
		MainActivity main = TestForum.startMain();
		SearchActivity search = start(SideDrawerTest.tap(main, R.string.action_search));
		type(search, "   ");
		form(search).findViewById(R.id.search_button).performClick();
		EditText text = form(search).findViewById(R.id.search_text);
		assertEquals(search.getString(R.string.must_enter_two_words_to_search), text.getError().toString());
		assertEquals(0, search.pager.getCurrentItem());
		// A refused search sets no criteria, so no request is sent.
		assertNull(search.searchCriteria);

		// A search that finds nothing, after one that found posts, leaves none of the old rows to tap
		type(search, "referee");
		assertEquals(6, TestForum.rows(search(search).getListView()).size());
		// Back returns to the form before the second search.
		search.onBackPressed();
		type(search, "offside trap");
		SearchResultsFragment results = search(search);
		assertEquals(1, search.pager.getCurrentItem());
		assertEquals(View.VISIBLE, results.getView().findViewById(R.id.no_search_results_wrapper).getVisibility());
		// The list is emptied, so no row from the earlier search is left to tap.
		assertEquals(Arrays.asList(), TestForum.rows(results.getListView()));
	}

	/** The form's choices reach the server: all the words, the fields ticked, the date range, all forums. */
	@Test
	public void theFormsChoicesDecideWhatIsFound() {
		MainActivity main = TestForum.startMain();
		shadowOf(main).clickMenuItem(R.id.action_search_on_action_bar);
		SearchActivity search = start(shadowOf(main).getNextStartedActivity());
		type(search, "season think");
		pick(search, R.id.search_forum, "General");
		List<String> rows = TestForum.rows(search(search).getListView());
		// Without the any-words choice, the same two words in General find 1 post, where the
		// any-words search found 59.
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Pre-season friendlies alice "));

		search.onBackPressed();
		type(search, "season");
		pick(search, R.id.search_forum, search.getString(R.string.all_forums));
		pick(search, R.id.search_days, search.getString(R.string.last_30_days));
		// Clicking the subject field's box changes which fields the words are matched in, along
		// with the all-forums and last-30-days choices above.
		form(search).findViewById(R.id.search_subject).performClick();
		rows = TestForum.rows(search(search).getListView());
		assertEquals(5, rows.size());
		assertTrue(rows.stream().anyMatch(row -> row.matches("Re: Harbour Town v Mill Rovers alice .* Match Talk .*")));
		assertTrue(rows.get(4), rows.get(4).endsWith("We need a proper left back next season."));
	}

	@Test
	public void aForumListThatFailsToLoadCanBeRetried() {
		MainActivity main = TestForum.startMain();
		Intent intent = SideDrawerTest.tap(main, R.string.action_search);
		// A one-element array holds the activity because the lambda below cannot assign a local
		// variable that is not effectively final.
		SearchActivity[] search = new SearchActivity[1];
		TestForum.offline(() -> {
			search[0] = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
			TestForum.waitUntil(() -> search[0].findViewById(R.id.error_contacting_server).isShown());
		});
		// While the error panel shows, the pager is hidden.
		assertEquals(View.GONE, search[0].findViewById(R.id.pager).getVisibility());
		search[0].findViewById(R.id.error_contacting_server_retry_button).performClick();
		TestForum.waitUntil(() -> search[0].getSearchFormFragment() != null);
		// After Retry the forum spinner is filled from the server, with a forum at position 1.
		assertEquals("General", ((Spinner) form(search[0]).findViewById(R.id.search_forum)).getItemAtPosition(1));
	}
}
