// Stand-in for androidx.emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: context (i),
// font helper (k), lock (l) and callback (p). No emoji font is fetched here.
package androidx.emoji2.text;

import android.content.Context;

import app.cache.ConsentFormErrorListener;
import app.emoji.LoadCallback;
import app.fonts.FontResult;

public final class t_2 {
    public final Context i;
    public final ConsentFormErrorListener k = new ConsentFormErrorListener();
    public final Object l = new Object();
    public LoadCallback p;

    public t_2(Context context) {
        i = context.getApplicationContext();
    }

    /** retrieveFontInfo: no font provider answers here (code 1, not found). */
    public FontResult d() {
        return new FontResult(null, 1);
    }

    /** cleanUp: forgets the callback. */
    public void b() {
        synchronized (l) {
            p = null;
        }
    }
}
