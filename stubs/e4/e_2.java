// Stand-in for a Mobile Ads SDK start-up helper called with the activity; nothing to prepare here.
package e4;

import android.content.Context;

public final class e_2 {
    public static void w(Context context) {
    }
}
