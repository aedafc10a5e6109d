/*
 * The builder itself is changed: first and second stay appended to it after the call returns.
 */
package app.text;

/**
 * Appends two strings to a builder that already holds the start of the text, and returns the
 * whole text.
 */
public final class StringFormat {

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
