package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.cache.ForumUtils;
import app.model.DialogClickListener;
import app.model.Theme;

import java.util.ArrayList;

import net.prinotix.forum.R;

//==============================================================================
/**
 * A fragment which shows a dialog of actions for a theme.
 * The user may:
 * - Apply the theme
 * - Preview the theme
 * - Cancel the dialog
 * If this is a custom theme, they may also:
 * - Rename the custom theme
 * - Overwrite the custom theme
 * - Delete the custom theme
 * - Export the custom theme
 */
public class ThemeDialogFragment extends DialogFragment
{
	public Context context;
	public Theme theme;
	public int selectedItem;

	/**
	 * Builds the action list for the theme. Item positions in menuItems are the indices the click
	 * listener receives, so apply and preview must stay first in both arrays.
	 */
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String[] menuItems;
		context = getActivity();
		
		// Find the theme again from the saved state
		if (savedInstanceState != null)
		{
			// The keys must match those written in onSaveInstanceState(). The custom flag picks which list is
			// searched by name.
			String extractedThemeName = savedInstanceState.getString("THEME_NAME");
			boolean extractedIsCustomTheme = savedInstanceState.getBoolean("THEME_IS_CUSTOM");
			
			ArrayList<Theme> themes = (extractedIsCustomTheme) ? ForumUtils.getCustomThemes(context) : ForumUtils.getBuiltInThemes(context);
			
			theme = null;
			for (Theme t : themes)
			{
				if (t.themeName.equals(extractedThemeName))
				{
					theme = t;
					break;
				}
			}
		}
		
		// Some options are absent for built-in themes
		if (theme.custom)
			menuItems = new String[] { context.getString(R.string.apply), context.getString(R.string.preview), context.getString(R.string.rename), context.getString(R.string.overwrite), context.getString(R.string.delete), context.getString(R.string.export) };
		else
			menuItems = new String[] { context.getString(R.string.apply), context.getString(R.string.preview) };
		
		// Define the layout for the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(context.getString(R.string.theme_name).replace("[themeName]", theme.themeName));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogClickListener(4));
        builder.setItems(menuItems, new DialogItemClickListener(this, 0));
        
        return builder.create();
	}
	
	// Save the theme so that it can be found again when the dialog is recreated
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Name plus custom flag is enough to find the theme again, since the flag selects the list
		// and names are matched with equals.
		savedInstanceState.putString("THEME_NAME", theme.themeName);
		savedInstanceState.putBoolean("THEME_IS_CUSTOM", theme.custom);
	}

}
