// Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat's implementation.
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoSource {
    void requestPermission();

    Object unwrap();

    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();
}
