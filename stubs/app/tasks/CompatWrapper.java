// Stand-in for merged library holders: androidx.core's ContentInfoCompat.BuilderCompat31Impl (clip
// and source) and a wrapper that hands on the object it holds (wrapped).
package app.tasks;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import app.view.ContentBuilder;

public final class CompatWrapper implements ContentBuilder {
    public final Object wrapped;
    public final ClipData clip;
    public final int source;
    public Uri linkUri;
    public Bundle extras;

    public CompatWrapper(ClipData clip, int source) {
        this.wrapped = null;
        this.clip = clip;
        this.source = source;
    }

    public CompatWrapper(Object wrapped) {
        this.wrapped = wrapped;
        this.clip = null;
        this.source = 0;
    }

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
        // Returns the wrapper itself, where the androidx builder returns a new ContentInfoCompat.
        return this;
    }
}
