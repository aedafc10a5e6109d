// Stand-in for the firebase-encoders JSON configuration.
package app.json;

import java.util.Map;

public final class EncoderConfig {
    public final Map encoders;
    public final Map valueEncoders;
    public final Object fallback;
    public final boolean skipNulls;

    public EncoderConfig(Map encoders, Map valueEncoders, Object fallback, boolean skipNulls) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.skipNulls = skipNulls;
    }
}
