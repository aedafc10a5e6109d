/*
 * Handles results that arrive in the post editor: mode 0 only rebuilds the options menu, and any
 * other mode treats the result as a LoginResult and sets up the editor form. On success with no
 * pending purchase and a request code below 2, it fills the subject and body from intent extras or
 * a saved draft. It then focuses a field with the soft keyboard and attaches listeners to the text
 * fields and editor buttons. Every other case hides the form wrapper and shows the error panel
 * with a message, and only the generic failure keeps a retry button.
 */
package app.forum.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.cache.LoginResult;
import app.callback.ResultCallback;
import app.model.AdManager;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;

public final class PostLoadCallback implements ResultCallback {
    final public int mode;
    final public CreateEditPostActivity activity;


    public PostLoadCallback(final CreateEditPostActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(long requestTime, Object result) {
        switch (mode) {
            case 0:
                this.activity.supportInvalidateOptionsMenu();
                break;
            default:
                LoginResult loginResult = (LoginResult) result;
                CreateEditPostActivity activity = this.activity;
                // Any result other than SUCCESS or POSSIBLE_AUTHENTICATION_ISSUE, including null,
                // falls to the final generic-error branch.
                if (loginResult == LoginResult.SUCCESS) {
                    AdManager manager = AdManager.getInstance();
                    // When the AdManager state fails either check, the form is not built and a
                    // cannot-post message is shown instead.
                    if (!manager.purchasePending && manager.requestCode < 2) {
                        // draftSaved is set to true only when quoteMode is 0.
                        if (activity.quoteMode == 0)
                            activity.draftSaved = true;
                        activity.findViewById(R.id.PostingMessageFormWrapper).setVisibility(View.GONE);
                        activity.setFormVisible(true);

                        // The launching intent must carry extras; FORUM_TITLE and POST_TITLE are
                        // read without a presence check, while POST_QUOTEORIGIN falls back to
                        // null.
                        String forumTitle = (String) activity.getIntent().getExtras().get("FORUM_TITLE");
                        String subjectLine = (String) activity.getIntent().getExtras().get("POST_TITLE");
                        String quoteOrigin = activity.getIntent().getExtras().containsKey("POST_QUOTEORIGIN") ? activity.getIntent().getExtras().getString("POST_QUOTEORIGIN") : null;

                        String postBody = null;
                        String quotedText = null;

                        // Only one of postBody and quotedText is read, depending on quoteMode; the
                        // other stays null and is skipped when the body is filled.
                        if (activity.quoteMode != 0) {
                            postBody = (String) activity.getIntent().getExtras().get("POST_BODY");
                        } else {
                            quotedText = (String) activity.getIntent().getExtras().get("POST_QUOTEBODY");
                        }
                        activity.sessionLabel.setText(AdManager.getInstance().sku);
                        // The forum title is set after a comma and a space.
                        activity.forumTitleLabel.setText(", " + forumTitle);
                        if (activity.postType != 0 && activity.subject.getText().toString().equals("")) {
                            // subjectLine must be non-null here; with quoteMode 0, a title that
                            // doesn't already contain the localized "re" string gets it as a
                            // prefix, so "Hello" becomes that string followed by " Hello".
                            if (!subjectLine.equals("")) {
                                if (activity.quoteMode == 0 &&
                                        !subjectLine.contains(activity.getString(R.string.re)))
                                    subjectLine = activity.getString(R.string.re) + " " + subjectLine;
                            } else
                                subjectLine = "";
                            activity.subject.setText(subjectLine);

                        }


                        // The body is filled only when it is empty, and each later step overwrites
                        // the earlier ones: a non-empty quote replaces the post body, and a
                        // restorable draft replaces both, though blank draft fields leave the
                        // earlier text.
                        if (activity.body.getText().toString().equals("")) {
                            if (postBody != null) {
                                activity.body.setText(postBody);
                            }
                            if (quotedText != null && !quotedText.equals("")) {
                                String quoteLine = CreateEditPostActivity.buildQuote(quoteOrigin, quotedText);
                                activity.body.setText(quoteLine);
                            }
                            // A draft is restored only when restoreDraft is set and hasSavedDraft
                            // finds one for this thread and post type; its subject can replace a
                            // prefilled subject.
                            if (activity.restoreDraft && CreateEditPostActivity.hasSavedDraft(activity, activity.threadId, activity.postType)) {
                                SharedPreferences prefs = activity.getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE);
                                subjectLine = prefs.getString("Subject", "");
                                String s_body = prefs.getString("Body", "");

                                if (!subjectLine.trim().equals(""))
                                    activity.subject.setText(subjectLine);
                                if (!s_body.trim().equals(""))
                                    activity.body.setText(s_body);
                            }
                        }

                        View view;
                        // Focus and the soft keyboard go to the subject if it is still empty,
                        // otherwise to the body.
                        if (activity.subject.getText().toString().equals("")) {
                            view = activity.subject;
                        } else {
                            view = activity.body;
                        }
                        view.requestFocus();
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                        EditText textField1 = activity.subject;
                        // Each field gets its own watcher, bound to that field.
                        textField1.addTextChangedListener(new UrlPrefixTextWatcher(textField1));
                        EditText textField = activity.body;
                        textField.addTextChangedListener(new UrlPrefixTextWatcher(textField));

                        ((Button) activity.findViewById(R.id.submit_button)).setOnClickListener(new EditorRetryClickListener(activity, 1));
                        ImageButton copyButton;

                        // bodyReady and quoteText are reset before updatePasteAction runs, so the
                        // paste action is worked out from the cleared state.
                        activity.bodyReady = false;
                        activity.quoteText = null;
                        activity.updatePasteAction();
                        // The four toolbar buttons each get a PostEditorMenuListener with modes 0
                        // to 3 in turn, reusing one variable for each lookup.
                        copyButton = (ImageButton) activity.findViewById(R.id.format_action);
                        copyButton.setOnClickListener(new PostEditorMenuListener(activity, copyButton, 0));
                        copyButton = (ImageButton) activity.findViewById(R.id.link_action);
                        copyButton.setOnClickListener(new PostEditorMenuListener(activity, copyButton, 1));
                        copyButton = (ImageButton) activity.findViewById(R.id.paste_action);
                        copyButton.setOnClickListener(new PostEditorMenuListener(activity, copyButton, 2));
                        copyButton = (ImageButton) activity.findViewById(R.id.editor_actions);
                        copyButton.setOnClickListener(new PostEditorMenuListener(activity, copyButton, 3));

                    } else {
                        activity.findViewById(R.id.PostingMessageFormWrapper).setVisibility(View.GONE);
                        TextView viewById1;
                        int bannedText;
                        // With no purchase pending the red-card message is shown, otherwise the
                        // banned message; in both cases the retry button is hidden.
                        boolean pending = AdManager.getInstance().purchasePending;
                        viewById1 = (TextView) activity.findViewById(R.id.error_contacting_server_message);
                        bannedText = R.string.cant_post_because_red_card;
                        if (pending)
                            bannedText = R.string.cant_post_because_banned;
                        viewById1.setText(activity.getString(bannedText));
                        activity.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.error_contacting_server_retry_button).setVisibility(View.GONE);
                    }
                } else if (loginResult == LoginResult.POSSIBLE_AUTHENTICATION_ISSUE) {
                    // A credential problem shows its own message and hides the retry button.
                    activity.findViewById(R.id.PostingMessageFormWrapper).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.error_contacting_server_message)).setText(R.string.problem_username_password);
                    activity.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.error_contacting_server_retry_button).setVisibility(View.GONE);
                } else {
                    // A generic failure keeps the panel's default message and wires retry to
                    // recreate the activity through EditorRetryClickListener mode 0.
                    activity.findViewById(R.id.PostingMessageFormWrapper).setVisibility(View.GONE);
                    activity.findViewById(R.id.error_contacting_server).setVisibility(View.VISIBLE);
                    ((Button) activity.findViewById(R.id.error_contacting_server_retry_button)).setOnClickListener(new EditorRetryClickListener(activity, 0));
                }

        }
    }
}
