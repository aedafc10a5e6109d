package app.cache;

/**
 * Zero-length marker that HtmlContentHandler sets where a u element opens; the element's end
 * replaces the last one with the real span.
 */
public final class UnderlineSpanMarker {
}
