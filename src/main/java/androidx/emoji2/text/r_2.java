package androidx.emoji2.text;

/**
 * A one-value holder that PostContentLoader passes around to get a link back.
 */
public final class r_2 {
    public String j;

    public r_2() {
    }
}
