/*
 * An immutable bundle of the settings activity, the tapped colour button and a colour code, built
 * by ThemeColourClickListener and handed to ColourPickerDialog; it has no behaviour of its own.
 */
package app.forum.net;

import net.prinotix.forum.activity.SettingsColoursThemesActivity;
import net.prinotix.forum.ui.HighlightingRoundButton;

public final class ThemeColourPickerArgs {
    public final int mode;
    public final SettingsColoursThemesActivity activity;
    public final HighlightingRoundButton button;

    public ThemeColourPickerArgs(SettingsColoursThemesActivity activity, HighlightingRoundButton button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
    }
}
