/*
 * Runs one of two deferred jobs chosen by kind, casting target to the type that kind expects: a
 * loader whose collected files are deleted and taken off its cache's count, or a delayed post
 * whose callback is fired with its id and no result.
 */
package app.cache;

import java.io.File;

/**
 * Posted back to the handler thread by BookmarkLoader (kind 13) and DelayedPost (kind 14).
 */
public final class HandlerTask implements Runnable {
    public final int kind;
    public final Object target;

    public HandlerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        switch (kind) {
            case 13: {
                // Deletes the bookmark files the loader collected, then lets later saves start a
                // new trim.
                BookmarkLoader loader = (BookmarkLoader) target;
                BookmarkCache cache = loader.host;
                for (Object file : loader.results) {
                    if (((File) file).delete()) {
                        // Only a delete that succeeds lowers the count, so a file that could not
                        // be removed is still counted.
                        --cache.count;
                    }
                }
                cache.syncing = false;
                break;
            }
            case 14: {
                DelayedPost post = (DelayedPost) target;
                post.callback.onResult(post.id, null);
                break;
            }
        }
    }
}
