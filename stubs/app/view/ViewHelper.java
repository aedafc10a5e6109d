// Stand-in for androidx.core.view.ViewCompat.performReceiveContent: an editable view takes the clip
// text; the remainder (null when all was taken) is returned.
package app.view;

import android.content.ClipData;
import android.view.View;
import android.widget.EditText;

public final class ViewHelper {
    public static Object receiveContent(View view, Object payload) {
        ClipData clip = payload instanceof ContentBuilderImpl ? ((ContentBuilderImpl) payload).clip
                : payload instanceof app.tasks.CompatWrapper ? ((app.tasks.CompatWrapper) payload).clip : null;
        if (!(view instanceof EditText) || clip == null) {
            return payload;
        }
        EditText editText = (EditText) view;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = clip.getItemAt(i).coerceToText(view.getContext());
            editText.getText().insert(Math.max(editText.getSelectionStart(), 0), text);
        }
        return null;
    }
}
