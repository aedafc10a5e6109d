/*
 * Handles item taps in three dialogs, and kind decides which fragment's data is read. Theme items
 * apply, preview, rename, overwrite, delete or export the theme; each confirming dialog passes the
 * theme and context to a listener that acts on confirmation and reports back through a
 * ThemeSelectedListener. Page items reset a PagedListFragment to the chosen page and reload it.
 * Image items download, open or share the image URL, or hand the image to PostAdapter.resetPost.
 */
package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import app.adapter.PostAdapter;
import app.cache.EnterKeyListener;
import app.cache.ForumUtils;
import app.cache.RenameDialogShowListener;
import app.cache.ThemeActionListener;
import app.model.Theme;
import app.tasks2.DialogCancelListener;
import app.tasks2.ExportDialogListener;

import java.net.MalformedURLException;
import java.net.URL;

import net.prinotix.forum.R;

/**
 * fragment must be the type that kind expects, or the cast below throws: ThemeDialogFragment,
 * JumpToPageDialogFragment or ImageOptionsDialog.
 */
public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    // selects the dialog this listener serves: 0 theme actions, 1 page jump, otherwise image options
    public final int kind;
    /**
     * Read only after the cast for the current kind; its fields supply the theme, context, page
     * state or image URL.
     */
    public final androidx.fragment.app.DialogFragment fragment;

    public DialogItemClickListener(androidx.fragment.app.DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each case ends in return, so no case falls through into the next.
        switch (kind) {
            case 0:
                // The fragment must supply theme, context and selectedItem for items 0 to 5.
                ThemeDialogFragment themeDialogFragment = (ThemeDialogFragment) fragment;
                // which is the tapped item: 0 apply, 1 preview, 2 rename, 3 overwrite, 4 delete, 5
                // export. Any other value does nothing.
                if(which == 0) {
                    // Kind 3 of the listener sets RESULT_OK on the activity and finishes it when
                    // it reports back.
                    ForumUtils.applyTheme(themeDialogFragment.theme, themeDialogFragment.context, themeDialogFragment.getActivity().getApplication(), new ThemeSelectedListener(themeDialogFragment, 3));
                }
                else if(which == 1) {
                    ThemePreviewDialogFragment fragment2 = new ThemePreviewDialogFragment();
                    // The preview opens at this theme's position, with applying allowed.
                    fragment2.initialPosition = themeDialogFragment.selectedItem;
                    fragment2.enableApply = true;
                    // The preview is shown on the activity's support fragment manager, not on this
                    // dialog's child manager.
                    fragment2.show(themeDialogFragment.getActivity().getSupportFragmentManager(), "");
                }
                else if(which == 2) {
                    Theme theme = themeDialogFragment.theme;
                    Context context = themeDialogFragment.context;
                    // Each action gets its own ThemeSelectedListener kind: 0 rename, 1 overwrite,
                    // 2 delete, 3 apply.
                    ThemeSelectedListener listener = new ThemeSelectedListener(themeDialogFragment, 0);
                    // The EditText is created here so that the same instance is both the dialog's
                    // view and the one passed to the show listener.
                    final EditText input = new EditText(context);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Every "[themeName]" placeholder in these strings is replaced with the
                    // theme's name.
                    builder.setTitle(context.getString(R.string.rename_theme_name).replace("[themeName]", theme.themeName));
                    builder.setMessage(context.getString(R.string.enter_new_name_for_theme).replace("[themeName]", theme.themeName));
                    // setView puts the EditText below the message as the dialog's only input.
                    builder.setView(input);
                    // The positive button gets no click listener. The input, theme and refresh
                    // callback go to the show listener instead.
                    builder.setPositiveButton(context.getString(R.string.rename_theme), null);
                    builder.setNegativeButton(context.getString(R.string.cancel), null);
                    // create() comes before setOnShowListener and show(), so the listener is
                    // attached before the dialog first appears; attaching it after show() would
                    // miss that first show.
                    Dialog dialog2 = builder.create();
                    dialog2.setOnShowListener(new RenameDialogShowListener(input, theme, context, listener));
                    // EnterKeyListener is attached to the dialog, not to the EditText.
                    dialog2.setOnKeyListener(new EnterKeyListener());
                    dialog2.show();
                }
                else if(which == 3) {
                    Theme theme = themeDialogFragment.theme;
                    Context context = themeDialogFragment.context;
                    ThemeSelectedListener listener = new ThemeSelectedListener(themeDialogFragment, 1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.warning_about_overwrite_theme).replace("[themeName]", theme.themeName)).setTitle(context.getString(R.string.overwrite_theme_name).replace("[themeName]", theme.themeName)).setIcon(R.drawable.warning);
                    // The (context, theme) argument order picks a different constructor than the
                    // (theme, context) one used for delete, so keep each order as it is.
                    builder.setPositiveButton(context.getString(R.string.overwrite_theme), new ThemeActionListener(context, theme, listener));
                    // DialogCancelListener takes a different number for each dialog's cancel
                    // button: 11 here, 10 for delete and 5 for export.
                    builder.setNegativeButton(context.getString(R.string.cancel), new DialogCancelListener(11));
                    // create().show() builds and displays the dialog in one step, since nothing
                    // needs attaching in between, unlike rename.
                    builder.create().show();
                }
                else if(which == 4) {
                    Theme theme = themeDialogFragment.theme;
                    Context context = themeDialogFragment.context;
                    ThemeSelectedListener listener = new ThemeSelectedListener(themeDialogFragment, 2);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setMessage(context.getString(R.string.warning_about_delete_theme).replace("[themeName]", theme.themeName)).setTitle(context.getString(R.string.delete_theme_name).replace("[themeName]", theme.themeName)).setIcon(R.drawable.warning);
                    builder2.setPositiveButton(context.getString(R.string.delete_theme), new ThemeActionListener(theme, context, listener));
                    builder2.setNegativeButton(context.getString(R.string.cancel), new DialogCancelListener(10));
                    builder2.create().show();
                }
                else if(which == 5) {
                    Theme theme = themeDialogFragment.theme;
                    Context context = themeDialogFragment.context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.warning_about_export_theme).replace("[themeName]", theme.themeName)).setTitle(context.getString(R.string.export_theme_name).replace("[themeName]", theme.themeName)).setIcon(R.drawable.question);
                    // Export passes no ThemeSelectedListener, so the fragment is not called back
                    // after an export.
                    builder.setPositiveButton(context.getString(R.string.export_theme), new ExportDialogListener(theme, 2, context));
                    builder.setNegativeButton(context.getString(R.string.cancel), new DialogCancelListener(5));
                    builder.create().show();
                }
                // Reached for every theme item, including taps outside 0 to 5.
                return;
            case 1:
                JumpToPageDialogFragment jumpToPageDialogFragment = (JumpToPageDialogFragment) fragment;
                // Requires the jump dialog's target fragment to be a PagedListFragment; with no
                // target this is null and the pageNumber read throws.
                PagedListFragment pagedListFragment = (PagedListFragment) jumpToPageDialogFragment.getTargetFragment();
                // Dialog items count from zero and pages from one, so item 2 is page 3.
                int newPage = which + 1;
                // Picking the page already shown does nothing.
                if (pagedListFragment.pageNumber != newPage) {
                    pagedListFragment.pageNumber = newPage;
                    // This is the first item number on the new page: with 20 items per page, item
                    // 2 gives 2*20+1 = 41.
                    pagedListFragment.topItemNumber = (which * pagedListFragment.itemsPerPage) + 1;
                    // Old items are dropped and the scroll position reset before loading, so the
                    // new page starts at the top.
                    pagedListFragment.items = null;
                    pagedListFragment.scrollItemIndex = 0;
                    pagedListFragment.loadMode = 1;
                    // loadPage is called only after pageNumber, topItemNumber, items,
                    // scrollItemIndex and loadMode all hold the new page's values.
                    pagedListFragment.loadPage();
                    return;
                }
                return;
            default:
                // Any kind other than 0 or 1 lands here and must carry an ImageOptionsDialog.
                ImageOptionsDialog imageOptionsDialog = (ImageOptionsDialog) fragment;
                if(which == 0) {
                    String imageName = "";
                    try {
                        // The file name is the last path segment, so ".../img/a.png" gives
                        // "a.png". If the URL is malformed the name stays empty, and the toast and
                        // download still go ahead.
                        imageName = new URL(imageOptionsDialog.imageUrl).getPath();
                        imageName = imageName.substring(imageName.lastIndexOf("/") + 1);
                    } catch(MalformedURLException ex) {
                        ex.printStackTrace();
                    }
                    // new Handler() binds to this thread's looper, which is the UI thread for a
                    // click, and is passed to the background thread.
                    Handler handler = new Handler();
                    // The toast shows before the download begins, with "[fileName]" replaced by
                    // the name worked out above.
                    Toast.makeText(imageOptionsDialog.context, imageOptionsDialog.context.getString(R.string.starting_download_of_file).replace("[fileName]", imageName), Toast.LENGTH_SHORT).show();
                    // The download runs off the UI thread.
                    new Thread(new ImageDownloadTask(imageOptionsDialog, imageName, handler, 2)).start();
                }
                else if(which == 1) {
                    // The image URL opens in whatever app handles it. startActivity throws if no
                    // app does.
                    Uri imageLink = Uri.parse(imageOptionsDialog.imageUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, imageLink);
                    imageOptionsDialog.context.startActivity(intent);
                }
                else if(which == 2) {
                    // ACTION_SEND with type text/plain shares the URL as text, not the image data.
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("text/plain");
                    it.putExtra(Intent.EXTRA_SUBJECT,"Share image");
                    it.putExtra(Intent.EXTRA_TEXT, imageOptionsDialog.imageUrl);
                    // createChooser shows the app picker on every share, even if the user has set
                    // a default for this intent. The subject and chooser title are fixed English
                    // text, not resources.
                    imageOptionsDialog.context.startActivity(Intent.createChooser(it, "Share image"));
                }
                else if(which == 3) {
                    // Item 3 needs postsFragment and imagePosition set on the dialog; any item
                    // above 3 does nothing.
                    PostAdapter.resetPost(imageOptionsDialog.postsFragment, imageOptionsDialog.imagePosition);
                }
                return;
        }
    }
}
