/*
 * Clears the error indicator on the wrapped EditText as soon as its text changes, so a validation
 * message goes away once the user edits the field.
 */
package app.forum.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class ErrorClearingWatcher implements TextWatcher {
    public final EditText editText;

    public ErrorClearingWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Passing null removes both the error message and its icon.
        this.editText.setError(null);
    }
}
