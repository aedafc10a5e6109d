// Stand-in for a Mobile Ads SDK debug-menu holder (its context).
package app.tasks2;

import android.content.Context;

public final class i_2 {
    public final Context a;

    public i_2(Context context) {
        this.a = context;
    }
}
