/*
 * Gives a text view the typeface held by DisplayUtils.fonts and keeps the style the view already
 * has.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.display.DisplayUtils;

/**
 * A text view in the typeface of the "Font" setting. It takes the font when it is made, and again
 * from applyFont after the setting has changed. Colour and size are left to its users.
 */
public final class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    /**
     * Can be called again at any time; loadFonts runs before DisplayUtils.fonts is read, and a
     * view with no typeface yet gets the normal style.
     */
    public void applyFont(Context context) {
        DisplayUtils.loadFonts(context);
        // The style a layout gives (bold, italic) stays with the new typeface.
        Typeface current = getTypeface();
        setTypeface(DisplayUtils.fonts.getTypeface(),
                current == null ? Typeface.NORMAL : current.getStyle());
    }
}
