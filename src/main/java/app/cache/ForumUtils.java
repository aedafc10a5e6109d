/*
 * Gathers the static helpers that the screens share. They cover the settings store and the
 * separate session store, and sixteen theme colours that fall back to a default Theme built once.
 * Other groups hold the colour maths behind readable text and gradients, date and HTML formatting,
 * custom theme files, and the image disk cache with its access markers. The last group opens the
 * dialogs and activities that several menus reach. Most getters read the preferences afresh on
 * each call; only the font name, the thread link prefix and the default theme are kept in static
 * fields, and the two request tokens track the open dialogs.
 */
package app.cache;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.callback.ResultCallback;
import app.display.DisplayUtils;
import app.forum.fetch.MatchStatsLoader;
import app.forum.fetch.PagedLoader;
import app.forum.fragment.ImageOptionsDialog;
import app.model.AdManager;
import app.model.Theme;
import app.model.ThreadItem;
import app.tasks2.DialogCancelListener;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;
import net.prinotix.forum.activity.LoginActivity;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.fragment.PostsFragment;

/**
 * Static helpers shared by the screens: the settings in the "net.prinotix" preferences (the 16
 * theme colours, text sizes and behaviours), the session preferences, colour and drawable helpers,
 * dates and HTML, theme files, the image disk cache, and the dialogs and screens that several
 * menus open (login, logout, profile, view count, image options, post editor).
 */
public final class ForumUtils {

    /** The "Font" setting, cached by getFontName; SettingsSpinnerListener updates it. */
    public static String font;

    /** Links starting with this open a thread in the app; set by fromHtml. */
    public static String threadLinkPrefix;

    /** Token of the load behind the open view-count dialog, -1 when none is open. */
    public static long viewCountRequestId = -1L;

    /** Token of the load behind the open profile dialog, -1 when none is open. */
    public static long profileRequestId = -1L;

    /** Name of the user shown in the profile dialog, for its search button. */
    public static String profileUserName;

    /** Default colours, built once from the resources. */
    private static Theme defaultTheme;

    /**
     * The suffix of the empty marker kept beside each cache file. DiskCacheTrimTask uses the same
     * literal, so the two must change together.
     */
    private static final String CACHE_MARKER = ".DAFCNET_LAST_ACCESSED";

    private ForumUtils() {
    }

    /*=================================================================================*/
    /* Preferences                                                                     */
    /*=================================================================================*/

