/*
 * Keeps an oval GradientDrawable as the button's background and repaints its fill and ring
 * whenever the colour or the pressed state changes.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A round colour swatch: a disc of the colour it edits, ringed in separatorColour, or in
 * highlightColour while it is pressed.
 */
public final class HighlightingRoundButton extends Button {
    public int separatorColour;
    public int highlightColour;
    public int colour;
    public GradientDrawable swatch;

    public HighlightingRoundButton(Context context) {
        super(context);
        init();
    }

    public HighlightingRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        setBackground(swatch);
        // The colour fields are still 0 here, so the disc and ring start transparent until they
        // are set.
        redraw(false);
    }

    /**
     * Sets the colour the disc shows.
     */
    public void setBackgroundColour(int colour) {
        this.colour = colour;
        // Passing the pressed state keeps the ring highlighted if the colour changes during a
        // press.
        redraw(isPressed());
    }

    /**
     * Paints the disc and its ring, the ring highlighted or not.
     */
    public void redraw(boolean highlighted) {
        swatch.setColor(colour);
        // Three density-independent pixels, cut to whole pixels: density 1.5 gives 4 and density 2
        // gives 6.
        int ringWidth = (int) (3 * getResources().getDisplayMetrics().density);
        swatch.setStroke(ringWidth, highlighted ? highlightColour : separatorColour);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The view's constructor reports its first state before init has made the swatch.
        if (swatch != null) {
            redraw(isPressed());
        }
    }
}
