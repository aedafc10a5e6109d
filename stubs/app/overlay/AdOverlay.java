// Stand-in for the Mobile Ads SDK overlay (the activity it shows in).
package app.overlay;

import android.app.Activity;

public final class AdOverlay {
    public Activity activity;
}
