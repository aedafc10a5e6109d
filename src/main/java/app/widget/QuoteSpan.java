/*
 * indent starts at 0, so a new span keeps the platform margin until a caller sets it. The
 * first-line flag goes to the platform unchanged.
 */
package app.widget;

/**
 * A block quote: the platform's quote stripe, with the text set in by a further indent pixels.
 */
public final class QuoteSpan extends android.text.style.QuoteSpan {
    public int indent;

    @Override
    public int getLeadingMargin(boolean first) {
        return super.getLeadingMargin(first) + indent;
    }
}
