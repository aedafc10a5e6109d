/*
 * Handles a dialog button click in one of three ways chosen by kind, with first and second holding
 * that way's inputs. Kind 0 shares the text in second through a plain-text ACTION_SEND chooser
 * handed to r0_2.s with the a field of first. Kind 1 clears the ForumUtils cache for the Context
 * in first, then reports to an optional callback. Every other kind exports the Theme in first
 * through ForumUtils.saveTheme and reports the outcome with the Context in second.
 */
package app.tasks2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import app.cache.ForumUtils;
import app.callback.ResultCallback;
import app.model.Theme;
import app.tasks2.i_2;
import app.tasks2.r0_2;
import net.prinotix.forum.R;

/**
 * Click listener shared by several dialogs.
 */
public final class ExportDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Values other than 0 and 1 all go to theme export.
     */
    public final int kind;
    /**
     * The cast type depends on kind, and a mismatch throws ClassCastException in onClick.
     */
    public final Object first;
    public final Object second;
    
    public ExportDialogListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch(kind){
            case 0:
                i_2 c = (i_2) first;
                String txt = (String)second;
                r0_2 instance = y2.k_2.C.c;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, txt);
                intent = Intent.createChooser(intent, "Share via");
                r0_2.s(c.a, intent);
                return;
            case 1:
                Context context = (Context)first;
                ForumUtils.clearCache(context);
                ResultCallback callback = (ResultCallback)second;
                // The callback is optional; when present it receives 0L and null after the cache
                // is cleared.
                if(callback != null)
                    callback.onResult(0L, null);
                return;
            default:
                Theme theme = (Theme)first;
                // This name is both the Downloads file checked below and the name passed to
                // saveTheme.
                String newFileName = Theme.createFileName(theme, true);

                Context themeContext = (Context)second;

                // A false from saveTheme is shown with the file-exists message when the file was
                // there before, and as a failed write otherwise.
                boolean exists = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), newFileName).exists();
                if (!ForumUtils.saveTheme(themeContext, theme, newFileName, true)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);

                    // The placeholders [newFileName] and [themeName] are replaced as literal text.
                    // The OK button has no listener, so clicking it just closes the warning.
                    builder.setMessage(themeContext.getString(exists ? R.string.error_could_not_export_file_exists : R.string.error_could_not_export).replace("[newFileName]", newFileName).replace("[themeName]", theme.themeName))
                            .setTitle(themeContext.getString(R.string.export_theme_name).replace("[themeName]", theme.themeName))
                            .setIcon(R.drawable.warning)
                            .setPositiveButton(themeContext.getString(R.string.okay), null);

                    AlertDialog dialog = builder.create();

                    dialog.show();
                } else {
                    Toast.makeText(
                            themeContext
                            , themeContext.getString(R.string.theme_name_exported).replace("[newFileName]", newFileName).replace("[themeName]", theme.themeName)
                            , Toast.LENGTH_LONG).show();
                }
        }
    }
}
