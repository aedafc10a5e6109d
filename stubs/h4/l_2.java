// Stand-in for the UMP consent form's WebView: passes form events to the page.
package h4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public final class l_2 extends WebView {
    public final b_2 j;
    public final Handler i = new Handler(Looper.getMainLooper());

    public l_2(Context context, b_2 component) {
        super(context);
        j = component;
    }

    public void a(String event, String arguments) {
        evaluateJavascript(event + "(" + JSONObject.quote(arguments) + ")", null);
    }
}
