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
     * Kind 0 shares text, kind 1 clears the cache, and any other kind exports a theme. The types
     * of first and second depend on kind.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    
    public ExportDialogListener(Object value1, int kind, Object value2) {
        this.kind = kind;
        first = value1;
        second = value2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch(kind){
            case 0:
                i_2 c = (i_2) first;
                String txt = (String)second;
                r0_2 instance = y2.k_2.C.c;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", txt);
                intent = Intent.createChooser(intent, "Share via");
                r0_2.s(c.a, intent);
                return;
            case 1:
                Context context = (Context)first;
                ForumUtils.clearCache(context);
                // callback may be null. When present, it gets 0L and null after the cache is
                // cleared.
                ResultCallback callback = (ResultCallback)second;
                if(callback != null)
                    callback.onResult(0L, null);
                return;
            default:
                Theme t = (Theme)first;
                String newFileName = Theme.createFileName(t, true);

                Context context2 = (Context)second;

                // A false from saveTheme is shown with the file-exists message when the file was
                // there before, and as a failed write otherwise.
                boolean exists = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), newFileName).exists();
                if (!ForumUtils.saveTheme(context2, t, newFileName, true)) {

                    AlertDialog.Builder b_2 = new AlertDialog.Builder(context2);

                    // The [newFileName] and [themeName] placeholders in the string resources are
                    // filled by plain text replacement.
                    b_2.setMessage(context2.getString(exists ? R.string.error_could_not_export_file_exists : R.string.error_could_not_export).replace("[newFileName]", newFileName).replace("[themeName]", t.themeName))
                            .setTitle(context2.getString(R.string.export_theme_name).replace("[themeName]", t.themeName))
                            .setIcon(R.drawable.warning)
                            .setPositiveButton(context2.getString(R.string.okay), null);

                    AlertDialog dialog = b_2.create();

                    dialog.show();
                } else {
                    Toast.makeText(
                            context2
                            , context2.getString(R.string.theme_name_exported).replace("[newFileName]", newFileName).replace("[themeName]", t.themeName)
                            , Toast.LENGTH_LONG).show();
                }
        }
    }
}
