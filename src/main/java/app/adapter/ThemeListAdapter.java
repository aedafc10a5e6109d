/*
 * Binds the themes list, where items mixes Theme objects with plain heading values. The base
 * adapter inflates or reuses a simple_list_item_1 row, and the item's type then decides its text,
 * font style, colour, size, padding and background. The font and text size are read once, at
 * construction. The colours are read from the activity's fields on every bind, so changed activity
 * colours show on the next redraw.
 */
package app.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.cache.ForumUtils;
import app.display.DisplayUtils;
import app.model.Theme;

import net.prinotix.forum.activity.ThemesActivity;

/**
 * The themes list: heading rows (Strings) on a banner background, and a row with the name of
 * each Theme, in the colours the activity last read. Styling is reapplied on every getView,
 * because heading and theme rows share recycled views.
 */
public final class ThemeListAdapter extends ArrayAdapter {
    public final ThemesActivity activity;
    public final ArrayList items;
    public final Typeface typeface;
    public final float textSize;

    public ThemeListAdapter(ThemesActivity activity, ArrayList items) {
        // The same list goes to the base adapter and to items, so a position indexes both alike.
        super(activity, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
        this.items = items;
        // loadFonts is called before DisplayUtils.fonts is read on the next line.
        DisplayUtils.loadFonts(activity);
        this.typeface = DisplayUtils.fonts.getTypeface();
        this.textSize = DisplayUtils.getTextSize(activity);
    }

    @Override
    public final View getView(int position, View recycledView, ViewGroup parent) {
        // The base adapter sets the row text from the item's toString. Both branches below
        // overwrite that text and every style value, so a recycled row keeps nothing from its
        // earlier use.
        View view = super.getView(position, recycledView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        Object item = this.items.get(position);
        if (item instanceof Theme) {
            textView.setText(((Theme) item).themeName);
            textView.setTypeface(this.typeface, Typeface.NORMAL);
            textView.setTextColor(this.activity.textColor);
            textView.setTextSize(this.textSize);
            // Padding is in pixels, not dp, so rows look smaller on denser screens.
            textView.setPadding(15, 20, 15, 20);
            // The pressed state must come before WILD_CARD, which matches every state.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(this.activity.selectedColor));
            drawable.addState(StateSet.WILD_CARD, new ColorDrawable(this.activity.backgroundColor));
            // The drawable is built anew on each bind from the activity's current colours, not
            // cached.
            view.setBackgroundDrawable(drawable);
        } else {
            // A heading, such as "My custom themes", in the style of the list section headers.
            textView.setText(String.valueOf(item));
            textView.setTypeface(this.typeface, Typeface.BOLD);
            textView.setTextColor(this.activity.accentColor);
            // Headings are 10% smaller than theme names: a text size of 20 draws them at 18.
            textView.setTextSize(this.textSize * 0.9f);
            textView.setPadding(15, 8, 15, 8);
            // The heading background is a gradient of the banner colour with 3 px corners, the
            // same drawable the preview banner uses.
            view.setBackgroundDrawable(ForumUtils.createGradientDrawable(ForumUtils.getBannerBackgroundColour(this.activity), 3, 3));
        }
        return view;
    }
}
