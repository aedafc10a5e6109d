// Stand-in for datatransport's CctTransportBackend.HttpRequest: target URL, attribute = API key,
// payload = body.
package app.backend;

public final class HttpRequest {
    public Object target;
    public Object attribute;
    public Object payload;
}
