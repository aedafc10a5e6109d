/*
 * Measures and places children in wrapped rows, with the same break test in both passes so the
 * rows it sizes are the rows it lays out. onMeasure works out the widest row and the sum of the
 * row heights, each row as tall as its tallest child. onLayout then walks the children again and
 * places them from the top-left padding corner. Gone children take no space.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, horizontalSpacing apart, and starts a new row,
 * verticalSpacing below, when the next child does not fit the width.
 */
public final class FlowLayout extends ViewGroup {
    public int horizontalSpacing;
    public int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the rows never break, so everything lies on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowsHeight = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be at most the inner width wide and as tall as it wants.
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test puts a child wider than the row on a row of its own instead of
            // leaving an empty row. Example: with inner width 300, spacing 10 and children 120
            // wide, x goes 0, 130, 260, and the third child needs 260 + 120 = 380, so it starts a
            // new row.
            if (x > 0 && x + child.getMeasuredWidth() > innerWidth) {
                rowsHeight += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Taken before the spacing is added, so a row's trailing gap does not widen the
            // layout.
            widest = Math.max(widest, x);
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // The last row's height is added here, because the loop only adds a row when the next one
        // starts; with no visible child only the padding is left.
        int height = rowsHeight + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int innerWidth = right - left - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Breaks by the width actually given, which may differ from the width measured.
            if (x > 0 && x + child.getMeasuredWidth() > innerWidth) {
                y += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            int childLeft = getPaddingLeft() + x;
            child.layout(childLeft, y, childLeft + child.getMeasuredWidth(),
                    y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
