/*
 * Drives the colours-and-themes screens through Robolectric: the colour picker's HSV, RGB and HEX
 * tabs, applying and previewing built-in themes, and a custom theme's life from save to import.
 * The helpers open each screen by turning a tapped row's Intent into a new activity, pick items in
 * the theme dialog by index, and confirm alert dialogs; idle, rowText, tapDrawer and tapRow come
 * from SettingsActivitiesTest. Colour settings persist between activities within one test, so
 * later checks read them back through ForumUtils. Each new dialog is found as the latest one
 * shown.
 */
package net.prinotix.forum.activity;

import static net.prinotix.forum.activity.SettingsActivitiesTest.idle;
import static net.prinotix.forum.activity.SettingsActivitiesTest.rowText;
import static net.prinotix.forum.activity.SettingsActivitiesTest.tapDrawer;
import static net.prinotix.forum.activity.SettingsActivitiesTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.cache.ForumUtils;
import app.colour.ColourPickerDialog;
import app.colour.HexColourView;
import app.colour.HsvColourView;
import app.model.Theme;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import net.prinotix.forum.R;
import net.prinotix.forum.TestForum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 34 to 36: single colours with the colour picker, built-in themes, custom themes. */
@RunWith(RobolectricTestRunner.class)
public class ColoursThemesTest {

