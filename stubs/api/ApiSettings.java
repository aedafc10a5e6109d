// Stand-in for com.google.android.gms.common.api.GoogleApi.Settings (GMS base).
package api;

public final class ApiSettings {
}
