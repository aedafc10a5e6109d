/*
 * Click handler that clears a PostsFragment's paging state and reloads it, with mode 0 choosing
 * loadMode 2 and any other mode choosing loadMode 3.
 */
package app.forum.fragment;

import android.view.View;

import net.prinotix.forum.fragment.PostsFragment;

public final class PageModeClickListener implements View.OnClickListener {

	public final int mode;
	public final PostsFragment fragment;
	
	public PageModeClickListener(PostsFragment fragment, int mode){
        this.mode = mode;  
        this.fragment = fragment;
    }

	@Override
	public final void onClick(View v){
    	switch(mode){
    	
            case 0:
                // loadMode is assigned after resetState and before loadPage, so the chosen value
                // is the one in place when the load starts.
                fragment.resetState();
                fragment.loadMode = 2;
                fragment.loadPage();
                break;
                
            default:
                fragment.resetState();
            	fragment.loadMode = 3;
        		fragment.loadPage();
            	break;
    	
    	}              	
    }
}
