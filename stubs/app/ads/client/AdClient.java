// Stand-in for the Mobile Ads SDK client singleton and its flag values.
package app.ads.client;

import com.google.android.gms.internal.ads.cj;

public final class AdClient {
    public static final AdClient instance = new AdClient();
    public final Config config = new Config();

    public static final class Config {
        public boolean appSettingsDisabled;

        public Object get(cj flag) {
            return flag.defaultValue;
        }
    }
}
