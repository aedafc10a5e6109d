// Stand-in for com.google.android.gms.ads.AdSize (Mobile Ads SDK): h for large screens
// (leaderboard), i the standard banner.
package t2;

import app.ads.AdSize;

public final class g extends AdSize {
    public static final g h = new g(728, 90);
    public static final g i = new g(320, 50);

    public g(int width, int height) {
        super(width, height);
    }
}
