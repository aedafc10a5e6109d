/*
 * Stand-in for HsvAlphaSelectorView of the Devmil colour picker (de.devmil.common.ui.color), which
 * no package registry serves. Written from its callers in app.colour (ColourPickerDialog,
 * HsvColourView), with only the members they call.
 */
package de.devmil.common.ui.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.colour.AlphaChangeListener;
import app.colour.HsvChangeForwarder;
import app.colour.HsvColourView;

/**
 * The HSV tab's alpha bar: the colour fading from opaque at the top to transparent at the
 * bottom, with a mark at the chosen alpha. Dragging the mark sets the alpha of the HSV view's
 * colour.
 */
public class HsvAlphaSelectorView extends View {
    public int selectedAlpha = 255;
    public int colour = Color.BLACK;
    public int contentOffset;
    public AlphaChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HsvAlphaSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the space above and below the bar, so that it lines up with the value square.
     */
    public void setMinContentOffset(int offset) {
        contentOffset = offset;
        invalidate();
    }

    public void setAlpha(int alpha) {
        selectedAlpha = alpha;
        invalidate();
    }

    /**
     * Sets the colour the bar fades; its own alpha is not shown.
     */
    public void setColor(int color) {
        colour = color | 0xff000000;
        invalidate();
    }

    public void setOnAlphaChangedListener(AlphaChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the HSV view's colour from its selectors, with the alpha of its alpha bar, shows it on
     * the bar and hands it to the HSV view, which passes it on to the picker.
     */
    public static void pick(HsvColourView picker) {
        HsvAlphaSelectorView alphaSelector = picker.alphaSelector;
        int color = (alphaSelector.selectedAlpha << 24)
                | (HsvColourView.computeColour(picker) & 0x00ffffff);
        alphaSelector.setColor(color);
        picker.applyColour(color, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int barWidth = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(barWidth, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - contentOffset;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, contentOffset, 0, bottom, colour,
                colour & 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, contentOffset, getWidth(), bottom, paint);
        paint.setShader(null);
        float y = contentOffset + (1 - selectedAlpha / 255f) * (bottom - contentOffset);
        drawMark(canvas, paint, y, getWidth());
    }

    /**
     * The mark of a bar: a black line edged in white, readable on any colour.
     */
    public static void drawMark(Canvas canvas, Paint paint, float y, int width) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, y - 3, width, y + 3, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, y - 1, width, y + 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = (event.getY() - contentOffset) / (getHeight() - 2 * contentOffset);
        selectedAlpha = Math.round(255 * (1 - Math.max(0, Math.min(1, fraction))));
        invalidate();
        if (listener != null) {
            pick(((HsvChangeForwarder) listener).picker);
        }
        return true;
    }
}
