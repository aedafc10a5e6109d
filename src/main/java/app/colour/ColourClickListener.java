/*
 * Handles clicks on the colour picker dialog's two buttons and saves the picked colour into the
 * forum's theme settings. An action of 0 only dismisses the dialog. Any other action reads the
 * dialog's current colour, which ColourPickerView.setColor keeps in the dialog's colour field. It
 * stores that colour through ForumUtils.saveColour under a key chosen by the target's mode, paints
 * the target's button with it, and for some modes asks the settings activity to redraw before
 * dismissing. When the dialog has no target, nothing is saved but the dialog still closes.
 */
package app.colour;

import android.view.View;
import android.view.ViewGroup;

import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.ui.HighlightingRoundButton;

import app.cache.ForumUtils;
import app.forum.net.ThemeColourPickerArgs;

/**
 * ColourPickerDialog builds one instance per button: 0 for the old-colour button and 1 for the
 * new-colour button.
 */
public final class ColourClickListener
        implements View.OnClickListener {

    /**
     * 0 means cancel; every other value means confirm, so any non-zero value behaves the same as
     * 1.
     */
    public final int action;
    /**
     * Supplies both the colour to save and the target that says where to save it.
     */
    public final ColourPickerDialog dialog;

    public ColourClickListener(ColourPickerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * The save and all refresh calls run inside this one click, before dismiss() is reached.
     */
    public void onClick(View view) {
        switch (action) {
            // On the cancel path nothing is written, so the previously stored colour stays in
            // place.
            case 0:
                dialog.dismiss();
                return;
            default:
                // May be null; then the whole save block is skipped and only the dismiss below
                // runs.
                ThemeColourPickerArgs target = dialog.target;
                if (target != null) {
                    // After onCreate this already equals initialColour, so confirming without
                    // touching the picker saves the starting colour again.
                    int colour = dialog.colour;
                    // The mode picks the settings key. Modes 0, 3, 4, 5, 12 and 14 also call back
                    // into the activity so the change shows at once.
                    switch (target.mode) {
                        case 0:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                // Throws NullPointerException here, before anything is saved, if
                                // the target carries no activity.
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "TextColour");
                                button.setBackgroundColour(colour);
                                // Called after saveColour, so any settings it reads already
                                // include the new text colour; swapping the two would reload the
                                // old value.
                                activity.loadSettings();
                                // Passes the window's content root, so the recolouring reaches
                                // every view the activity set as its content.
                                activity.applyTextColours((ViewGroup) activity.findViewById(android.R.id.content));
                                break;
                            }
                        // Modes 1, 2, 6 to 11, 13 and the default case only save and recolour the
                        // swatch button, with no activity refresh.
                        case 1:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "ThreadTitleColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 2:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "PostTitleBackgroundColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 3:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "HighlightColour");
                                button.setBackgroundColour(colour);
                                // Same reload-then-refresh sequence as mode 5, and again it runs
                                // only after the save.
                                activity.loadSettings();
                                activity.refreshColours();
                                break;
                            }
                        case 4:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "SeparatorColour");
                                button.setBackgroundColour(colour);
                                // Updates borders and the round buttons under the content root;
                                // unlike modes 0, 3 and 5, no loadSettings call comes first.
                                activity.updateBorders();
                                activity.updateRoundButtons((ViewGroup) activity.findViewById(android.R.id.content));
                                break;
                            }
                        case 5:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "BackgroundColour");
                                button.setBackgroundColour(colour);
                                activity.loadSettings();
                                activity.refreshColours();
                                break;
                            }
                        case 6:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "PostOriginatorColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 7:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "SubitleColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 8:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "ThreadOriginatorColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 9:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "HyperlinkTextColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 10:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "LiveUpdatesTitleColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 11:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "ForumTitleColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 12:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "BannerBackgroundColour");
                                button.setBackgroundColour(colour);
                                // Banner background here and banner text in mode 14 both restyle
                                // the section headers.
                                activity.styleSectionHeaders();
                                break;
                            }
                        case 13:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "ThreadNewPostsColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                        case 14:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "BannerTextColour");
                                button.setBackgroundColour(colour);
                                activity.styleSectionHeaders();
                                break;
                            }
                        // Catches mode 15 and any value outside 0 to 14, negatives included; for
                        // example, mode 20 also saves under PostTitleTextColour.
                        default:
                            {
                                SettingsColoursThemesActivity activity = target.activity;
                                HighlightingRoundButton button = target.button;
                                activity.getClass();
                                ForumUtils.saveColour(colour, activity, "PostTitleTextColour");
                                button.setBackgroundColour(colour);
                                break;
                            }
                    }
                }
                // Reached for any non-zero action whether or not a target was present, so confirm
                // closes the dialog unless a call above throws.
                dialog.dismiss();
                break;
        }
    }
}
