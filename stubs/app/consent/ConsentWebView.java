// Stand-in for the UMP consent form's WebView.
package app.consent;

import android.content.Context;
import android.webkit.WebView;

public final class ConsentWebView extends WebView {
    public ConsentWebView(Context context) {
        super(context);
    }
}
