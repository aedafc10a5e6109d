/*
 * onCreate reads the forum, thread and post ids from the intent and derives postType and quoteMode
 * from them. It then sets up the side drawer and starts a LoginTask whose callback decides when
 * the form appears. A post is sent through submitPost, which checks the fields, then
 * SubmitConfirmDialog, then its onDismiss, then sendPost, which disables the form and passes the
 * encoded form to PostSubmitTask. The preview activity's result can also discard or submit the
 * post. The draft is written in onPause under one fixed set of keys, so each save overwrites the
 * last one. The static hasDraft and hasSavedDraft let other screens test whether that draft
 * matches them.
 */
package net.prinotix.forum.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import java.util.Hashtable;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;
import app.cache.LoginTask;
import app.model.AdManager;

import base.BaseActivity;

import app.forum.net.ClearBodyClickListener;
import app.forum.net.PostLoadCallback;
import app.forum.net.PostSubmitTask;
import app.forum.net.SubmitDialogClickListener;

import net.prinotix.forum.R;

/**
 * Writes a new thread, a reply or an edit of one's own post. The form is shown only after the
 * stored session has been checked again with the server (PostLoadCallback mode 1). Thread id 0
 * means a new thread, a non-zero post id an edit. The result is 2 for a new thread, 1 for a reply
 * and 3 for an edit, with the post id in "CreatedOrEditedPostId" (PostSubmitTask).
 * One draft is kept in the preferences "net.prinotix.editpost", with the forum, thread and post
 * type it belongs to.
 */
public class CreateEditPostActivity extends BaseActivity
{
    /**
     * Kept from onCreateOptionsMenu so that the drawer action can close the overflow menu. It is
     * null until the menu is built.
     */
    public Menu optionsMenu;
    public DrawerMenuController drawerHelper;

    public EditText subject, body;
    public TextView sessionLabel, forumTitleLabel;

    /**
     * Read from the intent extras in onCreate, and 0 when an extra is absent.
     */
    public int forumId, threadId, editPostId;

    /** 0 for a new thread, 1 for a reply, 2 for an edit. */
    public int postType;

    /** Non-zero for an edit, whose body starts from POST_BODY instead of a quote of POST_QUOTEBODY. */
    public int quoteMode;

    /** RETRIEVE_PERSISTED: fill the form from the saved draft. */
    public boolean restoreDraft;

    /** The form is saved as the draft on exit while both are set. */
    public boolean draftSaved, saveDraftOnExit = true;

    /** Set by the confirm dialog's Yes button; the post is sent when the dialog closes. */
    public boolean submitConfirmed;

    /** Reset when the form is filled in. */
    public boolean bodyReady;

    /** Clipboard text, "origin~#~text" when copied with its originator. */
    public String quoteText;
    /**
     * True only for non-empty clipboard text. It decides whether the paste button is enabled.
     */
    public boolean clipboardHasText;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getSupportActionBar is called here before the content view is set, so the activity needs
        // a theme with an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_create_edit_post);

        Intent intent = getIntent();
        forumId = intent.getIntExtra("FORUM_ID", 0);
        threadId = intent.getIntExtra("THREAD_ID", 0);
        editPostId = intent.getIntExtra("POST_ID", 0);
        restoreDraft = intent.getBooleanExtra("RETRIEVE_PERSISTED", false);
        // Example: POST_ID 57 gives 2 whatever the thread id. With no post id, THREAD_ID 0 gives 0
        // and THREAD_ID 12 gives 1.
        postType = editPostId != 0 ? 2 : threadId == 0 ? 0 : 1;
        quoteMode = editPostId != 0 ? 1 : 0;

        subject = findViewById(R.id.subject);
        body = findViewById(R.id.body);
        sessionLabel = findViewById(R.id.session_label);
        forumTitleLabel = findViewById(R.id.forum_title_label);

        // The DrawerLayout is found as the direct parent of the left drawer view, so that view
        // must sit directly inside it, or the cast fails.
        DrawerLayout mainLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
        drawerHelper = new DrawerMenuController(this, mainLayout, ForumUtils.getTextColour(this),
                ForumUtils.getBackgroundColour(this), ForumUtils.getSeparatorColour(this), new PostLoadCallback(this, 0));

