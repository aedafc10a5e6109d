package app.colour;

/**
 * HexColourView's listener type. PickerColourListener is the one implementation: the code that
 * takes the typed hex casts it back to reach the picker, so the type declares no method.
 */
public interface HexChangeListener {
}
