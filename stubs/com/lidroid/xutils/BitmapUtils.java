// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, not on Maven Central): loads a bitmap from
// a URL or a file path on a worker thread, keeps it in a memory cache and in a disk cache under
// the app's cache directory, and shows it in an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {
    private static final LruCache<String, Bitmap> sMemory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final File mDiskDir;

    public BitmapUtils(Context context) {
        mDiskDir = new File(context.getCacheDir(), "xBitmapCache");
    }

    public void clearCache() {
        sMemory.evictAll();
        File[] files = mDiskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Decodes at full size with no loading or failure image; xUtils scales to the view and can
     * show both.
     */
    public void display(final ImageView view, final String uri) {
        view.setTag(uri);
        Bitmap cached = sMemory.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Each miss starts a new thread; xUtils runs loads on a bounded pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                sMemory.put(uri, bitmap);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another uri meanwhile keeps its newer image.
                        if (uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap load(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
        }
        File file = new File(mDiskDir, Integer.toHexString(uri.hashCode()));
        if (!file.exists()) {
            mDiskDir.mkdirs();
            try (InputStream in = new URL(com.sylato.util.NetTarget.url(uri)).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
