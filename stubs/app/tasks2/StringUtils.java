// Stand-in for a Mobile Ads SDK string helper: the text with the suffix appended.
package app.tasks2;

public final class StringUtils {
    public static String transform(String text, String suffix) {
        return text + suffix;
    }
}
