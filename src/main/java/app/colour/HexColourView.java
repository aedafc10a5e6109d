/*
 * Shows the colour as six uppercase hex digits RRGGBB and hides the error text. Alpha is dropped,
 * so 0x800A0BFF shows as "0A0BFF". padHex left-pads each channel to two digits, turning "a" into
 * "0a" before uppercasing.
 */
package app.colour;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HexColourView extends LinearLayout
{
	public int colour;
	public HexChangeListener listener;
	public EditText hexEdit;
	public TextView errorText;
	
	public HexColourView(Context context) {
		super(context);
	}
	
	/**
	 * Returns the currently displayed colour.
	 */
	public int getColor() {
		return colour;
	}
	
	/**
	 * Sets (displays) the specified colour.
	 */
	public void setColor(int color)	{
		// colour starts at 0, so setColor(0) on a fresh view leaves the edit box untouched.
		if (color == colour)
			return;

        String redStr = padHex(Integer.toString(Color.red(color), 16));
        String greenStr = padHex(Integer.toString(Color.green(color), 16));
        String blueStr = padHex(Integer.toString(Color.blue(color), 16));

		colour = color;
        hexEdit.setText((redStr + greenStr + blueStr).toUpperCase());
		errorText.setVisibility(View.GONE);
	}

    public static String padHex(String hex) {
        // Channel values are 0 to 255, so the input has one or two digits and at most one zero is
        // added.
        if(hex.length() < 2){
            StringBuilder out = new StringBuilder();
            int begin = hex.length();
            for(int i = begin; i < 2; i ++)
                out.append('0');
            out.append(hex);
            hex = out.toString();
        }
        return hex;
    }

	public void setOnColorChangedListener(HexChangeListener listener) {
		this.listener = listener;
	}
}
