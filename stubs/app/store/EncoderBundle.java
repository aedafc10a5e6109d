// Stand-in for datatransport's data encoder holder (its JSON encoder configuration).
package app.store;

public final class EncoderBundle {
    public final Object config;

    public EncoderBundle(Object config) {
        this.config = config;
    }
}