        // The form stays hidden behind the waiting message until the login check answers.
        AdManager session = AdManager.getInstance();
        // (Void) null passes one null parameter to the varargs execute rather than a null array.
        new LoginTask(this, session.sku, session.password, new PostLoadCallback(this, 1)).execute((Void) null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.show_side_drawer_only, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false while the drawer header is shown stops the options menu from being
        // displayed.
        return !drawerHelper.headerShown;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Closes the overflow menu before the drawer opens over it.
            case R.id.action_show_side_drawer:
                optionsMenu.close();
                drawerHelper.openDrawer();
                return true;

            case android.R.id.home:
                // finish leads to onPause, which saves the draft while its flags are still set.
                finish();
                return true;

            default:
                return false;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, not only once in onCreate.
        drawerHelper.setupMenu();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The clipboard may have changed while another window had the focus.
        if (hasFocus)
            updatePasteAction();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // A submitted or discarded post turns one of the flags off before finish(), and an edit
        // never sets draftSaved.
        if (draftSaved && saveDraftOnExit)
        {
            String subjectText = subject.getText().toString();
            String bodyText = body.getText().toString();
            // Only a form with some non-blank text is saved. Fields holding only whitespace leave
            // the earlier draft in place.
            if (!subjectText.trim().equals("") || !bodyText.trim().equals(""))
            {
                // apply writes in the background, and all five keys are written in one edit, so
                // the stored forum, thread and type always describe the stored text.
                getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE).edit()
                        .putString("Subject", subjectText)
                        .putString("Body", bodyText)
                        .putInt("ForumId", forumId)
                        .putInt("ThreadId", threadId)
                        .putInt("PostType", postType)
                        .apply();
            }
        }
    }

    /**
     * Results of PreviewPostActivity (request 0): 3 discard, 2 keep editing, 1 submit, 0 back.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0)
        {
            // Results 2 and 0 need no action, because the form is still showing as it was.
            if (resultCode == 3)
                confirmDiscardPost();
            else if (resultCode == 1)
                submitPost();
        }
    }

    /**
     * Whether the saved draft belongs to this forum and thread; thread id 0 is a new thread.
     */
    public static boolean hasDraft(Context context, int forumId, int threadId)
    {
        SharedPreferences prefs = context.getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE);
        // contains guards the defaults: without it, a missing draft would read as forum 0, thread
        // 0 and match a call with those ids.
        return prefs.contains("ForumId") && prefs.getInt("ForumId", 0) == forumId && prefs.getInt("ThreadId", 0) == threadId;
    }

    /**
     * Whether the saved draft belongs to this thread and is of this post type.
     */
    public static boolean hasSavedDraft(Context context, int threadId, int postType)
    {
        SharedPreferences prefs = context.getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE);
        // PostType falls back to 0, the new-thread type, but contains("ThreadId") already requires
        // that a draft was saved.
        return prefs.contains("ThreadId") && prefs.getInt("ThreadId", 0) == threadId && prefs.getInt("PostType", 0) == postType;
    }

    /**
     * Wraps the text in a [quote] block, headed by its origin ("user, date") in bold when one is
     * given.
     */
    public static String buildQuote(String origin, String text)
    {
        // Example: buildQuote(null, "hi") gives "[quote]hi[/quote]\n". With origin "user, date",
        // the line "[b]user, date[/b]\n" comes first inside the block.
        String heading = origin == null || origin.equals("") ? "" : "[b]" + origin + "[/b]\n";
        return "[quote]" + heading + text + "[/quote]\n";
    }

    public final void setFormVisible(boolean visible)
    {
        // GONE, unlike INVISIBLE, also frees the form's space in the layout.
        findViewById(R.id.post_form).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turned off while a post is being sent, and on again when sending failed.
     */
    public final void setFormEnabled(boolean enabled)
    {
        subject.setEnabled(enabled);
        body.setEnabled(enabled);
        findViewById(R.id.submit_button).setEnabled(enabled);
        findViewById(R.id.format_action).setEnabled(enabled);
        findViewById(R.id.link_action).setEnabled(enabled);
        findViewById(R.id.editor_actions).setEnabled(enabled);
        // On enabling, the paste button is checked against the clipboard again rather than simply
        // turned on.
        if (enabled)
            updatePasteAction();
        else
            findViewById(R.id.paste_action).setEnabled(false);
    }

    /**
     * Reads the clipboard into quoteText and clipboardHasText.
     */
    public final void checkClipboard()
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item is read; coerceToText also turns a URI or intent item into
        // text.
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(this) : null;
        quoteText = text != null ? text.toString() : null;
        // An empty string counts as no text.
        clipboardHasText = quoteText != null && !quoteText.equals("");
    }

    /**
     * The paste button is offered, at full opacity, only while the clipboard holds text.
     */
    public final void updatePasteAction()
    {
        checkClipboard();
        ImageButton pasteButton = findViewById(R.id.paste_action);
        pasteButton.setEnabled(clipboardHasText);
        // The alpha for the disabled button comes from a string resource that is parsed as an
        // integer.
        pasteButton.setImageAlpha(clipboardHasText ? 255 : Integer.parseInt(getString(R.string.action_bar_disabled_icon_alpha)));
    }

    /**
     * Discard post: asks first, then ClearBodyClickListener mode 0 drops the draft and leaves.
     */
    public final void confirmDiscardPost()
    {
        TextView view = new TextView(this);
        view.setText(getString(R.string.sure_you_wish_to_discard_post));
        view.setPadding(10, 10, 10, 10);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size));
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(view);
        dialog.setTitle(getString(R.string.action_discard_post));
        dialog.setIcon(getResources().getDrawable(R.drawable.question));
        // Cancel has no listener, so it only closes the dialog.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.yes), new ClearBodyClickListener(this, 0));
        dialog.show();
    }

    /**
     * The submit button: an empty subject or body is refused with an error on the field, else
     * the confirm dialog is shown.
     */
    public final void submitPost()
    {
        View focusView = null;
        if (body.getText().toString().trim().equals(""))
        {
            body.setError(getString(R.string.error_field_required));
            focusView = body;
        }
        // The subject is checked after the body. When both are empty, both fields show errors and
        // focus lands on the subject.
        if (subject.getText().toString().trim().equals(""))
        {
            subject.setError(getString(R.string.error_field_required));
            focusView = subject;
        }

        if (focusView != null)
            focusView.requestFocus();
        else
            new SubmitConfirmDialog().show(getSupportFragmentManager(), "SubmitConfirmDialog");
    }

    /**
     * Sends the form to repository_post_url (new thread or reply) or repository_edit_url (edit)
     * as application/x-www-form-urlencoded: username, password, f (forum id), t (thread id, 0 for
     * a new thread), i (post id, edits only), subject, body. The server checks the credentials
     * with each post, as there is no server session.
     */
    public final void sendPost()
    {
        // Disabled first, so the form cannot be edited or sent twice while the request runs.
        setFormEnabled(false);

        AdManager session = AdManager.getInstance();
        // Uri.Builder is used only to percent-encode the pairs in the order they are appended.
        // getEncodedQuery returns them without a leading '?', as
        // "username=…&password=…&f=3&t=0&subject=…&body=…".
        Uri.Builder form = new Uri.Builder();
        form.appendQueryParameter("username", session.sku);
        form.appendQueryParameter("password", session.password);
        form.appendQueryParameter("f", String.valueOf(forumId));
        form.appendQueryParameter("t", String.valueOf(threadId));
        // The i field is sent only for an edit, so a new thread or a reply carries just f and t.
        if (editPostId != 0)
            form.appendQueryParameter("i", String.valueOf(editPostId));
        form.appendQueryParameter("subject", subject.getText().toString());
        form.appendQueryParameter("body", body.getText().toString());

        Hashtable headers = new Hashtable();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The boolean is true for a new thread or a reply and false for an edit.
        new PostSubmitTask(this, this, editPostId == 0, headers, form.build().getEncodedQuery()).execute();
    }

    /**
     * Asks before the post is sent. Yes is refused while logged out (SubmitDialogClickListener).
     */
    public static class SubmitConfirmDialog extends DialogFragment
    {
        /**
         * Set in onCreateDialog, and null if the dialog is dismissed before that runs.
         */
        public CreateEditPostActivity parentActivity;

        public final String getResourceString(int id)
        {
            return parentActivity.getString(id);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The cast requires the dialog to be shown from a CreateEditPostActivity.
            parentActivity = (CreateEditPostActivity) getActivity();

            TextView view = new TextView(parentActivity);
            view.setText(getResourceString(R.string.sure_you_wish_to_submit_post));
            view.setPadding(10, 10, 10, 10);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parentActivity.getResources().getDimension(R.dimen.normal_text_size));
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            builder.setView(view);
            builder.setTitle(getResourceString(R.string.submit));
            builder.setIcon(parentActivity.getResources().getDrawable(R.drawable.question));
            builder.setNegativeButton(getResourceString(R.string.cancel), new SubmitDialogClickListener(this, 0));
            builder.setPositiveButton(getResourceString(R.string.yes), new SubmitDialogClickListener(this, 1));
            return builder.create();
        }

        @Override
        public final void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
            // The flag is cleared before sendPost, so a later dismissal does not send again. A
            // dismissal without the flag set sends nothing.
            if (parentActivity != null && parentActivity.submitConfirmed)
            {
                parentActivity.submitConfirmed = false;
                parentActivity.sendPost();
            }
        }
    }
}
