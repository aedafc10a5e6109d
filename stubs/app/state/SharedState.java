// Stand-in for the library singleton that app.cache.Globals holds (the minifier put it in the app's package).
package app.state;

public final class SharedState {
}
