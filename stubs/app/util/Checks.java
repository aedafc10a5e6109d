// Stand-in for com.google.android.gms.common.internal.Preconditions (GMS base).
package app.util;

public final class Checks {
    public static Object notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
