/*
 * Carries out one confirmed theme action when a dialog button is clicked, chosen by mode. Mode 0
 * imports a theme file from the public Downloads folder, 1 applies a theme by saving each of its
 * colours and its file name, 2 deletes a theme's file, and any other value overwrites a stored
 * theme. The first constructor takes the mode from its caller, while the other two fix modes 2 and
 * 3. onClick casts payload and callback according to mode, so a mismatched pair fails with a
 * ClassCastException.
 */
package app.cache;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import app.callback.ResultCallback;
import app.forum.fragment.ThemeSelectedListener;
import app.forum.net.ActivityRefreshCallback;
import app.model.Theme;
import net.prinotix.forum.R;

public final class ThemeActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch. 0 and 1 come only through the first constructor, 2 and 3 through
     * the others.
     */
    public final int mode;
    /**
     * A String file name for mode 0, and a Theme for every other mode.
     */
    public final Comparable payload;
    public final Context context;
    /**
     * An ActivityRefreshCallback for mode 0, and a ThemeSelectedListener for modes 2 and the
     * default branch. Mode 1 accepts any ResultCallback.
     */
    public final ResultCallback callback;

    /**
     * For mode 0, the payload must be a String and the callback an ActivityRefreshCallback. For
     * mode 1, the payload must be a Theme.
     */
    public ThemeActionListener(Comparable importThemeName, Context context, Application application, ResultCallback importCallback, int importMode) {
        mode=importMode;
        payload=importThemeName;
        this.context=context;
        callback=importCallback;
    }

    public ThemeActionListener(final Theme themeToDelete, final Context context, final ThemeSelectedListener listener) {
        mode=2;
        payload=themeToDelete;
        this.context=context;
        callback=listener;
    }

    /**
     * Mode 3 has no case of its own, so it runs the default overwrite branch.
     */
    public ThemeActionListener(Context context, Theme theme, ThemeSelectedListener listener) {
        mode=3;
        payload=theme;
        this.context=context;
        callback=listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(mode) {
            default:
                // Saves what getCurrentTheme returns for the payload's name, under the file name
                // createFileName derives from the payload theme, replacing that stored theme.
                ForumUtils.saveTheme(this.context, ForumUtils.getCurrentTheme(this.context, ((Theme)this.payload).themeName), Theme.createFileName((Theme)this.payload, false), false);
                String overwrittenMessage = this.context.getString(R.string.theme_name_overwritten).replace("[themeName]", ((Theme)this.payload).themeName);
                Toast.makeText(this.context, overwrittenMessage, Toast.LENGTH_LONG).show();

                ((ThemeSelectedListener)this.callback).onResult(0L, null);
                break;
            case 2:
                // The file is looked up by theme name rather than taken from the theme object.
                // When none is found nothing is deleted, but the toast and callback still run.
                final String fileName = ForumUtils.findTheme(this.context, ((Theme)payload).themeName);
                if (fileName != null) {
                    this.context.deleteFile(fileName);
                }

                final String deletedMessage = this.context.getString(R.string.theme_name_deleted).replace("[themeName]", ((Theme)payload).themeName);
                Toast.makeText(this.context, deletedMessage, Toast.LENGTH_LONG).show();

                ((ThemeSelectedListener)this.callback).onResult(0L, null);
                break;
            case 1:
                final Theme theme = (Theme)payload;
                // Each colour is written under its own preference key, using the key strings
                // exactly as given here.
                ForumUtils.saveColour(theme.forumTitleColour, this.context, "ForumTitleColour");
                ForumUtils.saveColour(theme.threadTitleColour, this.context, "ThreadTitleColour");
                ForumUtils.saveColour(theme.threadOriginatorColour, this.context, "ThreadOriginatorColour");
                ForumUtils.saveColour(theme.threadNewPostIndicator, this.context, "ThreadNewPostsColour");
                ForumUtils.saveColour(theme.postOriginatorColour, this.context, "PostOriginatorColour");
                ForumUtils.saveColour(theme.postTitleTextColour, this.context, "PostTitleTextColour");
                ForumUtils.saveColour(theme.postTitleBackgroundColour, this.context, "PostTitleBackgroundColour");
                ForumUtils.saveColour(theme.liveUpdatesTitleColour, this.context, "LiveUpdatesTitleColour");
                ForumUtils.saveColour(theme.textColour, this.context, "TextColour");
                ForumUtils.saveColour(theme.backgroundColour, this.context, "BackgroundColour");
                ForumUtils.saveColour(theme.highlightColour, this.context, "HighlightColour");
                ForumUtils.saveColour(theme.hyperlinkColour, this.context, "HyperlinkTextColour");
                ForumUtils.saveColour(theme.subtitleColour, this.context, "SubitleColour");
                ForumUtils.saveColour(theme.separatorColour, this.context, "SeparatorColour");
                ForumUtils.saveColour(theme.bannerTextColour, this.context, "BannerTextColour");
                ForumUtils.saveColour(theme.bannerBackgroundColour, this.context, "BannerBackgroundColour");
                final SharedPreferences.Editor editor = this.context.getSharedPreferences("net.prinotix", 0).edit();
                editor.putString("ThemeLastSelected", theme.fileName);
                // commit writes synchronously, so ThemeLastSelected is stored before the toast and
                // callback run.
                editor.commit();

                final String appliedMessage = this.context.getString(R.string.theme_name_applied).replace("[themeName]", theme.themeName);
                Toast.makeText(this.context, appliedMessage, Toast.LENGTH_LONG).show();

                this.callback.onResult(0L, null);
                break;
            case 0:
                final String importFileName = (String)this.payload;
                final ActivityRefreshCallback refreshCallback = (ActivityRefreshCallback)this.callback;
                // The file name is resolved only against the public Downloads directory.
                final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                final File file = new File(dir, importFileName);
                // An invalid file does nothing: no save, no callback and no message.
                if (Theme.isValidThemeFile(this.context, file)) {
                    final Theme importedTheme = Theme.load(this.context, file);
                    // The import is saved under a name derived from the imported theme. The
                    // refresh callback runs before the confirmation, which shows both the file
                    // name and the theme name.
                    Theme.save(this.context, importedTheme, Theme.createFileName(importedTheme, false), false);
                    refreshCallback.onResult(0L, null);
                    final String importedMessage = this.context.getString(R.string.file_has_been_imported).replace("[fileName]", importFileName).replace("[themeName]", importedTheme.themeName);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    // With a null listener, the okay button only closes the dialog.
                    builder.setMessage(importedMessage).setTitle(this.context.getString(R.string.import_theme_lowercase)).setPositiveButton(this.context.getString(R.string.okay), null);
                    builder.create().show();


                }

                break;
        }

    }
}
