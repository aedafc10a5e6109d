package app.forum.net;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

import app.text.StringConcat;

/**
 * Removes a duplicated URL scheme when a URL is pasted right after one already typed.
 */
public final class UrlPrefixTextWatcher implements TextWatcher {
	/**
	 * true means the next change is processed; false means it is swallowed once.
	 */
	public Boolean skipNextChange = true;
	public final EditText editText;
	
	public UrlPrefixTextWatcher(EditText et) {
		editText = et;
	}
	
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clears any error on every edit, including the echo of our own setText.
        editText.setError(null);

        // The calls to setText below trigger this watcher again. The flag is
        // set to false before such a call, so the resulting event is ignored
        // and the flag is set back to true.
        if (!skipNextChange) {
            skipNextChange = true;
            return;
        }
        
        /*
         * When a URL starting with "http://" or "https://" is inserted right
         * after an existing "http://", "http:// ", "https://" or "https:// ",
         * the existing prefix is removed.
         */
        if (count >= 7 && (s.subSequence(start, start + 7).toString().toLowerCase(Locale.getDefault()).startsWith("http://")
    				|| (count >= 8 && s.subSequence(start, start + 8).toString().toLowerCase(Locale.getDefault()).startsWith("https://")))) {
    		
    		if (start >= 7 && s.subSequence(start - 7, start).toString().toLowerCase(Locale.getDefault()).equals("http://")) {
    			skipNextChange = false;
                editText.setText(s.subSequence(0, start - 7) + s.subSequence(start, s.length()).toString());
                Selection.setSelection(editText.getText(), start - 7 + count);
    			
    		} else if (start >= 8) {
    			// Prepared once for both 8-character prefixes below.
    			String joined = StringConcat.joinTwo(s.subSequence(0, start - 8).toString(), s.subSequence(start, s.length()).toString());
    			if (s.subSequence(start - 8, start).toString().toLowerCase(Locale.getDefault()).equals("http:// ")) {
        			skipNextChange = false;
                    editText.setText(joined);
                    Selection.setSelection(editText.getText(), start - 8 + count);
        			
        		} else if (s.subSequence(start - 8, start).toString().toLowerCase(Locale.getDefault()).equals("https://")) {
        			skipNextChange = false;
                    editText.setText(joined);
                    Selection.setSelection(editText.getText(), start - 8 + count);
        			
        		} else if (start >= 9) {
        			if (s.subSequence(start - 9, start).toString().toLowerCase(Locale.getDefault()).equals("https:// ")) {
            			skipNextChange = false;
                        editText.setText(s.subSequence(0, start - 9) + s.subSequence(start, s.length()).toString());
                        Selection.setSelection(editText.getText(), start - 9 + count);
            			
            		}
        		}
    		}
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
