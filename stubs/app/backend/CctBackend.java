// Stand-in for datatransport's CctTransportBackend (read timeout and encoder).
package app.backend;

import app.store.EncoderBundle;

public final class CctBackend {
    public final int readTimeout;
    public final EncoderBundle encoder;

    public CctBackend(int readTimeout, EncoderBundle encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}
