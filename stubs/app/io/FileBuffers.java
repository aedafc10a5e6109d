// Stand-in for androidx.core.graphics.TypefaceCompatUtil.mmap: maps a content file into memory.
package app.io;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileBuffers {
    public static MappedByteBuffer map(Context context, Uri uri) {
        // No CancellationSignal is passed here, unlike TypefaceCompatUtil.mmap, which hands one to
        // openFileDescriptor.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
