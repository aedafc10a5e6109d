// Stand-in for a GMS sign-in SafeParcelable (two ints and an Intent).
package app.results;

import android.content.Intent;

public final class IndexedIntent {
    public final int version;
    public final int code;
    public final Intent intent;

    public IndexedIntent(int version, int code, Intent intent) {
        this.version = version;
        this.code = code;
        this.intent = intent;
    }
}
