package app.text;

/**
 * String concatenations that the minifier outlined: each appends two strings to a builder that
 * already holds the start of the text, and returns the whole text.
 */
public final class StringFormat {

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String format(StringBuilder builder, String first, String second) {
        return appendAll(builder, first, second);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return appendAll(builder, first, second);
    }
}
