/*
 * A button whose whole background is painted in one of two colours, chosen by its pressed state
 * each time it is drawn.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button filled with defaultColor, and with highlightColor while it is pressed.
 */
public final class HighlightingButton extends Button {
    public int defaultColor;
    public int highlightColor;

    public HighlightingButton(Context context) {
        super(context);
    }

    public HighlightingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A press or release changes the fill, so the button is drawn again.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill goes down first so the button's own text is drawn over it; until the colour
        // fields are set, both are 0, which is fully transparent.
        canvas.drawColor(isPressed() ? highlightColor : defaultColor);
        super.onDraw(canvas);
    }
}
