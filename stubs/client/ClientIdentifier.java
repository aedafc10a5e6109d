// Stand-in for com.google.android.gms.common.api.Api.ClientKey (GMS base).
package client;

public final class ClientIdentifier {
}
