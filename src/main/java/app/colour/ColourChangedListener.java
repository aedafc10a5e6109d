package app.colour;

/**
 * Listener type of ColourPickerView and RgbColourView. ThemePageChangeListener is the one
 * implementation: the views cast it back and work on its target, so the type declares no method.
 */
public interface ColourChangedListener {
}
