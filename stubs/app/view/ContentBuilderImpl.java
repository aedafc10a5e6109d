// Stand-in for androidx.core.view.ContentInfoCompat.BuilderCompatImpl (before API 31).
package app.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentBuilderImpl implements ContentBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        // Returns the builder itself; androidx's builder returns a new ContentInfoCompat.
        return this;
    }
}
