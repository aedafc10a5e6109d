/*
 * Turns a spinner choice into a font size: the chosen item, a numeric string, is parsed to a
 * Float, passed to the callback with invoker 0, and the settings screen then recolors the
 * spinner's text.
 */
package app.forum.net;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.callback.ResultCallback;
import net.prinotix.forum.activity.SettingsLayoutsBehaviourActivity;

public final class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final ResultCallback callback;
	public final ArrayList items;
	public final SettingsLayoutsBehaviourActivity settingsActivity;
	
	public FontSizeSpinnerListener(SettingsLayoutsBehaviourActivity ca, ArrayList al, ResultCallback r) {
		settingsActivity = ca;
		items = al;
		callback = r;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
		// An item that is not a number throws NumberFormatException here, before the callback
		// runs.
		Float fontSize = Float.parseFloat((String) items.get(position));
		callback.onResult(((long) 0) , fontSize);
		settingsActivity.applyTextColors(parentView);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
		
	}
}
