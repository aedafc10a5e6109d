/*
 * Click handler for the theme preview dialog's buttons: mode 1 applies the theme on the pager's
 * current page through ForumUtils.applyTheme with an ActivityRefreshCallback, and mode 0 or any
 * other mode dismisses the dialog.
 */
package app.forum.fragment;

import android.view.View;

import app.forum.net.ActivityRefreshCallback;
import app.model.Theme;
import app.cache.ForumUtils;

public final class ThemePreviewClickListener implements View.OnClickListener {

	public final int mode;
	public final ThemePreviewDialogFragment dialog;
	
	public ThemePreviewClickListener(ThemePreviewDialogFragment dialog, int mode){
        this.mode = mode;  
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v){
    	switch(mode){
    	
            case 0:
                dialog.dismiss();
                break;
                
            case 1:
            	// The pager position indexes themes directly, because the dialog gives its pager
            	// adapter that same list.
            	int position = dialog.viewPager.getCurrentItem();
                Theme theme = (Theme)dialog.themes.get(position);
                // The dialog is not dismissed in this branch.
                ForumUtils.applyTheme(theme, dialog.activity, dialog.getActivity().getApplication(), new ActivityRefreshCallback(8, dialog));
                break;
                
            default:
            	dialog.dismiss();
            	break;
    	
    	}              	
    }
}
