/*
 * Hands the tab host the page views built in ColourPickerDialog, choosing one by tab tag.
 */
package app.colour;

import android.view.View;
import android.widget.TabHost;

public final class PickerTabFactory
        implements TabHost.TabContentFactory {

    public final ColourPickerView picker;

    public PickerTabFactory(ColourPickerView picker) {
        this.picker = picker;
    }

    public View createTabContent(String tag) {
        if ("HSV".equals(tag)) {
            return picker.hsvView;
        } else if ("RGB".equals(tag)) {
            return picker.rgbView;
        } else if ("HEX".equals(tag)) {
            return picker.hexView;
        } else {
            // Any other tag yields null, so only the three tags above produce tab content.
            return null;
        }
    }
}
