// Stand-in for com.google.android.gms.ads.AdRequest (Mobile Ads SDK).
package app.ads;

public class AdRequestHolder {
    public final AdRequestBuilder builder;

    public AdRequestHolder(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
