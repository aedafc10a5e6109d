/*
 * A holder with one final reference set in the constructor. It adds no behaviour, so all the work
 * happens in the views that read picker.
 */
package app.pickers;

import app.colour.HsvColourView;

/**
 * Holds the HSV view that saturation and value changes go to. HsvColorValueView reads picker and
 * updates it, as the alpha and hue selectors do through HsvChangeForwarder.
 */
public final class SaturationValueForwarder {
    public final HsvColourView picker;

    public SaturationValueForwarder(HsvColourView picker) {
        this.picker = picker;
    }
}
