// Stand-in for androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback.
package app.emoji;

import app.data.ValueHolder;

public interface LoadCallback {
    void onLoaded(ValueHolder metadata);

    void onFailed(Throwable error);
}
