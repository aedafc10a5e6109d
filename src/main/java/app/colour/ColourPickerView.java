/*
 * Holds the three picker pages and the single colour they share. setColor copies a new value to
 * every page and to the dialog's new button and colour field. The equality check at its start
 * stops the pages' callbacks from looping back into it.
 */
package app.colour;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TabHost;

import app.theme.ThemePageChangeListener;

public final class ColourPickerView
        extends LinearLayout {

    public ColourChangedListener listener;
    public TabHost tabHost;
    public HsvColourView hsvView;
    public RgbColourView rgbView;
    public HexColourView hexView;
    public int colour;
    public int cachedWidth;
    public int cachedHeight;

    public ColourPickerView(Context context) {
        super(context);
    }

    /**
     * Returns the currently displayed colour.
     */
    public int getColor() {
        return colour;
    }

    /**
     * Keeps the size measured while the HSV tab was showing.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the HSV tab is measured for real; the other tabs report its cached size, so
        // switching tabs does not resize the dialog. If another tab were measured first, the size
        // would be 0 by 0.
        if ("HSV".equals(tabHost.getCurrentTabTag())) {
            cachedHeight = getMeasuredHeight();
            cachedWidth = getMeasuredWidth();
        }
        setMeasuredDimension(cachedWidth, cachedHeight);
    }

    /**
     * Sets (displays) the specified colour.
     */
    public void setColor(int newColor) {
        if (colour != newColor) {
            colour = newColor;

            if (hsvView != null)
                hsvView.setColor(newColor);

            if (rgbView != null)
                rgbView.setColor(newColor);

            if (hexView != null)
                hexView.setColor(newColor);

            if (listener != null) {
                int color = getColor();
                // Requires the listener to be a ThemePageChangeListener whose target is the
                // ColourPickerDialog, as set in the dialog's onCreate.
                ColourPickerDialog dialog = (ColourPickerDialog) ((ThemePageChangeListener) listener).target;
                dialog.newButton.setBackgroundColor(color);
                dialog.newButton.setTextColor(~color | 0xff000000);
                dialog.colour = color;
            }

        }
    }

    public void setOnColorChangedListener(ColourChangedListener listener) {
        this.listener = listener;
    }
}
