package app.text;

/**
 * A string concatenation that the minifier outlined.
 */
public final class StringJoiner {

    public static String concat(String first, String second) {
        return first + second;
    }
}
