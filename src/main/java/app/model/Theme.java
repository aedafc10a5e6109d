/*
 * Stores a forum colour scheme and moves it to and from a plain text file of KEY=value lines. The
 * constructor fills every colour from app resources or fixed values, so read only overwrites keys
 * present in the file. load opens a file and records its name, save writes every colour as
 * #RRGGBB, and isValidThemeFile accepts a .theme file only if it loads and carries a THEME_NAME.
 * Themes sort case-insensitively by name.
 */
package app.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import app.cache.ForumUtils;
import app.text.StringConcat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import net.prinotix.forum.R;

public final class Theme implements Comparable {

    public String themeName;
    /**
     * Set by load to the bare file name without its directory; stays empty for themes built in
     * code.
     */
    public String fileName = "";
    public String source;
    public boolean custom;

    /**
     * Defaults are Android ARGB colour ints; a file entry for the matching key replaces them.
     */
    public int forumTitleColour = -7262177;
    public int threadTitleColour = -12632711;
    public int threadOriginatorColour;
    public int threadNewPostIndicator;
    public int postOriginatorColour;
    public int postTitleTextColour;
    public int postTitleBackgroundColour;
    public int liveUpdatesTitleColour;
    public int textColour;
    public int backgroundColour;
    public int highlightColour;
    public int hyperlinkColour;
    public int subtitleColour;
    public int separatorColour;
    public int bannerTextColour;
    public int bannerBackgroundColour;

    /**
     * Resolves defaults from the context's resources, so a Theme needs a Context to be built; the
     * two title colours keep their field initializer values.
     */
    public Theme(Context context) {
        threadOriginatorColour = context.getResources().getColor(R.color.black);
        threadNewPostIndicator = context.getResources().getColor(R.color.red);
        postOriginatorColour = -9091191;
        postTitleTextColour = context.getResources().getColor(R.color.white);
        postTitleBackgroundColour = context.getResources().getColor(R.color.lightblack);
        liveUpdatesTitleColour = ForumUtils.getLiveUpdatesColour(context);
        textColour = context.getResources().getColor(R.color.black);
        backgroundColour = context.getResources().getColor(R.color.backgroundwhite);
        highlightColour = context.getResources().getColor(R.color.highlightblue);
        hyperlinkColour = -16776961;
        subtitleColour = context.getResources().getColor(R.color.grey);
        separatorColour = context.getResources().getColor(R.color.lightgrey);
        bannerTextColour = context.getResources().getColor(R.color.black);
        bannerBackgroundColour = context.getResources().getColor(R.color.grey);
    }

    public static void writeLine(BufferedWriter writer, String key, String value) throws IOException {
        // Ends each line with the system line separator; BufferedReader.readLine in read accepts
        // \n, \r or \r\n, so either ending loads.
        writer.append(key + "=" + value + System.getProperty("line.separator"));
    }

    public static String toHexColor(int colour) {
        // Drops the alpha byte: 0x80FF0000 becomes "#FF0000", which parseColor later reads back as
        // opaque 0xFFFF0000, so translucency does not survive a save and reload.
        return String.format("#%06X", colour & 0xffffff);
    }

