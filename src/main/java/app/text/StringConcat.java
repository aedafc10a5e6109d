package app.text;

/**
 * String concatenations that the minifier outlined.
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
