/*
 * There are two ways to build the view. The one-argument constructor leaves url null for a local
 * picture that the caller fills in. The full constructor stores the settings and calls init at
 * once. init builds the framed ImageView. load either shows a cached bitmap or starts a background
 * download, whose result comes back through onBitmapReady. That method stores the bitmap in the
 * shared cache, updates the byte total, may start memory and disk trims, and shows the image. show
 * records the bitmap size, so that fitImage can cap the view at the scaled size plus the border.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.callback.ResultCallback;
import app.cache.BitmapCache;
import app.cache.BitmapDecoder;
import app.cache.BitmapTrimTask;
import app.cache.DiskCacheTrimTask;
import app.cache.CachedImage;
import app.cache.ForumUtils;
import app.cache.ResetCallback;
import app.images.ImageSource;
import app.model.BitmapEntry;
import app.tasks.TaskRunnable;

import net.prinotix.forum.R;

/**
 * A remote image (a post image or a team badge) in a frame of borderColour on backgroundColour.
 * load shows it from the shared BitmapCache, or downloads it through the disk cache (TaskRunnable
 * kind 13) when it is not there. An image larger than maxBytes is not downloaded off Wi-Fi: the
 * "images not enabled" picture stands in for it and onLoaded is told, so that the post can offer
 * its large images. Images are shown at scale times their pixel size, animated GIFs moving when
 * animated is set.
 */
public final class BadgeImageView extends LinearLayout implements ImageSource {
    public ImageView image;
    public int imageWidth;
    public int imageHeight;
    public float scale;
    public boolean animated;
    public Context hostContext;
    public String url;
    public BitmapCache cache;
    public int maxBytes;
    public int backgroundColour;
    public int borderColour;
    public ResultCallback onLoaded;
    public GradientDrawable frame;
    /** The download under way, or null. */
    public BitmapDecoder decoder;

    /**
     * A view for a local picture: the caller sets the size, scale, animated and hostContext, calls
     * init and puts its bitmap into image.
     */
    public BadgeImageView(Context context) {
        super(context);
    }

    /**
     * linked tells a linked image; its border colour, which the caller picks, already shows it.
     */
    public BadgeImageView(Context context, String url, BitmapCache cache, int maxBytes,
            boolean animated, int backgroundColour, int borderColour, boolean linked, float scale,
            ResultCallback onLoaded) {
        super(context);
        this.hostContext = context;
        this.url = url;
        this.cache = cache;
        this.maxBytes = maxBytes;
        this.animated = animated;
        this.backgroundColour = backgroundColour;
        this.borderColour = borderColour;
        this.scale = scale;
        this.onLoaded = onLoaded;
        init();
    }

    /**
     * Reads hostContext, the colours and the image size, so these must be set before it runs. The
     * frame and image fields exist only after it.
     */
    public void init() {
        int border = borderWidth();
        frame = new GradientDrawable();
        frame.setColor(backgroundColour);
        frame.setStroke(border, borderColour);
        image = new ImageView(hostContext);
        image.setBackground(frame);
        // The padding equals the stroke width, so the bitmap is drawn inside the frame and not
        // under its border.
        image.setPadding(border, border, border, border);
        // Within the maximum size that fitImage sets, the image keeps its proportions and
        // shrinks to the width it is given.
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // With no size yet, as before a download, the cap is set later by show.
        if (imageWidth > 0) {
            fitImage();
        }
    }

    /**
     * Two density-independent pixels, and at least 1 pixel: density 0.75 gives (int)1.5 = 1, and
     * density 3 gives 6.
     */
    public int borderWidth() {
        return Math.max(1, (int) (2 * getResources().getDisplayMetrics().density));
    }

    public void fitImage() {
        int border = borderWidth();
        // Example: a 100x50 image at scale 1.5 with a 6-pixel border is capped at 150+12 = 162 by
        // 75+12 = 87.
        image.setMaxWidth((int) (imageWidth * scale) + 2 * border);
        image.setMaxHeight((int) (imageHeight * scale) + 2 * border);
    }

    public void setBorderColour(int colour) {
        borderColour = colour;
        // Keeps the current border width and changes only the colour. frame exists only after
        // init.
        frame.setStroke(borderWidth(), colour);
    }

