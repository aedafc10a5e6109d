/*
 * Opens a colour picker for one theme colour chosen by mode, seeding it with that colour's current
 * value from ForumUtils. Each branch also builds a ThemeColourPickerArgs holding the activity, the
 * tapped HighlightingRoundButton and a code for the colour, and hands it to the dialog. Branches
 * differ only in the getter and that code; the sixteen branches, modes 0 to 14 plus the default,
 * use each code from 0 to 15 exactly once.
 */
package app.forum.net;

import android.view.View;

import app.cache.ForumUtils;
import app.colour.ColourPickerDialog;
import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.ui.HighlightingRoundButton;

public final class ThemeColourClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Serves as the dialog's context and as the source for the ForumUtils colour reads.
     */
    public final SettingsColoursThemesActivity activity;
    /**
     * The button the picker belongs to; it is only passed on in ThemeColourPickerArgs and is not
     * read here.
     */
    public final HighlightingRoundButton button;

    public ThemeColourClickListener(SettingsColoursThemesActivity activity, HighlightingRoundButton button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        HighlightingRoundButton button = this.button;
        SettingsColoursThemesActivity activity = this.activity;
        // The mode and the code are separate numberings: mode 0 passes code 13 with the thread
        // new-post colour, and mode 5 passes code 0 with the text colour, so neither can be
        // derived from the other.
        switch (mode) {
            case 0: {
                // A new ColourPickerDialog is built on every click, so repeated taps open separate
                // dialogs.
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 13), ForumUtils.getThreadNewPostColour(activity)).show();
                return;
            }
            case 1: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 6), ForumUtils.getPostOriginatorColour(activity)).show();
                return;
            }
            case 2: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 15), ForumUtils.getPostTitleTextColour(activity)).show();
                return;
            }
            case 3: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 2), ForumUtils.getPostTitleBackgroundColour(activity)).show();
                return;
            }
            case 4: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 10), ForumUtils.getLiveUpdatesTitleColour(activity)).show();
                return;
            }
            case 5: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 0), ForumUtils.getTextColour(activity)).show();
                return;
            }
            case 6: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 5), ForumUtils.getBackgroundColour(activity)).show();
                return;
            }
            case 7: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 11), ForumUtils.getForumTitleColour(activity)).show();
                return;
            }
            case 8: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 3), ForumUtils.getHighlightColour(activity)).show();
                return;
            }
            case 9: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 9), ForumUtils.getHyperlinkColour(activity)).show();
                return;
            }
            case 10: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 7), ForumUtils.getSubtitleColour(activity)).show();
                return;
            }
            case 11: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 4), ForumUtils.getSeparatorColour(activity)).show();
                return;
            }
            case 12: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 14), ForumUtils.getBannerTextColour(activity)).show();
                return;
            }
            case 13: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 12), ForumUtils.getBannerBackgroundColour(activity)).show();
                return;
            }
            case 14: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 1), ForumUtils.getThreadTitleColour(activity)).show();
                return;
            }
            // Any mode above 14 lands here and picks the thread originator colour with code 8.
            default: {
                new ColourPickerDialog(activity, new ThemeColourPickerArgs(activity, button, 8), ForumUtils.getThreadOriginatorColour(activity)).show();
                return;
            }
        }
    }
}
