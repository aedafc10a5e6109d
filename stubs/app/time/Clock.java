// Stand-in for datatransport's Clock (getTime), which the merged clocks implement as now().
package app.time;

public interface Clock {
    long now();

    default long getTime() {
        return now();
    }
}
