// Stand-in for com.google.android.gms.ads.AdRequest.Builder (Mobile Ads SDK).
package app.ads;

public class AdRequestBuilder {
    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
