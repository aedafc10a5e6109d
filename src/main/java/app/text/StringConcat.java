/*
 * Static helpers built on Java's + operator. A null argument is written as "null" and the number
 * in decimal, so concat("page ", 3) gives "page 3".
 */
package app.text;

/**
 * Concatenations of two or three strings, or of a string and a number.
 */
public final class StringConcat {

    public static String joinTwo(String first, String second) {
        return first + second;
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
