/*
 * Drives three HSV widgets from one ARGB int and back. setColor splits the colour into alpha plus
 * hue, saturation and value for the widgets. applyColour then stores it and forwards it to the
 * picker only when it differs from the stored one. computeColour rebuilds an opaque colour from
 * the widgets' current readings.
 */
package app.colour;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import de.devmil.common.ui.color.HsvAlphaSelectorView;
import de.devmil.common.ui.color.HsvColorValueView;
import de.devmil.common.ui.color.HsvHueSelectorView;

public final class HsvColourView extends LinearLayout {

    public HsvAlphaSelectorView alphaSelector;
    public HsvHueSelectorView hueSelector;
    public HsvColorValueView valueView;
    public int colour;
    public ColourChangeListener listener;

    public HsvColourView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives the value view its height; the bars are then sized to match and
        // measured again so their new layout params take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LayoutParams alphaLayout = new LayoutParams(alphaSelector
                .getLayoutParams());
        LayoutParams hueLayout = new LayoutParams(hueSelector
                .getLayoutParams());

        alphaLayout.height = valueView.getHeight();
        hueLayout.height = valueView.getHeight();

        hueSelector
                .setMinContentOffset(valueView.getBackgroundOffset());
        alphaSelector.setMinContentOffset(valueView
                .getBackgroundOffset());

        alphaSelector.setLayoutParams(alphaLayout);
        hueSelector.setLayoutParams(hueLayout);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void applyColour(int newColor, boolean changed) {
        colour = newColor;
        if (changed && listener != null) {
            ((PickerColourListener) listener).picker.setColor(newColor);
        }
    }

    /**
     * Returns the currently displayed colour.
     */
    public int getColor() {
        return colour;
    }

    /**
     * Sets (displays) the specified colour.
     */
    public void setColor(int newColor) {
        int alpha = Color.alpha(newColor);
        alphaSelector.setAlpha(alpha);
        float[] hsv = new float[3];
        // Alpha is forced to 0xFF because the HSV conversion ignores it; the real alpha has
        // already gone to the alpha selector above.
        int noAlpha = 0xff000000 | newColor;
        Color.colorToHSV(noAlpha, hsv);
        hueSelector.setHue(hsv[0]);
        valueView.setHue(hsv[0]);
        valueView.setSaturation(hsv[1]);
        valueView.setValue(hsv[2]);
        alphaSelector.setColor(newColor);
        // The comparison happens before applyColour stores the value, so repeating the current
        // colour does not notify the picker.
        applyColour(newColor, !(this.colour == newColor));
    }

    public static int computeColour(HsvColourView view) {
        float hue = view.hueSelector.getHue();
        float saturation = view.valueView.getSaturation();
        float value = view.valueView.getValue();
        // Alpha is always 0xFF here, whatever the alpha selector shows.
        return Color.HSVToColor(0xFF, new float[]{hue, saturation, value});
    }

    public void setOnColorChangedListener(ColourChangeListener listener) {
        this.listener = listener;
    }
}
