/*
 * Handles items picked from the post editor's popup menus, with the menu identified by the mode
 * given at construction. Mode 0 inserts image or link tags, mode 1 inserts quoted text, and mode 2
 * inserts empty bold, italic or underline tags. Other modes offer clearing the body, a preview, or
 * discarding the post. Inserting modes edit the activity's body text in place at the cursor or
 * selection. Returning false for an item id a menu doesn't know reports the click as not handled.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.activity.PreviewPostActivity;

public final class EditorMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final public int mode;
    final public CreateEditPostActivity activity;

    public EditorMenuItemClickListener(final CreateEditPostActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final CreateEditPostActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Stays null for an unrecognised item id, which makes the method return false
                // without touching the body.
                String codeToInsert = null;
                int cursorPosn = 0;

                switch (item.getItemId()) {
                    case 17:
                        codeToInsert = "[img]http://[/img]";
                        cursorPosn = 12;
                        break;
                    case 16:
                        codeToInsert = "[url=http://]Click here[/url]";
                        cursorPosn = 12;
                        break;
                }
                if (codeToInsert != null) {
                    // Inserted at the selection start; any selected text is left in place, not
                    // replaced.
                    int start = activity.body.getSelectionStart();
                    activity.body.getText().replace(start, start, codeToInsert, 0, codeToInsert.length());
                    activity.body.setSelection(start + cursorPosn);
                    return true;
                } else {
                    return false;
                }
            }
            case 1:
                // quoteText holds the quote origin and the quoted body separated by "~#~"
                switch (item.getItemId()) {
                    case 11: {
                        String codeToInsert = activity.quoteText;
                        // Item 11 inserts only the part after the three-character separator, the
                        // raw quoted body; without a separator the whole text is used.
                        int index = codeToInsert.indexOf("~#~");
                        if (index != -1)
                            codeToInsert = codeToInsert.substring(index + 3);
                        int selectionStart = activity.body.getSelectionStart();
                        int selectionEnd = activity.body.getSelectionEnd();
                        // Start and end are ordered because a selection made backwards has start
                        // greater than end; the whole selection is then replaced.
                        int posn = Math.min(selectionStart, selectionEnd);
                        int finalPosn = Math.max(selectionStart, selectionEnd);
                        // An IndexOutOfBoundsException from replace is swallowed, leaving the body
                        // unchanged.
                        try {
                            activity.body.getText().replace(posn, finalPosn, codeToInsert, 0, codeToInsert.length());
                        } catch (IndexOutOfBoundsException ignore) {
                        }
                        return true;
                    }
                    case 12: {
                        // Item 12 splits quoteText into the origin before the separator and the
                        // body after it; without a separator the origin is empty and the body is
                        // the whole text, and both go to buildQuote.
                        String quoteOrigin = activity.quoteText;
                        String originLine = "";
                        int index = quoteOrigin.indexOf("~#~");
                        if (index != -1)
                            originLine = quoteOrigin.substring(0, index);
                        quoteOrigin = activity.quoteText;
                        String postBody = quoteOrigin;
                        index = quoteOrigin.indexOf("~#~");
                        if (index != -1)
                            postBody = quoteOrigin.substring(index + 3);
                        String codeToInsert = CreateEditPostActivity.buildQuote(originLine, postBody);

                        int selectionStart = activity.body.getSelectionStart();
                        int selectionEnd = activity.body.getSelectionEnd();
                        int posn = Math.min(selectionStart, selectionEnd);

                        int finalPosn = Math.max(selectionStart, selectionEnd);
                        activity.body.getText().replace(posn, finalPosn, codeToInsert, 0, codeToInsert.length());
                        return true;
                    }
                    default:
                        return false;
                }

            case 2: {
                String codeToInsert = null;

                switch (item.getItemId()) {
                    case 13:
                        codeToInsert = "[b][/b]";
                        break;
                    case 14:
                        codeToInsert = "[i][/i]";
                        break;
                    case 15:
                        codeToInsert = "[u][/u]";
                        break;
                }
                if (codeToInsert != null) {
                    int selectionStart = activity.body.getSelectionStart();
                    activity.body.getText().replace(selectionStart, selectionStart, codeToInsert, 0, codeToInsert.length());
                    // An offset of 3 places the cursor between the opening and closing tags, since
                    // every opening tag here is three characters, such as "[b]".
                    activity.body.setSelection(selectionStart + 3);
                    return true;
                }
                return false;
            }
            default:
                switch (item.getItemId()) {
                    case 10:
                        // Validation errors on both fields are cleared before the confirmation
                        // dialog is built.
                        activity.subject.setError(null);
                        activity.body.setError(null);

                        // The question is shown in a padded TextView sized from the normal text
                        // dimension; confirming runs ClearBodyClickListener in its body-only mode,
                        // and Cancel has no listener.
                        TextView view = new TextView(activity);
                        view.setText(activity.getString(R.string.sure_you_wish_to_clear_body_field));
                        view.setPadding(10, 10, 10, 10);
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setView(view);
                        dialog.setTitle(activity.getString(R.string.clear_body_field));
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.question);
                        dialog.setIcon(drawable);
                        dialog.setNegativeButton(activity.getString(R.string.cancel), null);
                        dialog.setPositiveButton(activity.getString(R.string.yes), new ClearBodyClickListener(activity, 1));
                        dialog.show();
                        return true;
                    case 19:
                        // The current subject and body travel as SUBJECT and BODY extras, and the
                        // preview is started for a result with request code 0.
                        Intent intent = new Intent(activity, PreviewPostActivity.class);
                        intent.putExtra("SUBJECT", activity.subject.getText().toString());
                        intent.putExtra("BODY", activity.body.getText().toString());
                        activity.startActivityForResult(intent, 0);
                        return true;
                    case 18:
                        activity.confirmDiscardPost();
                        return true;
                    default:
                        return false;
                }
        }
    }
}
