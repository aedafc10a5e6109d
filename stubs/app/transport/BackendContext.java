// Stand-in for datatransport's TransportContext: backend name, priority and extras.
package app.transport;

public final class BackendContext {
    public final String backendName;
    public final Object priority;
    public final Object extras;

    public BackendContext(String backendName, Object priority, Object extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static TransportContextBuilder newBuilder() {
        return new TransportContextBuilder();
    }
}
