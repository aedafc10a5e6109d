// Stand-in for com.google.android.gms.common.api.Api (GMS base).
package support;

import client.ClientIdentifier;

/**
 * Null builder or key is accepted here, unlike the GMS Api constructor, which rejects both.
 */
public final class ApiDescriptor {
    public final String name;
    public final ClientBuilder builder;
    public final ClientIdentifier key;

    public ApiDescriptor(String name, ClientBuilder builder, ClientIdentifier key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }
}
