/*
 * Stand-in for HsvColorValueView of the Devmil colour picker (de.devmil.common.ui.color), which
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

import app.pickers.SaturationValueForwarder;

/**
 * The HSV tab's square: saturation from left to right and value from bottom to top, in the
 * current hue, with a ring at the chosen pair. The square is inset by getBackgroundOffset, which
 * leaves room for the ring at its edges. Dragging the ring sets the HSV view's colour.
 */
public class HsvColorValueView extends View {
    public float hue;
    public float saturation;
    public float value;
    public final int backgroundOffset;
    public SaturationValueForwarder listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HsvColorValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundOffset = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public int getBackgroundOffset() {
        return backgroundOffset;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getSaturation() {
        return saturation;
    }

    public float getValue() {
        return value;
    }

    public void setOnSaturationOrValueChanged(SaturationValueForwarder listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square as large as the room allows; an open side takes the other side's size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int right = getWidth() - backgroundOffset;
        int bottom = getHeight() - backgroundOffset;
        int pureHue = Color.HSVToColor(new float[] {hue, 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(backgroundOffset, 0, right, 0, Color.WHITE, pureHue,
                Shader.TileMode.CLAMP));
        canvas.drawRect(backgroundOffset, backgroundOffset, right, bottom, paint);
        paint.setShader(new LinearGradient(0, backgroundOffset, 0, bottom, Color.TRANSPARENT,
                Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(backgroundOffset, backgroundOffset, right, bottom, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(backgroundOffset / 4f);
        paint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(backgroundOffset + saturation * (right - backgroundOffset),
                backgroundOffset + (1 - value) * (bottom - backgroundOffset),
                backgroundOffset * 0.75f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (event.getX() - backgroundOffset) / (getWidth() - 2 * backgroundOffset);
        float y = (event.getY() - backgroundOffset) / (getHeight() - 2 * backgroundOffset);
        saturation = Math.max(0, Math.min(1, x));
        value = 1 - Math.max(0, Math.min(1, y));
        invalidate();
        if (listener != null) {
            HsvAlphaSelectorView.pick(listener.picker);
        }
        return true;
    }
}