	static SettingsColoursThemesActivity openColours() {
		TestForum.startServer();
		// Goes from the main screen to the drawer's settings row, then to the landing screen's
		// themes-and-colours row. Each step builds the next activity from the Intent the tap
		// produced.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsLandingActivity landing = Robolectric.buildActivity(SettingsLandingActivity.class,
				tapDrawer(main, R.string.action_settings)).setup().get();
		Intent intent = tapRow(landing, landing.findViewById(R.id.list), landing.getString(R.string.themes_and_colours));
		return Robolectric.buildActivity(SettingsColoursThemesActivity.class, intent).setup().get();
	}

	static ColourPickerDialog openPicker(SettingsColoursThemesActivity screen, int button) {
		screen.findViewById(button).performClick();
		idle();
		// The cast expects the button to have opened a ColourPickerDialog as the latest dialog.
		return (ColourPickerDialog) ShadowDialog.getLatestDialog();
	}

	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, with no move or up; the picker tests rely on the views taking
		// the colour from the down event alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static void typeHex(ColourPickerDialog picker, String hex) {
		picker.colourView.tabHost.setCurrentTabByTag("HEX");
		// Setting the text alone is not the pick: the save button is pressed, and the tests then
		// check picker.colour or the error text.
		picker.colourView.hexView.hexEdit.setText(hex);
		picker.colourView.hexView.findViewById(R.id.color_hex_btnSave).performClick();
	}

	static ArrayList<String> rows(ListView list) {
		ArrayList<String> rows = new ArrayList<>();
		// getCount includes section rows such as "Standard themes", so the result lists headings
		// and theme names in screen order.
		for (int i = 0; i < list.getCount(); i++)
			rows.add(rowText(list, i));
		return rows;
	}

	/** Taps the theme row and then the item of the theme's dialog (0 apply ... 5 export). */
	static void themeAction(ThemesActivity themes, String name, int item) {
		tapRow(themes, themes.findViewById(R.id.themes_list_view), name);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// As the tests use them: 0 applies, 1 previews, 2 renames, 3 overwrites with the current
		// colours, 4 deletes and 5 exports; 3, 4 and 5 then ask for confirmation.
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types the name into the latest name dialog and confirms it. */
	static void enterName(String name) {
		enterName(ShadowAlertDialog.getLatestAlertDialog(), name);
	}

	static void enterName(AlertDialog dialog, String name) {
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void saveCurrentColours(SettingsColoursThemesActivity screen, String name) {
		screen.findViewById(R.id.theme_save_wrapper).performClick();
		idle();
		enterName(name);
	}

	static ThemesActivity openThemes(SettingsColoursThemesActivity screen) {
		screen.findViewById(R.id.theme_select_wrapper).performClick();
		// The themes screen is built from the Intent the colours screen started.
		return Robolectric.buildActivity(ThemesActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	static ArrayList<Integer> pageBackgrounds(ViewPager pager) {
		ArrayList<Integer> colours = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++)
			colours.add(((android.graphics.drawable.ColorDrawable) pager.getChildAt(i).getBackground()).getColor());
		return colours;
	}

	@Test
	public void pickerTabsSetAColourThatTheForumListShows() {
		TestForum.startServer();
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		// The forum list is drawn once before the colour changes, so the later resume must redraw
		// it.
		SettingsActivitiesTest.firstForumRow(mainController.get());
		ColourPickerDialog picker = openPicker(openColours(), R.id.forum_title_colour);
		// The picker opens on the default forum title colour of a new Theme.
		assertEquals(new Theme(picker.getContext()).forumTitleColour, picker.colour);

		// HSV: full saturation and value in the square, then hue 120 on the hue bar. Robolectric's TabHost
		// does not attach the tabs' views to the window, so the views are given their size here.
		HsvColourView hsv = picker.colourView.hsvView;
		// The sizes 116 and 360 set the touch scales. At (108, 8) the touch is near the square's
		// top right; at y 120 on the 360-high bar the hue is 120, giving 0xFF00FF00.
		hsv.valueView.layout(0, 0, 116, 116);
		touch(hsv.valueView, 108, 8);
		hsv.hueSelector.layout(0, 0, 30, 360);
		touch(hsv.hueSelector, 15, 120);
		assertEquals(0xFF00FF00, picker.colour);
		// RGB: red to 0x80
		picker.colourView.tabHost.setCurrentTabByTag("RGB");
		// Red 0x80 replaces only the red channel, so 0xFF00FF00 becomes 0xFF80FF00.
		picker.colourView.rgbView.seekRed.setProgress(0x80);
		assertEquals(0xFF80FF00, picker.colour);
		// HEX shows the pick and takes a typed one
		picker.colourView.tabHost.setCurrentTabByTag("HEX");
		// The hex field shows six digits without the alpha, and a typed value gets full alpha:
		// 123456 becomes 0xFF123456.
		assertEquals("80FF00", picker.colourView.hexView.hexEdit.getText().toString());
		typeHex(picker, "123456");
		assertEquals(0xFF123456, picker.colour);

		// The new-colour button saves the pick and closes the picker; the restart cycle makes
		// MainActivity draw the first forum row again in that colour.
		picker.newButton.performClick();
		assertFalse(picker.isShowing());
		assertEquals(0xFF123456, ForumUtils.getForumTitleColour(picker.getContext()));
		mainController.pause().stop().restart().start().resume();
		View row = SettingsActivitiesTest.firstForumRow(mainController.get());
		assertEquals(0xFF123456, ((TextView) row.findViewById(R.id.forum_title)).getCurrentTextColor());
	}

	@Test
	public void badHexIsRefusedAndTheOldColourButtonSavesNothing() {
		SettingsColoursThemesActivity screen = openColours();
		int before = ForumUtils.getTextColour(screen);
		ColourPickerDialog picker = openPicker(screen, R.id.text_colour);
		HexColourView hex = picker.colourView.hexView;
		// A non-hex digit, five digits and an empty field each show the error and leave the colour
		// as it was; lower-case hex is accepted.
		for (String bad : new String[] { "12G456", "12345", "" }) {
			typeHex(picker, bad);
			assertEquals(bad, View.VISIBLE, hex.errorText.getVisibility());
			assertEquals(bad, before, picker.colour);
		}
		typeHex(picker, "abcdef");
		assertEquals(View.GONE, hex.errorText.getVisibility());
		assertEquals(0xFFABCDEF, picker.colour);
		// The old-colour button closes the picker without saving, even after a valid pick.
		picker.oldButton.performClick();
		assertFalse(picker.isShowing());
		assertEquals(before, ForumUtils.getTextColour(screen));
	}

	@Test
	public void builtInThemeIsAppliedFromItsDialogAndFromThePreview() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = tapDrawer(main, R.string.action_themes);
		ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, intent).setup().get();
		// The list starts with a heading row and holds only the three built-in themes when no
		// custom ones exist.
		assertEquals("[Standard themes, Standard, Night, Sand]", rows(themes.findViewById(R.id.themes_list_view)).toString());
		// Item 0 applies Night: it shows a toast, stores Night's background 0xFF121212 and
		// finishes the themes screen.
		themeAction(themes, "Night", 0);
		assertEquals("Theme Night applied", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF121212, ForumUtils.getBackgroundColour(themes));
		assertTrue(themes.isFinishing());

		// A new themes screen is built from the same Intent, since the first one finished.
		themes = Robolectric.buildActivity(ThemesActivity.class, intent).setup().get();
		themeAction(themes, "Night", 1);
		Dialog preview = ShadowDialog.getLatestDialog();
		ViewPager pager = preview.findViewById(R.id.pager);
		TextView title = preview.findViewById(R.id.window_title);
		assertEquals("Night", title.getText().toString());
		// The preview holds one page per built-in theme and starts on the theme tapped. The title
		// follows the page, so page 2 is Sand.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("Sand", title.getText().toString());
		assertTrue(pageBackgrounds(pager).contains(0xFFFFF8E1));
		// Apply in the preview applies the theme on the page shown, here Sand, and the screen
		// returns RESULT_OK.
		preview.findViewById(R.id.action_apply).performClick();
		idle();
		assertEquals(0xFFFFF8E1, ForumUtils.getBackgroundColour(themes));
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(themes).getResultCode());

		// Preview of the current colours only, from the colours screen
		SettingsColoursThemesActivity screen = Robolectric.buildActivity(SettingsColoursThemesActivity.class).setup().get();
		// From the colours screen, the preview shows the current colours only, and Close dismisses
		// it.
		screen.findViewById(R.id.colours_preview_wrapper).performClick();
		idle();
		preview = ShadowDialog.getLatestDialog();
		assertEquals("Preview current colours", ((TextView) preview.findViewById(R.id.window_title)).getText().toString());
		preview.findViewById(R.id.action_close).performClick();
		idle();
		assertFalse(preview.isShowing());
	}

	@Test
	public void customThemeIsSavedRenamedOverwrittenExportedImportedAndDeleted() {
		SettingsColoursThemesActivity screen = openColours();
		// The background is set before saving, so Mine holds 0xFF102030, and the themes screen
		// paints its content in that colour.
		ForumUtils.saveColour(0xFF102030, screen, "BackgroundColour");
		saveCurrentColours(screen, "Mine");
		assertEquals("Theme Mine created", ShadowToast.getTextOfLatestToast());
		ThemesActivity themes = openThemes(screen);
		ListView list = themes.findViewById(R.id.themes_list_view);
		// Custom themes come first under their own heading, so row 1 is the first custom theme.
		assertEquals("[My custom themes, Mine, Standard themes, Standard, Night, Sand]", rows(list).toString());
		assertEquals(0xFF102030, ((ColorDrawable) themes.findViewById(android.R.id.content).getBackground()).getColor());

		themeAction(themes, "Mine", 2);
		enterName("Ours");
		assertEquals("Ours", rowText(list, 1));

		// Changing the current background and then overwriting Ours stores 0xFF405060 in it, which
		// the apply at the end checks.
		ForumUtils.saveColour(0xFF405060, themes, "BackgroundColour");
		themeAction(themes, "Ours", 3);
		confirm();
		assertEquals("Theme Ours overwritten", ShadowToast.getTextOfLatestToast());

		themeAction(themes, "Ours", 5);
		confirm();
		// Export writes the theme, by name, into the public Downloads folder.
		File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ours.theme");
		assertTrue(exported.exists());

		themeAction(themes, "Ours", 4);
		confirm();
		assertEquals("Theme Ours deleted", ShadowToast.getTextOfLatestToast());
		// Deleting the last custom theme removes its heading as well.
		assertEquals("[Standard themes, Standard, Night, Sand]", rows(list).toString());

		shadowOf(themes).clickMenuItem(R.id.action_themes_import);
		idle();
		ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Import lists the exported file; choosing it and confirming adds the theme back at row 1.
		assertEquals("Ours.theme", files.getItemAtPosition(0));
		files.performItemClick(null, 0, 0);
		idle();
		confirm();
		assertEquals("Ours", rowText(list, 1));
		// The background is set to black first, so applying the imported Ours proves the file kept
		// 0xFF405060.
		ForumUtils.saveColour(0xFF000000, themes, "BackgroundColour");
		themeAction(themes, "Ours", 0);
		assertEquals(0xFF405060, ForumUtils.getBackgroundColour(themes));
	}

	@Test
	public void nameConflictsAskBeforeReplacingAndEmptyOrUnchangedNamesAreRefused() {
		SettingsColoursThemesActivity screen = openColours();
		// A name of spaces only is refused: an alert stays open and nothing is saved.
		saveCurrentColours(screen, "  ");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ForumUtils.getCustomThemes(screen).isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		saveCurrentColours(screen, "One");
		saveCurrentColours(screen, "Two");
		ForumUtils.saveColour(0xFF405060, screen, "BackgroundColour");
		// Saving under an existing name asks first, so there are still two themes until the
		// confirm. After it, One is replaced in place, first in the list, holding the new
		// background.
		saveCurrentColours(screen, "One");
		assertEquals(2, ForumUtils.getCustomThemes(screen).size());
		confirm();
		ArrayList<Theme> custom = ForumUtils.getCustomThemes(screen);
		assertEquals(2, custom.size());
		assertEquals(0xFF405060, custom.get(0).backgroundColour);

		ThemesActivity themes = openThemes(screen);
		ListView list = themes.findViewById(R.id.themes_list_view);
		themeAction(themes, "Two", 2);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		// Renaming to the same name is an error, and the rename dialog stays open for another try.
		enterName(rename, "Two");
		assertEquals("Error: You must enter a new theme name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(rename.isShowing());
		// Renaming Two to One asks before replacing One. After confirming, only One is left,
		// holding Two's colours, which means the default background saved before the change.
		enterName(rename, "One");
		assertTrue(rename.isShowing());
		confirm();
		assertFalse(rename.isShowing());
		assertEquals("[My custom themes, One, Standard themes, Standard, Night, Sand]", rows(list).toString());
		assertEquals(new Theme(screen).backgroundColour, ForumUtils.getCustomThemes(screen).get(0).backgroundColour);

		// The first export writes One.theme; the second finds that file and refuses with a message
		// instead of replacing it.
		themeAction(themes, "One", 5);
		confirm();
		themeAction(themes, "One", 5);
		confirm();
		assertEquals("Could not export theme One: One.theme already exists in Downloads.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void importListsOnlyTheValidThemeFilesInDownloads() throws IOException {
		SettingsColoursThemesActivity screen = openColours();
		screen.findViewById(R.id.theme_import_wrapper).performClick();
		idle();
		// With no theme files in Downloads, the import shows a message in place of a list.
		assertEquals(screen.getString(R.string.no_valid_themes_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Created in case nothing has made the folder yet, so the writes below succeed.
		downloads.mkdirs();
		// nameless.theme has no name, and notes.txt lacks the .theme ending. partial.theme has a
		// name, a line without an equals sign and a colour written as a signed decimal; only
		// partial.theme is listed.
		Files.write(new File(downloads, "nameless.theme").toPath(), "TEXT_COLOUR=#123456\n".getBytes());
		Files.write(new File(downloads, "notes.txt").toPath(), "THEME_NAME=Notes\n".getBytes());
		Files.write(new File(downloads, "partial.theme").toPath(), "THEME_NAME=Partial\nno equals sign\nTEXT_COLOUR=-16711936\n".getBytes());
		screen.findViewById(R.id.theme_import_wrapper).performClick();
		idle();
		ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(1, files.getCount());
		files.performItemClick(null, 0, 0);
		idle();
		confirm();
		Theme imported = ForumUtils.getCustomThemes(screen).get(0);
		// The stray line is skipped, -16711936 reads as 0xFF00FF00, and the colours the file
		// leaves out take a new Theme's values.
		assertEquals("Partial", imported.themeName);
		assertEquals(0xFF00FF00, imported.textColour);
		assertEquals(new Theme(screen).backgroundColour, imported.backgroundColour);
	}
}
