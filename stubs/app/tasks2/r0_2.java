// Stand-in for the Mobile Ads SDK WebView utilities (l: shared state, s: start an intent).
package app.tasks2;

import android.content.Context;
import android.content.Intent;

public final class r0_2 {
    public static final l0 l = new l0();

    public static void s(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
