package app.colour;

/**
 * HsvColourView's listener type. PickerColourListener is the one implementation:
 * HsvColourView.applyColour casts it back and does the work itself, so the type declares no method.
 */
public interface ColourChangeListener {
}
