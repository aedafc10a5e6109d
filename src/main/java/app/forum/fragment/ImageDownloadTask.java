/*
 * Copies one image from its URL to a file on a worker thread, then posts a completion task back
 * through the handler. The handler, built on the clicking thread, is what returns control to the
 * UI thread, and nothing is posted on failure.
 */
package app.forum.fragment;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.model.RunnableTask;

/**
 * Runs on a worker thread (kind 2: saves the dialog's image in the Downloads directory, then has
 * the handler show the download-complete toast). A failed download shows nothing.
 */
public final class ImageDownloadTask implements Runnable {
    public final ImageOptionsDialog dialog;
    public final String fileName;
    public final Handler handler;
    public final int kind;

    public ImageDownloadTask(ImageOptionsDialog dialog, String fileName, Handler handler, int kind) {
        this.dialog = dialog;
        this.fileName = fileName;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                HttpURLConnection connection = null;
                try {
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    directory.mkdirs();
                    connection = (HttpURLConnection) new URL(dialog.imageUrl).openConnection();
                    // Only the read timeout is set: a read that stalls for 10 seconds throws,
                    // while connecting uses the default timeout.
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(directory, fileName))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // any id outside 0-9 is RunnableTask's download-complete toast
                    handler.post(new RunnableTask(10, dialog));
                } catch (IOException ex) {
                    Log.e("forum.example", "Error downloading image", ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            }
        }
    }
}