    public static SharedPreferences getPreferences(Context context) {
        // Settings live in the private net.prinotix file, and session values are kept apart in
        // net.prinotix.session.
        return context.getSharedPreferences("net.prinotix", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSessionPreferences(Context context) {
        return context.getSharedPreferences("net.prinotix.session", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        // A missing key gives defaultValue; a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static float getFloatPreference(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    /** A number kept as a string resource, such as forums_text_size_default. */
    public static float getFloatResource(Context context, int stringId) {
        // Parsed on every call, and it throws NumberFormatException if the resource text is not a
        // number.
        return Float.parseFloat(context.getString(stringId));
    }

    /** A string setting, "" when it was never stored. */
    public static String getStringPreference(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putBooleanPreference(Context context, String key, boolean value) {
        // apply commits to memory at once and writes to disk in the background, so the next read
        // already sees the value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putFloatPreference(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Unlike the other put methods, this one takes the value first.
     */
    public static void putIntPreference(int value, Context context, String key) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putStringPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** Drops the cached settings, so that the next reads see the stored values. */
    public static void refreshSettings(Context context) {
        // Only the font is cached, so only the font needs clearing; every other setting is read
        // from the store on each call.
        font = null;
    }

    /*=================================================================================*/
    /* Settings values                                                                 */
    /*=================================================================================*/

    public static String getFontName(Context context) {
        // The first read fixes the font until refreshSettings clears it or the field is set
        // directly, so a value stored in the preferences by other means is not seen until then.
        if (font == null)
            font = getPreferences(context).getString("Font", context.getString(R.string.font_default));
        return font;
    }

    /** The posts text size as set, in sp. */
    public static float getPostTextSizeSetting(Context context) {
        return getFloatPreference(context, "PostTextSize", getFloatResource(context, R.string.posts_text_size_default));
    }

    /** The posts text size as shown: the setting times the display text scale. */
    public static float getPostTextSize(Context context) {
        // A setting of 14 with a text scale of 1.5 gives 21.
        return getPostTextSizeSetting(context) * DisplayUtils.getTextScale(context);
    }

    public static float getThreadsTextSize(Context context) {
        // Returns the raw setting without the display scale; ThreadListAdapter multiplies it by
        // getTextScale itself.
        return getFloatPreference(context, "ThreadsTextSize", getFloatResource(context, R.string.threads_text_size_default));
    }

    /** Seconds between two refreshes of a live match. */
    public static int getLiveUpdatesRefreshInterval(Context context) {
        // The setting is stored as an int, while its default is a string resource parsed on every
        // call.
        return getPreferences(context).getInt("LiveUpdatesRefreshInterval",
                Integer.parseInt(context.getString(R.string.live_updates_refresh_interval_default)));
    }

    public static String getPostsBackButtonBehaviour(Context context) {
        return getPreferences(context).getString("PostsBackButtonBehaviour",
                context.getString(R.string.posts_back_button_behaviour_default));
    }

    /** The largest image that is downloaded in full off Wi-Fi, in KB. */
    public static int getPostsImageMaxSize(Context context) {
        // A stored int in KB; the default resource is parsed on each call, even when the key
        // exists.
        return getPreferences(context).getInt("PostImageMaxSize",
                Integer.parseInt(context.getString(R.string.posts_image_max_size_default)));
    }

    /** The largest width or height an image is shown at, in pixels. */
    public static int getPostsImageMaxDisplaySize(Context context) {
        // Like the size above, a stored int whose default comes from a string resource.
        return getPreferences(context).getInt("PostImageMaxDisplaySize",
                Integer.parseInt(context.getString(R.string.posts_image_max_display_size_default)));
    }

    /*=================================================================================*/
    /* The 16 theme colours                                                            */
    /*=================================================================================*/

    /** The colours of a fresh Theme, which are the defaults of the colour settings. */
    private static Theme getDefaultTheme(Context context) {
        // Built on first use and then kept, so the colour getters read the resources only once.
        if (defaultTheme == null)
            defaultTheme = new Theme(context);
        return defaultTheme;
    }

    private static int getColour(Context context, String key, int defaultColour) {
        // The stored int is the ARGB colour; an unset key gives the default theme's colour for
        // that slot.
        return getPreferences(context).getInt(key, defaultColour);
    }

    public static void saveColour(int colour, Context context, String key) {
        // The value comes first, as in putIntPreference, and it is applied without waiting for the
        // disk write.
        getPreferences(context).edit().putInt(key, colour).apply();
    }

    public static int getForumTitleColour(Context context) {
        return getColour(context, "ForumTitleColour", getDefaultTheme(context).forumTitleColour);
    }

    public static int getThreadTitleColour(Context context) {
        return getColour(context, "ThreadTitleColour", getDefaultTheme(context).threadTitleColour);
    }

    public static int getThreadOriginatorColour(Context context) {
        return getColour(context, "ThreadOriginatorColour", getDefaultTheme(context).threadOriginatorColour);
    }

    public static int getThreadNewPostColour(Context context) {
        return getColour(context, "ThreadNewPostsColour", getDefaultTheme(context).threadNewPostIndicator);
    }

    public static int getPostOriginatorColour(Context context) {
        return getColour(context, "PostOriginatorColour", getDefaultTheme(context).postOriginatorColour);
    }

    public static int getPostTitleTextColour(Context context) {
        return getColour(context, "PostTitleTextColour", getDefaultTheme(context).postTitleTextColour);
    }

    public static int getPostTitleBackgroundColour(Context context) {
        return getColour(context, "PostTitleBackgroundColour", getDefaultTheme(context).postTitleBackgroundColour);
    }

    public static int getLiveUpdatesTitleColour(Context context) {
        return getColour(context, "LiveUpdatesTitleColour", getDefaultTheme(context).liveUpdatesTitleColour);
    }

    public static int getTextColour(Context context) {
        return getColour(context, "TextColour", getDefaultTheme(context).textColour);
    }

    public static int getBackgroundColour(Context context) {
        return getColour(context, "BackgroundColour", getDefaultTheme(context).backgroundColour);
    }

    public static int getHighlightColour(Context context) {
        return getColour(context, "HighlightColour", getDefaultTheme(context).highlightColour);
    }

    public static int getHyperlinkColour(Context context) {
        return getColour(context, "HyperlinkTextColour", getDefaultTheme(context).hyperlinkColour);
    }

    /** The key is spelt "SubitleColour", as ThemeActionListener and ColourClickListener store it. */
    public static int getSubtitleColour(Context context) {
        return getColour(context, "SubitleColour", getDefaultTheme(context).subtitleColour);
    }

    public static int getSeparatorColour(Context context) {
        return getColour(context, "SeparatorColour", getDefaultTheme(context).separatorColour);
    }

    public static int getBannerTextColour(Context context) {
        return getColour(context, "BannerTextColour", getDefaultTheme(context).bannerTextColour);
    }

    public static int getBannerBackgroundColour(Context context) {
        return getColour(context, "BannerBackgroundColour", getDefaultTheme(context).bannerBackgroundColour);
    }

    /** The built-in live updates title colour, a dark green. */
    public static int getLiveUpdatesColour(Context context) {
        // Ignores the context and every setting, unlike getLiveUpdatesTitleColour, which reads the
        // stored theme colour.
        return 0xFF2E7D32;
    }

    /*=================================================================================*/
    /* Colour helpers and drawables                                                    */
    /*=================================================================================*/

    /**
     * The text colour itself when it stands out from the background, otherwise black on a light
     * background and white on a dark one.
     */
    public static int getContrastingColor(int textColour, int backgroundColour) {
        float[] text = new float[3];
        float[] background = new float[3];
        // HSV splits each colour into hue, saturation and value, each of the last two from 0 to 1,
        // so the two tests below compare brightness and colourfulness.
        Color.colorToHSV(textColour, text);
        Color.colorToHSV(backgroundColour, background);
        // The text colour is kept when the values differ by at least 0.3 or the saturations by at
        // least 0.5. Black text (value 0) on white (value 1) differs by 1 and is kept.
        if (Math.abs(text[2] - background[2]) >= 0.3f || Math.abs(text[1] - background[1]) >= 0.5f)
            return textColour;
        // Otherwise the fallback follows the background: a light grey of value 0.8 gives black
        // text, and a dark one of value 0.3 gives white.
        return background[2] > 0.5f ? Color.BLACK : Color.WHITE;
    }

    /** Moves the colour's HSV value by fraction (negative darkens), keeping its alpha. */
    public static int shadeColour(int colour, float fraction) {
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        // Clamped to 0..1, so a value of 0.1 darkened by 0.15 becomes 0, and 0.95 lightened by
        // 0.15 becomes 1.
        hsv[2] = Math.max(0.0f, Math.min(1.0f, hsv[2] + fraction));
        // colorToHSV drops alpha, so the original alpha is passed back in explicitly.
        return Color.HSVToColor(Color.alpha(colour), hsv);
    }

    /**
     * A gradient from a darker shade of the colour to the colour itself. orientation is the
     * ordinal of a GradientDrawable.Orientation (3 for headers, 4 for the narrow row border) and
     * cornerRadius is in pixels.
     */
    public static GradientDrawable createGradientDrawable(int colour, int orientation, int cornerRadius) {
        // orientation indexes Orientation.values(), which has 8 entries, so any other number
        // throws ArrayIndexOutOfBoundsException. The gradient starts at the colour darkened by
        // 0.15 and ends at the colour itself.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.values()[orientation],
                new int[] { shadeColour(colour, -0.15f), colour });
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Gives the loading panel (R.id.loading_message, the view itself or inside it) the drawable,
     * and its text a colour readable on the panel's colour.
     */
    public static void applyThemeBackground(int colour, GradientDrawable drawable, View view) {
        View panel = view.findViewById(R.id.loading_message);
        // A view without the loading panel is left unchanged.
        if (panel == null)
            return;
        panel.setBackgroundDrawable(drawable);
        View text = panel.findViewById(R.id.loading_message_text);
        if (text instanceof TextView)
            ((TextView) text).setTextColor(getContrastingColor(getBannerTextColour(view.getContext()), colour));
    }

    /** The views under root tagged "narrow_horizontal_border", the thin separator lines. */
    public static ArrayList<View> findSeparators(View root) {
        ArrayList<View> separators = new ArrayList<>();
        // The literal is on the left, so a view with a null tag is simply skipped.
        if ("narrow_horizontal_border".equals(root.getTag()))
            separators.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                separators.addAll(findSeparators(group.getChildAt(i)));
        }
        return separators;
    }

    /*=================================================================================*/
    /* Text                                                                            */
    /*=================================================================================*/

    /** For example "14 Dec 2026, 18:05", or "14 Dec 2026" without the time. */
    public static String formatDate(Calendar date, boolean withTime) {
        SimpleDateFormat format = new SimpleDateFormat(withTime ? "d MMM yyyy, HH:mm" : "d MMM yyyy", Locale.getDefault());
        // The formatter uses the calendar's own time zone rather than the device's, so the digits
        // shown match the Calendar's fields.
        format.setTimeZone(date.getTimeZone());
        return format.format(date.getTime());
    }

    /** Parses the HTML with HtmlContentHandler into styled text. */
    public static SpannableStringBuilder fromHtml(String html, Resources resources, Context context) {
        // Built once, from the first context passed in, and then kept for the life of the process.
        if (threadLinkPrefix == null)
            threadLinkPrefix = context.getString(R.string.repository_base_url) + "/forum/read.php";

        HtmlContentHandler handler = new HtmlContentHandler();
        handler.context = context;
        handler.applySpan = new SpannableStringBuilder();
        // A quote indent of 10 dp in pixels: 10 at density 1 and 30 at density 3.
        handler.quoteIndent = (int) (10 * resources.getDisplayMetrics().density);

        // TagSoup's Parser accepts malformed HTML and hands it to the handler as well-formed SAX
        // events.
        Parser parser = new Parser();
        parser.setContentHandler(handler);
        try {
            parser.parse(new InputSource(new StringReader(html)));
        } catch (IOException | SAXException e) {
            // The text parsed so far is kept
        }
        return handler.applySpan;
    }

    /*=================================================================================*/
    /* Themes                                                                          */
    /*=================================================================================*/

    /** The custom themes saved as filesDir/*.theme, sorted by name. */
    public static ArrayList<Theme> getCustomThemes(Context context) {
        ArrayList<Theme> themes = new ArrayList<>();
        // listFiles returns null when the directory cannot be listed, which gives an empty list
        // here.
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (Theme.isValidThemeFile(context, file)) {
                    Theme theme = Theme.load(context, file);
                    // Marked custom so that these themes can be told apart from the built-in ones,
                    // which never set it.
                    theme.custom = true;
                    themes.add(theme);
                }
            }
        }
        Collections.sort(themes);
        return themes;
    }

    /** The themes that come with the app. */
    public static ArrayList<Theme> getBuiltInThemes(Context context) {
        ArrayList<Theme> themes = new ArrayList<>();
        // Standard is a fresh Theme, so its colours are the same defaults the colour getters fall
        // back to.
        Theme standard = new Theme(context);
        standard.themeName = "Standard";
        themes.add(standard);
        // Each array lists its colours in createTheme's order, from the forum title colour to the
        // banner background colour.
        themes.add(createTheme(context, "Night", new int[] { 0xFFFFB74D, 0xFF90CAF9, 0xFFE0E0E0, 0xFFFF5252,
                0xFF81C784, 0xFF000000, 0xFF90A4AE, 0xFFA5D6A7, 0xFFEEEEEE, 0xFF121212, 0xFF37474F,
                0xFF82B1FF, 0xFF9E9E9E, 0xFF424242, 0xFFFFFFFF, 0xFF263238 }));
        themes.add(createTheme(context, "Sand", new int[] { 0xFF8D6E63, 0xFF5D4037, 0xFF3E2723, 0xFFD84315,
                0xFF6D4C41, 0xFFFFFFFF, 0xFF8D6E63, 0xFF33691E, 0xFF3E2723, 0xFFFFF8E1, 0xFFFFE0B2,
                0xFF1565C0, 0xFF8D8D8D, 0xFFD7CCC8, 0xFF3E2723, 0xFFFFE0B2 }));
        return themes;
    }

    /** A theme with the given 16 colours, in the order of Theme's fields. */
    private static Theme createTheme(Context context, String name, int[] colours) {
        // Starts from a fresh Theme so that the fields set here replace the defaults; the array
        // needs at least 16 entries.
        Theme theme = new Theme(context);
        theme.themeName = name;
        theme.forumTitleColour = colours[0];
        theme.threadTitleColour = colours[1];
        theme.threadOriginatorColour = colours[2];
        theme.threadNewPostIndicator = colours[3];
        theme.postOriginatorColour = colours[4];
        theme.postTitleTextColour = colours[5];
        theme.postTitleBackgroundColour = colours[6];
        theme.liveUpdatesTitleColour = colours[7];
        theme.textColour = colours[8];
        theme.backgroundColour = colours[9];
        theme.highlightColour = colours[10];
        theme.hyperlinkColour = colours[11];
        theme.subtitleColour = colours[12];
        theme.separatorColour = colours[13];
        theme.bannerTextColour = colours[14];
        theme.bannerBackgroundColour = colours[15];
        return theme;
    }

    /** A theme holding the current colour settings under the given name. */
    public static Theme getCurrentTheme(Context context, String name) {
        // Reads all 16 settings in createTheme's order, so the result can be saved as a theme file
        // and applied again later.
        return createTheme(context, name, new int[] { getForumTitleColour(context), getThreadTitleColour(context),
                getThreadOriginatorColour(context), getThreadNewPostColour(context), getPostOriginatorColour(context),
                getPostTitleTextColour(context), getPostTitleBackgroundColour(context),
                getLiveUpdatesTitleColour(context), getTextColour(context), getBackgroundColour(context),
                getHighlightColour(context), getHyperlinkColour(context), getSubtitleColour(context),
                getSeparatorColour(context), getBannerTextColour(context), getBannerBackgroundColour(context) });
    }

    /**
     * Writes the theme file. To Downloads it refuses (false) when the file exists. Into the app's
     * files it replaces any custom theme of the same name. False too when the write fails.
     */
    public static boolean saveTheme(Context context, Theme theme, String fileName, boolean toDownloads) {
        if (toDownloads) {
            // The Downloads case refuses before mkdirs runs, so an existing file is never
            // overwritten.
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (new File(downloadsDir, fileName).exists())
                return false;
            downloadsDir.mkdirs();
        } else {
            String existing;
            // A loop, because several custom files can carry the same theme name. Each pass
            // rescans the files directory and deletes one match until none is left.
            while ((existing = findTheme(context, theme.themeName)) != null)
                context.deleteFile(existing);
        }
        // Both the write and the boolean result come from Theme.save.
        return Theme.save(context, theme, fileName, toDownloads);
    }

    /** The file name of the custom theme with this name, or null. */
    public static String findTheme(Context context, String themeName) {
        // Loads every custom theme file on each call; the first match in sorted order wins.
        for (Theme theme : getCustomThemes(context)) {
            if (theme.themeName.equals(themeName))
                return theme.fileName;
        }
        return null;
    }

    /** Renames a custom theme in its own file, replacing another theme that has the new name. */
    public static void renameTheme(Theme theme, String newName, Context context) {
        for (Theme other : getCustomThemes(context)) {
            // The theme's own file is spared, so renaming a theme to its current name keeps it.
            if (other.themeName.equals(newName) && !other.fileName.equals(theme.fileName))
                context.deleteFile(other.fileName);
        }
        theme.themeName = newName;
        // Saved back under its existing file name, so only the name inside the file changes.
        Theme.save(context, theme, theme.fileName, false);
    }

    /** Makes the theme's colours the current ones, then calls done. */
    public static void applyTheme(Theme theme, Context context, Application application, ResultCallback done) {
        // Calls the listener's onClick directly, with no dialog, so the same code path as a dialog
        // choice applies the colours and then calls done.
        new ThemeActionListener(theme, context, application, done, 1).onClick(null, 0);
    }

    /*=================================================================================*/
    /* Image disk cache                                                                */
    /*=================================================================================*/

    /** The cache file for this key. Its access marker is touched, for DiskCacheTrimTask. */
    public static File cacheFile(Context context, String encodedKey) {
        // The marker sits beside the cache file: key abc has the file abc and the marker
        // abc.DAFCNET_LAST_ACCESSED.
        File marker = new File(context.getCacheDir(), encodedKey + CACHE_MARKER);
        try {
            // createNewFile returns false when the marker already exists; its time is then moved
            // to now, so recently used files have newer markers.
            if (!marker.createNewFile())
                marker.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            // Without a marker the file is only never trimmed
        }
        // The returned file may not exist yet; only its marker is created or touched here.
        return new File(context.getCacheDir(), encodedKey);
    }

    public static long cacheSize(Context context) {
        long size = 0;
        // Counts every file in the directory, markers included, which is the size
        // DiskCacheTrimTask compares with its limits.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files)
                size += file.length();
        }
        return size;
    }

    public static void deleteCacheFile(Context context, String name) {
        // The result of delete is ignored, so deleting a missing file is no error.
        new File(context.getCacheDir(), name).delete();
    }

    public static void clearCache(Context context) {
        // Deletes cache files and markers alike; a null listing deletes nothing.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    /**
     * Copies the connection's body into the file. Returns 1 when done, 0 when off Wi-Fi the body
     * grew past maxBytes, and -1 on a read or write error. A file written asks for the disk cache
     * to be trimmed (DiskCacheTrimTask).
     */
    public static int downloadToFile(Handler handler, Context context, HttpURLConnection connection, File file,
                                     int maxBytes, boolean wifi) {
        // The body is copied in 8192-byte reads, and the running total is kept in a long.
        byte[] buffer = new byte[8192];
        long total = 0;
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                total += count;
                // The limit is checked before each write. With maxBytes 100000, 12 reads write
                // 98304 bytes, and the 13th read brings the total to 106496 and returns 0 without
                // writing it.
                if (!wifi && total > maxBytes)
                    return 0;
                out.write(buffer, 0, count);
            }
            // Cleanup is requested only after the whole body is written, so downloads that stop at
            // 0 or -1 never request one.
            DiskCacheTrimTask.requestCleanup();
            return 1;
        } catch (IOException e) {
            // Errors while opening the stream, reading or writing all give -1.
            return -1;
        }
    }

    /*=================================================================================*/
    /* Dialogs and screens                                                             */
    /*=================================================================================*/

    /**
     * The profile dialog of a user. It shows a loading message until MatchStatsLoader hands the
     * profile to ProfileCallback; its search button, shown once the profile has loaded, searches
     * the user's posts.
     */
    public static void showStatusInfo(final Context context, Application application, int userId) {
        // Inflated with a null parent, because the dialog supplies the container through setView.
        View root = LayoutInflater.from(context).inflate(R.layout.user_profile, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.action_view_originator_profile))
                .setView(root)
                .setPositiveButton(context.getString(R.string.okay), new DialogCancelListener(13))
                .setNegativeButton(context.getString(R.string.action_search), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks that no profile dialog is open before leaving for the search
                        // screen.
                        profileRequestId = -1L;
                        Intent intent = new Intent(context, SearchActivity.class);
                        // The name is read when the button is clicked, so it holds whatever the
                        // last loaded profile stored.
                        intent.putExtra("Originator", profileUserName);
                        context.startActivity(intent);
                    }
                })
                .create();
        dialog.show();
        // The dialog's buttons exist only after show, so the search button is hidden after show;
        // the profile callback shows it again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

        // The current time in milliseconds is the token, and opening another dialog later replaces
        // it with a newer time.
        profileRequestId = new Date().getTime();
        // The loader is built for its effect alone; no reference to it is kept.
        new MatchStatsLoader(context.getResources(), userId, profileRequestId,
                new ProfileCallback(root, dialog, context, application, userId));
    }

    /** The view-count dialog of a thread, filled by ViewCountCallback when PagedLoader has it. */
    public static void showThreadViewCount(Context context, int forumId, int threadId) {
        View root = LayoutInflater.from(context).inflate(R.layout.thread_view_count, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.action_show_thread_view_count))
                .setView(root)
                .setPositiveButton(context.getString(R.string.okay), new DialogCancelListener(12))
                .create();
        dialog.show();

        // The same time-based token as the profile dialog, kept in its own field so that the two
        // dialogs do not replace each other's token.
        viewCountRequestId = new Date().getTime();
        new PagedLoader(context.getResources(), forumId, threadId, viewCountRequestId,
                new ViewCountCallback(root, dialog, context, forumId, threadId));
    }

    /** The options (save, view, share, large images) of a long-pressed image in a post. */
    public static void showLinkOptions(Context context, String url, ThreadItem post, PostsFragment fragment, int position) {
        ImageOptionsDialog dialog = new ImageOptionsDialog();
        dialog.context = context;
        dialog.imageUrl = url;
        dialog.post = post;
        dialog.postsFragment = fragment;
        dialog.imagePosition = position;
        // context must be a FragmentActivity, or the cast throws ClassCastException; the dialog is
        // shown with an empty tag.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    public static void login(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // REORDER_TO_FRONT brings an open login screen forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public static void logout(Activity activity) {
        // Logs out without a callback.
        logout(activity, null);
    }

    /**
     * Ends the session: the logged-in flag and name go, and so do the stored password and the
     * keep-logged-in flag, so the next start does not log in again. Then done, if any, is called.
     */
    public static void logout(Activity activity, ResultCallback done) {
        AdManager session = AdManager.getInstance();
        session.pendingRemoval = false;
        session.sku = null;
        // The password is removed from the settings store, while KeepLoggedIn is written to the
        // session store, so the two values live in different files.
        getPreferences(activity).edit().remove("Password").apply();
        getSessionPreferences(activity).edit().putBoolean("KeepLoggedIn", false).apply();
        // done receives 0 and null, the same arguments the drawer listener gets.
        if (done != null)
            done.onResult(0L, null);
    }

    /**
     * Opens the editor for a new thread (threadId 0) or a new post, for result with request code
     * 0. quoteBody, when not empty, is the quoted post's text and quoteOrigin its "user, date".
     */
    public static void openPostEditor(Activity activity, PostsFragment fragment, String forumTitle, int forumId,
                                      int threadId, boolean retrievePersisted, String postTitle, String quoteOrigin,
                                      String quoteBody) {
        Intent intent = new Intent(activity, CreateEditPostActivity.class);
        intent.putExtra("FORUM_TITLE", forumTitle);
        intent.putExtra("FORUM_ID", forumId);
        intent.putExtra("THREAD_ID", threadId);
        // POST_ID is always 0 from this method, whatever the other arguments are.
        intent.putExtra("POST_ID", 0);
        intent.putExtra("RETRIEVE_PERSISTED", retrievePersisted);
        intent.putExtra("POST_TITLE", postTitle);
        intent.putExtra("POST_QUOTEORIGIN", quoteOrigin);
        intent.putExtra("POST_QUOTEBODY", quoteBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 is the code the calling activity sees in onActivityResult when the editor
        // returns.
        activity.startActivityForResult(intent, 0);
    }
}
