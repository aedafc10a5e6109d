// Stand-in for the GMS base table of known features (the telemetry logging feature).
package features;

import client.ServiceFeature;

public final class KnownFeatures {
    public static final ServiceFeature[] DEFAULT = { new ServiceFeature("CLIENT_TELEMETRY", 1) };
}
