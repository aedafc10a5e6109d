/*
 * Builds the theme import picker: it lists the public Downloads directory, keeps the names
 * Theme.isValidThemeFile accepts, sorts them case-insensitively and shows them in a list dialog.
 * When nothing qualifies it shows a warning dialog with a single OK button instead. A tap on a
 * name goes to ThemeFileClickListener, which reads the context field and the same sorted array, so
 * list positions map straight to file names.
 */
package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.model.DialogClickListener;
import app.model.Theme;
import app.tasks2.DialogCancelListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.prinotix.forum.R;

public class ImportThemeDialogFragment extends DialogFragment {
    public FragmentActivity context;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Kept in a field because ThemeFileClickListener reads it later to build the confirmation
        // dialog.
        this.context = getActivity();
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String[] files = downloadDirectory.list();
        String[] themeNames;
        int index;
        // File.list() returns null when the directory is missing or cannot be read; that case is
        // treated as an empty result and ends in the warning dialog.
        if (files == null) {
            themeNames = new String[0];
        } else {
            ArrayList list = new ArrayList();
            index = 0;
            while (true) {
                if (index < files.length) {

                    try {
                        File file = new File(downloadDirectory, files[index]);
                        if(Theme.isValidThemeFile(this.context, file)) {
                            list.add(files[index]);
                        }
                    } catch (Exception e) {
                        Context toastContext = this.context;
                        Toast.makeText(toastContext, toastContext.getString(R.string.not_valid_theme_filename).replace("[fileName]", files[index]), Toast.LENGTH_LONG).show();

                    }
                    ++index;
                } else {
                    themeNames = (String[])list.toArray(new String[list.size()]);
                    // Mode 0 compares names ignoring case, so "alpha" sorts before "Beta" even
                    // though a plain compare would put the capital first.
                    Arrays.sort(themeNames, new SortComparator(0));
                    break;
                }
            }
        }
        if (themeNames.length == 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(this.context.getString(R.string.import_theme));
            builder.setIcon(R.drawable.warning);
            builder.setMessage(this.context.getString(R.string.no_valid_themes_found));
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton(this.context.getString(R.string.okay), new DialogCancelListener(14));
            return builder.create();
        }

        ViewGroup dialogView = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.import_theme_dialog, (ViewGroup)null);
        ListView themeList = (ListView)dialogView.findViewById(R.id.list);
        // The adapter and the click listener share this one array; sorting or filtering only one
        // side would make a tap pick the wrong file.
        ArrayAdapter<String> themeAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, themeNames);
        themeList.setAdapter(themeAdapter);
        themeList.setOnItemClickListener(new ThemeFileClickListener(this, themeNames));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.context.getString(R.string.import_theme_lowercase));
        builder.setView((View)dialogView);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(this.context.getString(R.string.cancel), new DialogClickListener(4));
        return builder.create();
    }
}
