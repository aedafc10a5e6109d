/*
 * ProgressCallback whose start and progress methods do nothing, so events are discarded.
 */
package app.cache;

import app.progress.ProgressCallback;

public final class NoOpCallback implements ProgressCallback
{
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(final int n, final Object o) {

    }
}
