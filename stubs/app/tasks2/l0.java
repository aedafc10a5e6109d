// Stand-in for the Mobile Ads SDK shared WebView state.
package app.tasks2;

public final class l0 {
}
