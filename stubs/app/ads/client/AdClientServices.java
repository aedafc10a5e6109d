// Stand-in for the Mobile Ads SDK client services (the JSON converter).
package app.ads.client;

import org.json.JSONObject;

import java.util.Map;

public final class AdClientServices {
    public static final AdClientServices instance = new AdClientServices();
    public final Converter converter = new Converter();

    public static final class Converter {
        public Object toJson(Object value) {
            return value instanceof Map ? new JSONObject((Map) value) : value;
        }
    }
}