    /**
     * Shows the image from the cache, or starts its download. Each bind of a post's views calls
     * it again (PostAdapter.addViews); a download already under way is not started twice, and a
     * view that shows its image keeps it when the cache has dropped it.
     */
    public void load() {
        // The local picture of the one-argument constructor has nothing to load.
        if (url == null) {
            return;
        }
        // Looked up under the same url key that onBitmapReady stores under.
        CachedImage cached = (CachedImage) cache.bitmapsByUrl.get(url);
        if (cached != null) {
            // A view that shows its image already keeps it, and so keeps its animation.
            if (image.getDrawable() == null) {
                show(cached.bitmap);
                // An entry that counts 0 bytes is never animated.
                if (animated && cached.cacheBytes > 0) {
                    showAnimation();
                }
            }
            return;
        }
        if (decoder != null || image.getDrawable() != null) {
            return;
        }
        // The decoder carries the key, the context and the limits to TaskRunnable kind 13, with
        // this view as the source that onBitmapReady is called on.
        decoder = new BitmapDecoder();
        decoder.source = this;
        decoder.key = url;
        decoder.context = hostContext;
        decoder.sampleSize = maxBytes;
        decoder.maxBytes = maxBytes;
        decoder.scaledBitmap = cache.loadResourceBitmap(getResources(), R.drawable.images_not_enabled);
        Handler handler = new Handler(Looper.getMainLooper());
        // The shared AsyncTask pool runs downloads of several views at the same time.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new TaskRunnable(handler, 13, decoder));
    }

    @Override
    public void onBitmapReady(long requestId, BitmapEntry entry) {
        boolean limited = entry.image == decoder.scaledBitmap;
        // Cleared whatever the outcome, so that a later load may start a new download.
        decoder = null;
        // A failed download leaves no image; the next load tries again.
        if (entry.image == null) {
            return;
        }
        CachedImage cached = new CachedImage();
        cached.bitmap = entry.image;
        // The cache counts each image's size in bytes in cacheBytes (BitmapTrimTask,
        // PostAdapter.resetPost); the stand-in picture counts 0.
        cached.cacheBytes = entry.sizeBytes;
        cached.sizeBytes = entry.sizeBytes;
        // put returns the earlier entry for this url, and its count is taken off, so the total
        // counts each url once. Example: replacing a 40000-byte entry with a 50000-byte one raises
        // totalBytes by 10000.
        CachedImage replaced = (CachedImage) cache.bitmapsByUrl.put(url, cached);
        if (replaced != null) {
            cache.totalBytes -= replaced.cacheBytes;
        }
        cache.totalBytes += entry.sizeBytes;
        // dirty stays set while a trim runs; ResetCallback kind 0 clears it when the trim is done.
        if (cache.totalBytes > BitmapTrimTask.MAX_SIZE && !cache.dirty) {
            cache.dirty = true;
            BitmapTrimTask trim = new BitmapTrimTask();
            // The trim works on a copy of the map, so this view and others can keep adding to the
            // live map while it runs.
            trim.entries = new HashMap(cache.bitmapsByUrl);
            trim.removedKeys = new ArrayList();
            trim.context = hostContext;
            trim.listener = new ResetCallback(0, cache);
            trim.execute();
        }
        // The disk cache is checked only once a download has asked for a trim.
        if (DiskCacheTrimTask.pending) {
            DiskCacheTrimTask diskTrim = new DiskCacheTrimTask();
            diskTrim.context = hostContext;
            diskTrim.staleNames = new ArrayList();
            diskTrim.execute();
        }
        show(entry.image);
        if (limited) {
            if (onLoaded != null) {
                onLoaded.onResult(requestId, url);
            }
        } else if (animated) {
            showAnimation();
        }
    }

    public void show(Bitmap bitmap) {
        // The size is recorded before fitImage, which reads it. bitmap must not be null.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        image.setImageBitmap(bitmap);
        fitImage();
    }

    /**
     * Replaces the still image with the moving one when the downloaded file is a GIF (Android 9
     * and later decode those).
     */
    public void showAnimation() {
        // ImageDecoder and AnimatedImageDrawable are available only from API 28, so older devices
        // keep the still image.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            // The cached file is looked up under the URL-encoded url.
            File file = ForumUtils.cacheFile(hostContext, URLEncoder.encode(url, "UTF-8"));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the file header to get the MIME type without decoding the pixels. A file
            // that cannot be read leaves outMimeType null, and the method returns.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (!"image/gif".equals(options.outMimeType)) {
                return;
            }
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            // A result that is not animated leaves the still image in place.
            if (drawable instanceof AnimatedImageDrawable) {
                image.setImageDrawable(drawable);
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (IOException e) {
            // The still image stays.
        }
    }
}
