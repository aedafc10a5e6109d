// Stand-in for the Mobile Ads SDK overlay background loader.
package app.overlay;

public final class OverlayBackgroundLoader {
    public Object overlay;
}
