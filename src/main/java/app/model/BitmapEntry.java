/*
 * Pairs a bitmap with a byte size that callers set; nothing here computes it.
 */
package app.model;

import android.graphics.Bitmap;

public final class BitmapEntry {
    public Bitmap image;
    public long sizeBytes;
}
