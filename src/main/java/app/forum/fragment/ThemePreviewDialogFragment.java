/*
 * Dialog that pages through theme previews in a ViewPager. With enableApply true it lists the
 * custom themes followed by the built-in ones and offers Cancel and Apply; otherwise it shows only
 * the current theme under a fixed title and offers Close. enableApply is read back in
 * onCreateDialog, which DialogFragment runs before onCreateView builds the list, so a recreated
 * dialog rebuilds in the same mode. updateTitles reads rootView, themes and viewPager, so it works
 * only after onCreateView has set them.
 */
package app.forum.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ThemePreviewPagerAdapter;
import app.display.DisplayUtils;
import app.model.Theme;
import app.theme.ThemePageChangeListener;
import app.cache.ForumUtils;

import java.util.ArrayList;

import net.prinotix.forum.R;

public class ThemePreviewDialogFragment extends DialogFragment {
	
	/**
	 * Set in onCreateView and passed to ForumUtils when a theme is applied.
	 */
	public FragmentActivity activity;
	public View rootView;
	public ArrayList themes;
	public ThemePreviewPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	/**
	 * Kept across recreation through the "ENABLE_APPLY" key written in onSaveInstanceState and
	 * read in onCreateDialog.
	 */
	public boolean enableApply = false;
	/**
	 * -1 leaves the pager on its first page; the value is used only in apply mode and is not saved
	 * in the instance state.
	 */
	public int initialPosition = -1;

    	@Override
    	public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	    
    	    // requestFeature must come before the dialog content is set, which is why it is done
    	    // here while the dialog is created.
    	    Dialog dialog = super.onCreateDialog(savedInstanceState);
    	    
    	    /* Remove the dialog title */
    	    
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	    
            /* Restore dialog state */
            
            if(savedInstanceState != null) {
    	    	enableApply = savedInstanceState.getBoolean("ENABLE_APPLY");
    	    }
    	    
            return dialog;
    	}
    	
        /*=================================================================================*/
        /* Prepares the pressed-state button styling.                                      */
        /*=================================================================================*/
    	
    	public final void styleButton(Button button){
            // StateListDrawable uses the first matching entry, so the pressed state is added
            // before the wildcard, which matches every other state.
            StateListDrawable selectedState = new StateListDrawable(); 
            ColorDrawable blueDrawable = new ColorDrawable(getResources().getColor(R.color.highlightblue));
            ColorDrawable whiteDrawable = new ColorDrawable(Color.WHITE);
            selectedState.addState(new int[] { android.R.attr.state_pressed }, blueDrawable); 
            selectedState.addState(StateSet.WILD_CARD, whiteDrawable);
            button.setBackgroundDrawable(selectedState);
    	}
    	
        /*=================================================================================*/
        /* Updates titles based on current selection.                                      */
        /*=================================================================================*/
    	
    	public final void updateTitles(){
    		TextView windowTitle = (TextView)rootView.findViewById(R.id.window_title);
    		TextView numeral = (TextView)rootView.findViewById(R.id.theme_number);
    		TextView max = (TextView)rootView.findViewById(R.id.total_num_themes);
    		TextView subTitle1 = (TextView)rootView.findViewById(R.id.window_sub_title_theme);
    		TextView subTitle2 = (TextView)rootView.findViewById(R.id.window_sub_title_of);
    		TextView subTitle3 = (TextView)rootView.findViewById(R.id.side_swipe_message);
    		// Sizes scale from the user's base size: a base of 16 gives a title of 24, numbers of
    		// 16, subtitles of 14.4 and a swipe hint of 12.8.
    		float baseTextSize = DisplayUtils.getTextSize(getActivity());
    		windowTitle.setTextSize(baseTextSize * 1.5f);
    		numeral.setTextSize(baseTextSize);
    		max.setTextSize(baseTextSize);
    		subTitle1.setTextSize(baseTextSize * 0.9f);
    		subTitle2.setTextSize(baseTextSize * 0.9f);
    		subTitle3.setTextSize(baseTextSize * 0.8f);
    		windowTitle.setText(((Theme)themes.get(viewPager.getCurrentItem())).themeName);
    		// The number shown is 1-based, so pager item 0 shows 1.
    		numeral.setText(String.valueOf(viewPager.getCurrentItem() + 1));
    		max.setText(String.valueOf(themes.size()));
    		
    		/* Display current (custom) colours styling */
    		
    		if(!enableApply){
	    		windowTitle.setText("Preview current colours");
	    		windowTitle.setTextSize(baseTextSize * 1.3f);
	    		subTitle3.setVisibility(View.GONE);
	    		rootView.findViewById(R.id.sub_title_wrapper).setVisibility(View.GONE);
    		}
    	}
    	
    	@Override
    	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   		 rootView = inflater.inflate(R.layout.theme_preview, container, false);
	   		 activity = getActivity();
	   		 // In apply mode this empty list is replaced by the one from getCustomThemes, and the
	   		 // built-in themes are appended to it.
	   		 ArrayList items = new ArrayList();
	   		 
	   		 /* Populate the default or all themes */
	   		 
	   		 if(enableApply){
	   			items = ForumUtils.getCustomThemes(activity);
	   			items.addAll(ForumUtils.getBuiltInThemes(activity));
	   		 }
	   			else items.add(ForumUtils.getCurrentTheme(activity, ""));
	   		 
	   		 // themes and the pager adapter share one list, so a pager position indexes themes
	   		 // directly.
	   		 themes = items;
	   		 pagerAdapter = new ThemePreviewPagerAdapter(getActivity().getApplication(), activity, items);
	   		 
	   		 // Attach the adapter to the ViewPager.
	   		 viewPager = (ViewPager)rootView.findViewById(R.id.pager);
	   		 viewPager.setAdapter(pagerAdapter);
	   		 // The page change listener receives this dialog.
	   		 viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
	   		 
	        /* Jump to the initially selected theme */
	        
	   		 if(enableApply && initialPosition != -1) viewPager.setCurrentItem(initialPosition);
	   		 
	   		 // Must follow the pager setup and the initial jump, because it reads the pager's
	   		 // current item.
	   		 updateTitles();
	   		 
	   		 /* Buttons required in apply mode */
	   		 
	   		 if(enableApply){
		   		 Button cancel = (Button)rootView.findViewById(R.id.action_cancel);
		   		 cancel.setVisibility(View.VISIBLE);
		   		 styleButton(cancel);
		         // Listener modes: 0 cancels, 1 applies and 2 closes.
		         cancel.setOnClickListener(new ThemePreviewClickListener(this, 0));
		         
		   		 Button apply = (Button)rootView.findViewById(R.id.action_apply);
		   		 apply.setVisibility(View.VISIBLE);
		   		 styleButton(apply);
		         apply.setOnClickListener(new ThemePreviewClickListener(this, 1));
	   		 }
	   			else {
			   		 Button close = (Button)rootView.findViewById(R.id.action_close);
			   		 close.setVisibility(View.VISIBLE);
			   		 styleButton(close);
			         close.setOnClickListener(new ThemePreviewClickListener(this, 2));
	   		 }
	   		
	        return rootView;
	   	}
    	
    	@Override
        public final void onSaveInstanceState(Bundle outState){
            super.onSaveInstanceState(outState);
            // Read back in onCreateDialog when the dialog is recreated.
            outState.putBoolean("ENABLE_APPLY", enableApply);
    	}
    	
}
