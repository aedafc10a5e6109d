// Stand-in for com.google.android.gms.common.internal.TelemetryLoggingOptions (GMS base).
package service;

public final class LoggingOptions {
}
