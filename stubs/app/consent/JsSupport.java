// Stand-in for the UMP check of WebView.evaluateJavascript support (null until checked).
package app.consent;

public final class JsSupport {
    public static Boolean evaluateSupported;
}
