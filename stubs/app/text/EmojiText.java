// Stand-in for androidx.emoji2's SpannableBuilder (text that carries emoji spans).
package app.text;

import android.text.SpannableStringBuilder;

public class EmojiText extends SpannableStringBuilder {
}
