// Stand-in for datatransport's ClientMetrics: dropped-event counts by log source and reason.
package app.metrics;

import java.util.Map;

public final class MetricsSnapshot {
    public final Map droppedCounts;
    public final Object appNamespace;

    public MetricsSnapshot(Map droppedCounts, Object appNamespace) {
        this.droppedCounts = droppedCounts;
        this.appNamespace = appNamespace;
    }
}
