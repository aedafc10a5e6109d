package app.colour;

/**
 * Listener type of HsvAlphaSelectorView. HsvChangeForwarder is the one implementation: the selector
 * casts it back and updates the HSV view itself, so the type declares no method.
 */
public interface AlphaChangeListener {
}
