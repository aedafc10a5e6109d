/*
 * Callback that clears the fragment's textSizeChangeInProgress flag when a result arrives; mode 0
 * and every other mode make the same assignment, and the timestamp and result are ignored.
 */
package app.forum.fragment;

import app.callback.ResultCallback;

import net.prinotix.forum.fragment.PostsFragment;

public final class LoadFlagResetListener implements ResultCallback {

	public final int mode;
	public final PostsFragment fragment;
	
	public LoadFlagResetListener(PostsFragment fragment, int mode){
        this.mode = mode;  
        this.fragment = fragment;
    }

	@Override
	public final void onResult(long timestamp, Object result) {
    	switch(mode){
    	
        case 0:
        	fragment.textSizeChangeInProgress = false;
            break;
            
        default:
        	fragment.textSizeChangeInProgress = false;
        	break;
    	
    	}
    }
}
