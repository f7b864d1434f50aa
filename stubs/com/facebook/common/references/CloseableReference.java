// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): a reference to a value that is released once closed.
package com.facebook.common.references;

import android.graphics.Bitmap;

import java.io.Closeable;

public final class CloseableReference<T> implements Closeable {
    private T mValue;

    private CloseableReference(T value) {
        mValue = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value);
    }

    public synchronized T get() {
        if (mValue == null) {
            throw new IllegalStateException("reference already closed");
        }
        return mValue;
    }

    @Override
    public synchronized void close() {
        if (mValue instanceof Bitmap) {
            ((Bitmap) mValue).recycle();
        }
        mValue = null;
    }
}
