// Stand-in for the Mobile Ads SDK tagging-library JavaScript interface.
package app.signals;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.ho0;

public final class TaggingLibraryJsInterface {
    public ho0 customAppender;
    public ClickSignalAppender clickSignalAppender;
    public Context context;
    public WebView webView;
    public ClickHandler clickHandler;

    public interface ClickSignalAppender {
        Uri appendSignals(Uri uri, Context context, WebView webView, Object activity) throws hd;
    }

    public interface ClickHandler {
        void handleClick(String url, Object a, Object b, Object c);
    }
}
