// Stand-in for com.google.android.gms.ads.AdSize (Mobile Ads SDK): a banner size in dp; the
// leaderboard is the size for large screens.
package app.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
