/*
 * The two-argument constructor sets up the banner (background colour, ad unit id from
 * R.string.admob_unit_id, minimum height 75) and loads an ad, using the host only for its
 * resources; create() returns a new BasicProduct on each call.
 */
package app.cache;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdBannerView;
import app.ads.AdRequestBuilder;
import app.ads.AdRequestHolder;
import app.inject.BasicProduct;
import app.inject.Factory;
import net.prinotix.forum.R;

public final class AdBannerFactory implements Factory {
    @Override
    public Object create() {
        return new BasicProduct();
    }

    public AdBannerFactory(FragmentActivity host, AdBannerView banner) {
        banner.setBackgroundColor(-16777216);
        banner.setAdUnitId(host.getResources().getString(R.string.admob_unit_id));
        banner.setMinimumHeight(75);
        AdRequestBuilder request = new AdRequestBuilder(3);
        banner.loadAd(new AdRequestHolder(request));
    }

    public AdBannerFactory() {
    }
}
