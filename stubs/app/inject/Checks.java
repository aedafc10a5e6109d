// Stand-in for dagger.internal.Preconditions.
package app.inject;

public final class Checks {
    public static Object checkNotNull(Object value) {
        // The message is that of dagger's checkNotNullFromProvides, while dagger's plain
        // checkNotNull throws with none.
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
