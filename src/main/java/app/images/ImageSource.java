/*
 * Callback that hands a finished image entry back to whoever requested it.
 */
package app.images;

import app.model.BitmapEntry;

/**
 * Receives, on the UI thread, the image that a BitmapDecoder's download (TaskRunnable kind 13)
 * produced. requestId is the decoder's maxBytes.
 */
public interface ImageSource {
    void onBitmapReady(long requestId, BitmapEntry entry);
}
