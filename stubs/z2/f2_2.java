// Stand-in for a Mobile Ads SDK per-context helper.
package z2;

import android.content.Context;

public final class f2_2 {
    public final Context context;

    public f2_2(Context context) {
        this.context = context;
    }
}