    public static Theme read(Context context, BufferedReader reader) {
        Theme theme = new Theme(context);
        try {
            // Reads until end of stream; when a key repeats, only its last value survives.
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;

                // Splits at the first '=', so a value may itself contain '=': THEME_NAME=a=b gives
                // the name "a=b". Lines without '=' are skipped.
                int index = line.indexOf('=');
                if (index == -1) continue;

                String key = line.substring(0, index);
                String value = line.substring(index + 1);

                // Unknown keys, including the CODE_VERSION line that save writes, fall through
                // every branch and are ignored.
                if (key.equals("THEME_NAME")) {
                    theme.themeName = value;
                } else if (key.equals("FORUM_TITLE_COLOUR")) {
                    theme.forumTitleColour = parseColor(value);
                } else if (key.equals("THREAD_TITLE_COLOUR")) {
                    theme.threadTitleColour = parseColor(value);
                } else if (key.equals("THREAD_ORIGINATOR_COLOUR")) {
                    theme.threadOriginatorColour = parseColor(value);
                } else if (key.equals("THREAD_NEW_POST_INDICATOR")) {
                    theme.threadNewPostIndicator = parseColor(value);
                } else if (key.equals("POST_ORIGINATOR_COLOUR")) {
                    theme.postOriginatorColour = parseColor(value);
                } else if (key.equals("POST_TITLE_TEXT_COLOUR")) {
                    theme.postTitleTextColour = parseColor(value);
                } else if (key.equals("POST_TITLE_BACKGROUND_COLOUR")) {
                    theme.postTitleBackgroundColour = parseColor(value);
                } else if (key.equals("LIVE_UPDATES_TITLE_COLOUR")) {
                    theme.liveUpdatesTitleColour = parseColor(value);
                } else if (key.equals("TEXT_COLOUR")) {
                    theme.textColour = parseColor(value);
                } else if (key.equals("BACKGROUND_COLOUR")) {
                    theme.backgroundColour = parseColor(value);
                } else if (key.equals("HIGHLIGHT_COLOUR")) {
                    theme.highlightColour = parseColor(value);
                } else if (key.equals("HYPERLINK_COLOUR")) {
                    theme.hyperlinkColour = parseColor(value);
                } else if (key.equals("SUBTITLE_COLOUR")) {
                    theme.subtitleColour = parseColor(value);
                } else if (key.equals("SEPARATOR_COLOUR")) {
                    theme.separatorColour = parseColor(value);
                } else if (key.equals("BANNER_TEXT_COLOUR")) {
                    theme.bannerTextColour = parseColor(value);
                } else if (key.equals("BANNER_BACKGROUND_COLOUR")) {
                    theme.bannerBackgroundColour = parseColor(value);
                }
            }
            // A file with no recognised keys still yields a Theme of defaults, but with a null
            // themeName.
            reader.close();
            return theme;
        } catch (IOException | IllegalArgumentException e) {
            // A colour that does not parse makes the whole file unreadable, as an IO error does.
            try { reader.close(); } catch (IOException ignored) {}
            return null;
        }
    }

    /**
     * Returns null when the file cannot be opened or when read returns null; read closes the
     * reader on both of its outcomes.
     */
    public static Theme load(Context context, File file) {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            return null;
        }
        Theme theme = read(context, reader);
        if (theme != null)
            theme.fileName = file.getName();
        return theme;
    }

    public static String createFileName(Theme theme, boolean fromName) {
        // With fromName, themeName must be non-null; "Dark: Blue?" becomes "Dark Blue.theme", and
        // two names that differ only in the dropped characters map to the same file.
        if (fromName) {
            // drop characters that are not allowed in file names
            char[] chars = theme.themeName.toCharArray();
            String safeName = "";
            for (char ch : chars) {
                if ("|\\?*<\":>/".indexOf(ch) == -1)
                    safeName += ch;
            }
            return StringConcat.joinTwo(safeName, ".theme");
        }
        // Otherwise the name is the current epoch-millisecond count plus .theme, which repeats
        // only if two calls fall in the same millisecond.
        return new Date().getTime() + ".theme";
    }

    /**
     * Accepts #RRGGBB or #AARRGGBB through Color.parseColor, or a signed decimal int such as
     * -1234; both failures throw IllegalArgumentException or its subclass NumberFormatException,
     * which read catches.
     */
    public static int parseColor(String value) {
        if (value.startsWith("#"))
            return Color.parseColor(value);
        return Integer.parseInt(value);
    }

    /** False when the file could not be written. */
    public static boolean save(Context context, Theme theme, String fileName, boolean toDownloads) {
        BufferedWriter writer = null;
        try {
            File file;
            if (toDownloads) {
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                file = new File(downloadsDir, fileName);
            } else {
                file = new File(context.getFilesDir(), fileName);
            }
            writer = new BufferedWriter(new FileWriter(file));
            writeLine(writer, "CODE_VERSION", "1");
            // Key names here must match the strings that read compares against, or that colour
            // quietly reverts to its default on load.
            writeLine(writer, "THEME_NAME", theme.themeName);
            writeLine(writer, "FORUM_TITLE_COLOUR", toHexColor(theme.forumTitleColour));
            writeLine(writer, "THREAD_TITLE_COLOUR", toHexColor(theme.threadTitleColour));
            writeLine(writer, "THREAD_ORIGINATOR_COLOUR", toHexColor(theme.threadOriginatorColour));
            writeLine(writer, "THREAD_NEW_POST_INDICATOR", toHexColor(theme.threadNewPostIndicator));
            writeLine(writer, "POST_ORIGINATOR_COLOUR", toHexColor(theme.postOriginatorColour));
            writeLine(writer, "POST_TITLE_TEXT_COLOUR", toHexColor(theme.postTitleTextColour));
            writeLine(writer, "POST_TITLE_BACKGROUND_COLOUR", toHexColor(theme.postTitleBackgroundColour));
            writeLine(writer, "LIVE_UPDATES_TITLE_COLOUR", toHexColor(theme.liveUpdatesTitleColour));
            writeLine(writer, "TEXT_COLOUR", toHexColor(theme.textColour));
            writeLine(writer, "BACKGROUND_COLOUR", toHexColor(theme.backgroundColour));
            writeLine(writer, "HIGHLIGHT_COLOUR", toHexColor(theme.highlightColour));
            writeLine(writer, "HYPERLINK_COLOUR", toHexColor(theme.hyperlinkColour));
            writeLine(writer, "SUBTITLE_COLOUR", toHexColor(theme.subtitleColour));
            writeLine(writer, "SEPARATOR_COLOUR", toHexColor(theme.separatorColour));
            writeLine(writer, "BANNER_TEXT_COLOUR", toHexColor(theme.bannerTextColour));
            writeLine(writer, "BANNER_BACKGROUND_COLOUR", toHexColor(theme.bannerBackgroundColour));
            // Closing flushes the buffer, so an IOException raised here also makes save return
            // false.
            writer.close();
            return true;
        } catch (IOException e) {
            if (writer != null) {
                try { writer.close(); } catch (IOException ignored) {}
            }
            return false;
        }
    }

    public static boolean isValidThemeFile(Context context, File file) {
        // The suffix test ignores case, but deciding still parses the whole file, so this costs as
        // much as load.
        if (file.getName().toLowerCase().endsWith(".theme") && file.exists()) {
            Theme theme = load(context, file);
            // A file with parseable colours but no THEME_NAME line is rejected.
            return theme != null && theme.themeName != null;
        }
        return false;
    }

    @Override
    public int compareTo(Object other) {
        Theme otherTheme = (Theme) other;
        // Case-insensitive, so "dark" and "Dark" compare equal; both themeName values must be
        // non-null.
        return themeName.compareToIgnoreCase(otherTheme.themeName);
    }
}
