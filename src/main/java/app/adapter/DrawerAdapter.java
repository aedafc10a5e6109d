/*
 * Builds the rows of a navigation drawer list from plain caption strings. The constructor reads
 * the theme colours and a text size once. getView then matches each caption against localized
 * action strings to pick an icon. It gives the settings, themes and about rows a smaller
 * upper-case style on a darkened background, while the other rows use the full size and normal
 * background. Every row gets a pressed-state highlight, icons are tinted with the text colour, and
 * each call sets every style attribute again because rows are recycled.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;

import java.util.ArrayList;
import java.util.List;

import net.prinotix.forum.R;
import androidx.core.content.res.ResourcesCompat;

public final class DrawerAdapter extends ArrayAdapter<String> {
    /**
     * This is the same list handed to the base adapter, so the positions passed to getView index
     * it directly.
     */
    public final List<String> items;
    public final int textColor;
    public final int backgroundColor;
    public final int pressedColor;
    public final int dimmedBackgroundColor;
    public final float textSize;

    public DrawerAdapter(Context context, ArrayList<String> resultList) {
        super(context, android.R.layout.simple_list_item_1, resultList);

        this.items = resultList;

        textColor = ForumUtils.getTextColour(context);
        backgroundColor = ForumUtils.getBackgroundColour(context);
        pressedColor = ForumUtils.getHighlightColour(context);
        // Background for the smaller settings, themes and about rows, derived from the normal
        // background through darkenColor.
        dimmedBackgroundColor = DrawerMenuController.darkenColor(backgroundColor, false);

        // getDimension returns pixels, which is why getView sets every size with COMPLEX_UNIT_PX.
        textSize = context.getResources().getDimension(R.dimen.larger_text_size);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        // When the caption is null, the view is returned without any text, icon or background
        // being set on it.
        String caption = items.get(position);

        if (caption != null) {
            TextView textView = (TextView) view.findViewById(android.R.id.text1);

            if (textView != null) {
                Context context = parent.getContext();
                Drawable drawable = null;
                Resources resources = parent.getContext().getResources();

                // Captions are compared with the localized strings, so a caption matches only when
                // it is exactly the text shown for that action in the current locale. A caption
                // that matches none of them leaves drawable null, and the row shows no icon.
                if (caption.equals(context.getResources().getString(R.string.action_search))) {
                    // mutate gives this drawable its own state, so the colour filter applied
                    // further down does not change other users of the same resource.
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_search, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(
                        R.string.action_open_web_site))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_website, null)
                            .mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_about))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_about, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_forums))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_group, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(
                        R.string.action_live_updates))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_time, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_login))) {
                    // Login and logout use the same icon.
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_import_export, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_logout))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_import_export, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_settings))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_settings, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_themes))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_themes, null).mutate();
                }
                else if (caption.equals(context.getResources().getString(R.string.action_remove_ads))) {
                    drawable = ResourcesCompat.getDrawable(resources, R.drawable.action_favourite, null).mutate();
                }

                boolean isSettings = caption.equals(context.getResources().getString(R.string.action_settings));

                // Settings, themes and about form a secondary group: the caption is upper-cased,
                // the text is drawn at 0.75 of the base size (24 px becomes 18 px), and the
                // background is dimmed.
                if (isSettings
                        || caption.equals(context.getResources().getString(R.string.action_themes))
                        || caption.equals(context.getResources().getString(R.string.action_about))) {
                    caption = caption.toUpperCase();

                    float extra = 0.75f;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * extra);

                    // The pressed entry is added before the wildcard because a state list uses the
                    // first entry that matches, and the wildcard matches every state.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                            new ColorDrawable(pressedColor));
                    stateListDrawable.addState(StateSet.WILD_CARD,
                            new ColorDrawable(dimmedBackgroundColor));

                    view.setBackgroundDrawable(stateListDrawable);
                }
                else {
                    // Other rows return to the full size and plain background, which also undoes
                    // the secondary style on a recycled view that last showed one of those three
                    // captions.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                            new ColorDrawable(pressedColor));

                    stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(backgroundColor));
                    view.setBackgroundDrawable(stateListDrawable);
                }

                if (drawable != null) {
                    // MULTIPLY scales the icon's pixels by the text colour, so white parts take on
                    // the text colour exactly and black parts stay black.
                    drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // The gap of 5 between icon and text is in pixels.
                    textView.setCompoundDrawablePadding(5);
                } else {
                    // Clearing the icon matters for recycled views that showed one for an earlier
                    // caption.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                textView.setText(caption);
                textView.setTextColor(textColor);
            }
        }

        return view;
    }
}
