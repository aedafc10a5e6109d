/*
 * Links the HSV page's alpha and hue selectors back to that page.
 */
package app.colour;

public final class HsvChangeForwarder implements AlphaChangeListener,
        HueChangeListener {
    public final HsvColourView picker;

	public HsvChangeForwarder(HsvColourView picker) {
        this.picker = picker;
	}

}
