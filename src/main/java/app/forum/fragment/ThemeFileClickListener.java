/*
 * Handles a tap in the theme import list by asking for confirmation before importing the chosen
 * file. The confirmation's import button runs ThemeActionListener with the file name, context,
 * application and an ActivityRefreshCallback tied to the picker fragment; cancel goes to
 * DialogCancelListener.
 */
package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.cache.ThemeActionListener;
import app.forum.net.ActivityRefreshCallback;
import app.tasks2.DialogCancelListener;

import net.prinotix.forum.R;

public final class ThemeFileClickListener implements AdapterView.OnItemClickListener {

    public final ImportThemeDialogFragment fragment;
    public final String[] themeNames;

    public ThemeFileClickListener(ImportThemeDialogFragment themeDialogFragment, String[] strings) {
        this.fragment = themeDialogFragment;
        this.themeNames = strings;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position indexes the same sorted array the list adapter shows, so it names the tapped
        // file.
        final String themeFileName = this.themeNames[position];
        final ImportThemeDialogFragment fragment = this.fragment;
        final Context context = fragment.context;
        Application application = fragment.getActivity().getApplication();
        ActivityRefreshCallback refreshCallback = new ActivityRefreshCallback(7, fragment);
        // The confirmation is built on the fragment's saved context and shown before the picker is
        // dismissed, so the picker list closes while the question stays up.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.warning_about_import_theme).replace("[fileName]", themeFileName))
                .setTitle(context.getString(R.string.import_theme_lowercase))
                .setIcon(R.drawable.question);
        builder.setPositiveButton(context.getString(R.string.import_theme), new ThemeActionListener(themeFileName, context, application, refreshCallback, 0));
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogCancelListener(6));
        builder.create().show();
        fragment.dismiss();
    }
}
