/*
 * Shows the settings landing menu as simple one-line rows, restyled with the activity's current
 * typeface, colours and text size.
 */
package app.forum.net;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.prinotix.forum.activity.SettingsLandingActivity;

public final class LandingMenuAdapter extends ArrayAdapter {
    public final SettingsLandingActivity activity;
    /**
     * The first parameter supplies the styling values and the second is the adapter's context; the
     * two may be different objects.
     */
    public LandingMenuAdapter(final SettingsLandingActivity activity, final SettingsLandingActivity context,
                              final String[] items) {
        super(context, android.R.layout.simple_list_item_1,
                (Object[])items);
        this.activity = activity;
    }
    @Override
    public final View getView(final int position, final View recycledView, final ViewGroup parent) {
        // The base adapter inflates or reuses the row and sets text1 from the items array; styling
        // is applied on every call, so reused rows are restyled too.
        View v = super.getView(position, recycledView, parent);
        TextView textView = (TextView)v.findViewById(android.R.id.text1);
        textView.setTypeface(activity.typeface);
        textView.setTextColor(activity.textColour);
        textView.setTextSize((float) activity.textSize);
        textView.setPadding(15, 27, 15, 27);
        // Each row gets a new state list that shows the highlight colour while pressed and the
        // background colour otherwise; the pressed state is added first because the first matching
        // state wins and WILD_CARD matches everything.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(activity.highlightColour));
        drawable.addState(StateSet.WILD_CARD, new ColorDrawable(activity.backgroundColour));
        v.setBackgroundDrawable(drawable);
        return v;
    }
}
