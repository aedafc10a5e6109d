// Stand-in for datatransport's PriorityMapping: the stored number back to its priority.
package app.codec;

public final class PriorityCodec {
    public enum Priority {
        DEFAULT, VERY_LOW, HIGHEST
    }

    public static Object decode(int value) {
        Priority[] values = Priority.values();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return values[value];
    }
}
