/*
 * Checks the theme file round trip and what counts as a valid file, using Robolectric's
 * application context. A built-in theme is renamed, given a file name, saved to Downloads, read
 * back as lines and loaded again. A hand-written file with an unparseable colour is then refused.
 * colours gathers the sixteen colour fields in one fixed order, so saved and loaded themes compare
 * index by index.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import app.cache.ForumUtils;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme file format: what Theme.save writes, Theme.load reads back, and what counts as a theme file. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Test
	public void savedThemeLoadsBackWithItsNameAndSixteenColours() throws IOException {
		Application context = RuntimeEnvironment.getApplication();
		Theme theme = ForumUtils.getBuiltInThemes(context).get(1);
		// The name holds characters that the file name drops: createFileName turns "Round: trip?/"
		// into "Round trip.theme", while the name line in the file keeps the name whole.
		theme.themeName = "Round: trip?/";
		String fileName = Theme.createFileName(theme, true);
		assertEquals("Round trip.theme", fileName);
		assertTrue(ForumUtils.saveTheme(context, theme, fileName, true));

		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
		List<String> lines = Files.readAllLines(file.toPath());
		// Eighteen lines are the sixteen colours plus two, with the name on the second line;
		// colours are written as # and six hex digits.
		assertEquals(18, lines.size());
		assertEquals("THEME_NAME=Round: trip?/", lines.get(1));
		assertTrue(lines.contains("BACKGROUND_COLOUR=#121212"));

		Theme loaded = Theme.load(context, file);
		assertEquals("Round: trip?/", loaded.themeName);
		// The failure message names the index, which maps to a field through the order in colours.
		int[] saved = colours(theme), read = colours(loaded);
		for (int i = 0; i < saved.length; i++)
			assertEquals("colour " + i, saved[i], read[i]);
	}

	/** A colour that does not parse makes the file no theme file, as a missing name does. */
	@Test
	public void fileWithABadColourIsNoThemeFile() throws IOException {
		Application context = RuntimeEnvironment.getApplication();
		// The file sits in the app's files folder, not Downloads, so validity is checked on
		// whatever path is given.
		File file = new File(context.getFilesDir(), "bad.theme");
		Files.write(file.toPath(), "THEME_NAME=Bad\nTEXT_COLOUR=green\n".getBytes());
		assertFalse(Theme.isValidThemeFile(context, file));
	}

	static int[] colours(Theme t) {
		return new int[] { t.forumTitleColour, t.threadTitleColour, t.threadOriginatorColour, t.threadNewPostIndicator,
				t.postOriginatorColour, t.postTitleTextColour, t.postTitleBackgroundColour, t.liveUpdatesTitleColour,
				t.textColour, t.backgroundColour, t.highlightColour, t.hyperlinkColour, t.subtitleColour,
				t.separatorColour, t.bannerTextColour, t.bannerBackgroundColour };
	}
}
