/*
 * The constructor keeps only url, and ThreadLinkSpan shares its signature and overrides onClick.
 */
package app.widget;

import android.text.style.URLSpan;

/**
 * A link in a post. A tap opens the URL in the browser (URLSpan's view intent). The text is drawn
 * in the text view's link colour, which UiTask sets from the hyperlink setting; the theme's text
 * and background colours that the handler passes are not drawn.
 */
public class UrlSpan extends URLSpan {

    public UrlSpan(String url, int textColour, int backgroundColour) {
        super(url);
    }
}
