/*
 * Stand-in for HsvHueSelectorView of the Devmil colour picker (de.devmil.common.ui.color), which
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

import app.colour.HsvChangeForwarder;
import app.colour.HsvColourView;
import app.colour.HueChangeListener;

/**
 * The HSV tab's hue bar: hues 0 to 360 from top to bottom, with a mark at the chosen hue.
 * Dragging the mark sets the hue of the value square and of the HSV view's colour.
 */
public class HsvHueSelectorView extends View {
    public float hue;
    public int contentOffset;
    public HueChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HsvHueSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the space above and below the bar, so that it lines up with the value square.
     */
    public void setMinContentOffset(int offset) {
        contentOffset = offset;
        invalidate();
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public float getHue() {
        return hue;
    }

    public void setOnHueChangedListener(HueChangeListener listener) {
        this.listener = listener;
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
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {i * 60f, 1f, 1f});
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, contentOffset, 0, bottom, hues, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, contentOffset, getWidth(), bottom, paint);
        paint.setShader(null);
        HsvAlphaSelectorView.drawMark(canvas, paint,
                contentOffset + hue / 360f * (bottom - contentOffset), getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = (event.getY() - contentOffset) / (getHeight() - 2 * contentOffset);
        hue = 360f * Math.max(0, Math.min(1, fraction));
        invalidate();
        if (listener != null) {
            HsvColourView picker = ((HsvChangeForwarder) listener).picker;
            picker.valueView.setHue(hue);
            HsvAlphaSelectorView.pick(picker);
        }
        return true;
    }
}
