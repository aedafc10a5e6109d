/*
 * Color.YELLOW is opaque yellow. Any non-zero colour passes through unchanged, so a span can never
 * ask for colour 0 itself.
 */
package app.widget;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;

/**
 * Marks the text of a [highlight] tag with a highlighter colour behind it. A colour of 0 (the
 * handler gives no colour) stands for yellow.
 */
public final class HighlightSpan extends BackgroundColorSpan {

    public HighlightSpan(int colour) {
        super(colour == 0 ? Color.YELLOW : colour);
    }
}
