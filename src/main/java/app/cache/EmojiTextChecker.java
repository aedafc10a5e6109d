/*
 * Tells whether a CharSequence is an EmojiText; null gives false.
 */
package app.cache;

import app.text.EmojiText;

public class EmojiTextChecker {
    public EmojiTextChecker() {
    }

    public boolean isEmojiText(CharSequence text) {
        return text instanceof EmojiText;
    }
}
