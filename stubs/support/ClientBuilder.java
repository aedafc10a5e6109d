// Stand-in for com.google.android.gms.common.api.Api.AbstractClientBuilder (GMS base).
package support;

public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
