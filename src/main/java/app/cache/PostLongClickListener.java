/*
 * On a long press, shows the options for one link in a post, passing along the owner's context and
 * fragment and the post's list position.
 */
package app.cache;

import android.view.View;

import app.model.ThreadItem;

public final class PostLongClickListener implements View.OnLongClickListener {
	public final String url;
	public final PostContentLoader owner;
	public final ThreadItem post;
	public final int position;

	public PostLongClickListener(PostContentLoader owner, String url, ThreadItem post, int position) {
		this.owner = owner;
		this.url = url;
		this.post = post;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		ForumUtils.showLinkOptions(owner.context,url,post,owner.fragment,position);
		// Returning true consumes the long press, so no click follows it.
		return true;

	} 
}
