/*
 * Ties the HSV and hex pages back to the picker view that shares their colour.
 */
package app.colour;

public final class PickerColourListener 
	implements ColourChangeListener, HexChangeListener {
	public final ColourPickerView picker;

	public PickerColourListener(ColourPickerView picker) {
		this.picker = picker;
	}
}
