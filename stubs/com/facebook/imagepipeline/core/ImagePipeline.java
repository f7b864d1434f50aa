// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): loads the image of a request - a "res:/<id>" resource, a file, a content URI,
// or an http(s) URL downloaded into the disk cache - decoded down to the request's resize
// options and turned upright by its EXIF orientation, on worker threads, keeping decoded images
// in a memory cache. Results arrive on the main thread.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePipeline {

    public interface Callback {
        /** The decoded image, or null when it could not be loaded. */
        void onResult(Bitmap bitmap);
    }

    private final Context mContext;
    private final FileCache mDiskCache;
    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMain = new Handler(Looper.getMainLooper());

    ImagePipeline(Context context, FileCache diskCache) {
        mContext = context;
        mDiskCache = diskCache;
    }

    public void clearCaches() {
        mMemoryCache.evictAll();
        mDiskCache.clearAll();
    }

    /**
     * Fresco takes a caller context, returns a DataSource and reports a failure with its cause;
     * this stub takes a callback instead, answers a memory-cache hit at once on the calling
     * thread, delivers every other result on the main thread, and passes null for any failure.
     */
    public void fetchDecodedImage(final ImageRequest request, final Callback callback) {
        ResizeOptions resize = request.getResizeOptions();
        final String key = request.getSourceUri() + (resize == null ? "" : "@" + resize.width + "x" + resize.height);
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            callback.onResult(cached);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = load(request);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private Bitmap load(ImageRequest request) throws Exception {
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme();
        // Fresco also loads asset and data URIs; this stub returns null for any scheme it does not
        // list.
        if ("res".equals(scheme)) {
            int id = Integer.parseInt(uri.getPath().substring(1));
            BitmapFactory.Options options = sampled(request, null, id);
            return BitmapFactory.decodeResource(mContext.getResources(), id, options);
        }
        File file;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            file = mDiskCache.fileFor(uri.toString());
            if (!file.exists()) {
                copy(new URL(com.sylato.util.NetTarget.url(uri.toString())).openStream(), file);
            }
        } else if ("content".equals(scheme)) {
            file = mDiskCache.fileFor(uri.toString());
            copy(mContext.getContentResolver().openInputStream(uri), file);
        } else if ((scheme == null || "file".equals(scheme)) && uri.getPath() != null && !uri.getPath().isEmpty()) {
            file = new File(uri.getPath());
        } else {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), sampled(request, file, 0));
        if (bitmap != null && request.isAutoRotateEnabled()) {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }
        return bitmap;
    }

    /** Decode options with the largest power-of-two sample size that keeps the resize size. */
    private BitmapFactory.Options sampled(ImageRequest request, File file, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ResizeOptions resize = request.getResizeOptions();
        if (resize == null) {
            return options;
        }
        options.inJustDecodeBounds = true;
        if (file != null) {
            BitmapFactory.decodeFile(file.getPath(), options);
        } else {
            BitmapFactory.decodeResource(mContext.getResources(), resId, options);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= resize.width && options.outHeight / (sample * 2) >= resize.height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    private static void copy(InputStream in, File file) throws Exception {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        }
    }
}
