// Stand-in for com.google.android.gms.common.internal.ClientSettings (GMS base).
package settings;

public final class ClientConfiguration {
}
