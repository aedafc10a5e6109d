/*
 * Holds a colour as four bars (alpha, red, green and blue) plus a preview image. getColor packs
 * the bars' progress into one ARGB int, and setColor splits an int back onto them. The bars and
 * preview are public fields filled from outside, so both methods need them set first.
 */
package app.colour;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The RGB tab: one bar per channel and a preview. ColourPickerDialog inflates the bars into it
 * and sets their RgbSeekListener; the bars run from 0 to 255.
 */
public final class RgbColourView extends LinearLayout {

    public SeekBar seekRed;
    public SeekBar seekGreen;
    public SeekBar seekBlue;
    public SeekBar seekAlpha;
    public ImageView imgPreview;
    public ColourChangedListener listener;

    public RgbColourView(Context context) {
        super(context);
    }

    /**
     * Returns the colour the four bars show.
     */
    public int getColor() {
        // Color.argb takes alpha first; for example, bars alpha 255, red 16, green 32 and blue 48
        // give 0xFF102030.
        return Color.argb(seekAlpha.getProgress(), seekRed.getProgress(), seekGreen.getProgress(),
                seekBlue.getProgress());
    }

    /**
     * Sets (displays) the specified colour.
     */
    public void setColor(int color) {
        // RgbSeekListener forwards every bar change to the listener. Setting the bars one by one
        // would forward half-set colours, so the listener is held back until all four are set.
        ColourChangedListener heldListener = listener;
        listener = null;
        seekAlpha.setProgress(Color.alpha(color));
        seekRed.setProgress(Color.red(color));
        seekGreen.setProgress(Color.green(color));
        seekBlue.setProgress(Color.blue(color));
        // The saved value is put back, so a listener set from inside one of these setProgress
        // calls would be overwritten.
        listener = heldListener;
    }

    public void setOnColorChangedListener(ColourChangedListener listener) {
        this.listener = listener;
    }
}
