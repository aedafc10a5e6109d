// Stand-in for com.google.android.gms.ads.AdSize (Mobile Ads SDK): a banner size in dp.
package app.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
