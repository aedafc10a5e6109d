// Stand-in for a Mobile Ads SDK per-context value.
package y2;

import android.content.Context;

public final class e_2 {
    public Object k(Context context) {
        return context.getPackageName();
    }
}
