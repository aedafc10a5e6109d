// Stand-in for androidx.core.provider.FontsContractCompat.FontInfo (its uri and result code).
package app.fonts;

import android.net.Uri;

public final class FontResult {
    public final Uri uri;
    public final int resultCode;

    public FontResult(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
