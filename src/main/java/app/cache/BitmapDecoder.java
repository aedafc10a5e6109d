/*
 * Decodes an image file into a Bitmap that is shrunk by a power-of-two sample size so its larger
 * side fits the post image display limit from ForumUtils. The file is read twice, first for its
 * dimensions only and then for the real decode. Any exception yields null. decodeFile reads only
 * the context field.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.images.ImageSource;

import java.io.File;
import java.io.FileInputStream;

public final class BitmapDecoder {
    public ImageSource source;
    public String key;
    public int sampleSize;
    public Context context;
    public Bitmap bitmap;
    public Bitmap fallbackBitmap;
    public Bitmap scaledBitmap;
    public long maxBytes;

    public final Bitmap decodeFile(File file) {
        int maxSize = ForumUtils.getPostsImageMaxDisplaySize(this.context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try {
            // With inJustDecodeBounds set, this pass returns no bitmap and only fills outWidth and
            // outHeight.
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            int inSampleSize = 1;
            // Power-of-two sample size that brings the larger side down to the limit
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                // n rounds log2(largest side / limit) up: limit 1024 and side 3000 or 2500 give 4
                // (750 or 625 px).
                int n = (int)Math.ceil(Math.log((double)maxSize / (double)Math.max(options.outHeight, options.outWidth)) / Math.log(0.5));
                inSampleSize = (int)Math.pow(2.0, n);
            }
            // Fresh options leave inJustDecodeBounds false, so this pass returns pixels.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            // A new stream is needed because the bounds pass consumed and closed the first one.
            FileInputStream stream = new FileInputStream(file);
            Bitmap result = BitmapFactory.decodeStream(stream, null, decodeOptions);
            stream.close();
            return result;
        }
        catch (Exception exception) {
            return null;
        }
    }
}
