// Stand-in for datatransport's TransportContext.Builder: backend name, attribute = priority,
// payload = extras.
package app.transport;

public final class TransportContextBuilder {
    public Object attribute;
    public Object payload;
    public String backendName;

    public TransportContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    /**
     * Missing name or priority stay null here; datatransport's builder throws
     * IllegalStateException.
     */
    public BackendContext build() {
        return new BackendContext(backendName, attribute, payload);
    }
}
