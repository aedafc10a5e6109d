// Stand-in for datatransport's LogEventDropped.Reason.
package app.metrics;

public enum DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD
}
