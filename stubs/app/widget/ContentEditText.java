// Stand-in for androidx.appcompat's AppCompatEditText as a receiver of IME content.
package app.widget;

import android.content.Context;
import android.widget.EditText;

public final class ContentEditText extends EditText {
    public ContentEditText(Context context) {
        super(context);
    }
}
