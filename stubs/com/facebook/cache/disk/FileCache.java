// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): the disk cache of downloaded images, one file per image under a directory, the
// oldest dropped first when it grows past its limit.
package com.facebook.cache.disk;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Fresco's FileCache is an interface keyed by CacheKey, with insert, probe and remove; this stub
 * is a class keyed by strings whose fileFor only names a file.
 */
public class FileCache {
    private final File mDir;
    private final long mMaxBytes;

    public FileCache(File dir, long maxBytes) {
        mDir = dir;
        mMaxBytes = maxBytes;
    }

    public File fileFor(String key) {
        mDir.mkdirs();
        return new File(mDir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".cnt");
    }

    public synchronized long getSize() {
        long size = 0;
        for (File f : files()) {
            size += f.length();
        }
        return size;
    }

    /** Drops the oldest files until the cache is within its limit. */
    public synchronized void trimToMinimum() {
        File[] files = files();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = getSize();
        for (int i = 0; i < files.length && size > mMaxBytes; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public synchronized void clearAll() {
        for (File f : files()) {
            f.delete();
        }
    }

    private File[] files() {
        File[] files = mDir.listFiles();
        return files == null ? new File[0] : files;
    }
}
