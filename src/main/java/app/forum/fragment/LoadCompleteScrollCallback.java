/*
 * Finishes a posts load. When a result arrives for the fragment's current load, it installs a new
 * PostAdapter over the loaded section's children and can restore a saved scroll position. It then
 * clears the fragment's postsLoadRequested flag and chains to an optional next callback.
 */
package app.forum.fragment;

import android.widget.ListView;

import app.adapter.PostAdapter;
import app.callback.ResultCallback;
import app.model.TitledSection;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;

public final class LoadCompleteScrollCallback implements ResultCallback {

	public final PostsFragment fragment;
	public final boolean restoreScroll;
	public final ListView listView;
	public final int scrollPosition;
	public final int scrollOffset;
	public final ResultCallback nextCallback;
    
	public LoadCompleteScrollCallback(PostsFragment fragment, boolean restoreScroll, ListView listView, int scrollPosition, int scrollOffset, ResultCallback nextCallback){
        this.fragment = fragment;
        this.restoreScroll = restoreScroll;
        this.listView = listView;
        this.scrollPosition = scrollPosition;
        this.scrollOffset = scrollOffset;
        this.nextCallback = nextCallback;
    }

	@Override
	public final void onResult(long timestamp, Object result) {
        // Drops the result when the fragment has no items or no view, or when the timestamp
        // differs from fragment.postsLoadTime, so a reply to an older load is ignored.
        if(fragment.items == null || fragment.getView() == null || timestamp != fragment.postsLoadTime) return;
        fragment.setListAdapter(new PostAdapter(fragment.getActivity().getApplication(), fragment.getActivity(), fragment, R.layout.post_list_item, ((TitledSection)fragment.items).children, fragment.postTextViews, fragment.postSecondaryTextViews));
		// Puts row scrollPosition scrollOffset pixels below the list top; for example 4 and -12
		// shows row 4 with its top 12 pixels scrolled off.
		if(restoreScroll) listView.setSelectionFromTop(scrollPosition, scrollOffset);
		fragment.postsLoadRequested = false;
		// The chained callback receives a zero timestamp and a null result.
		if(nextCallback != null) nextCallback.onResult(0, null);
	}
}
