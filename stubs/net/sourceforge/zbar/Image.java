// Stand-in for ZBar's Image (net.sourceforge.zbar, a native library not on Maven Central): a
// frame to scan, given by size, fourcc format ("Y800" grey or "NV21"/"YV12"/"I420", whose first
// width*height bytes are the grey plane) and pixel data.
package net.sourceforge.zbar;

public class Image {
    private final int mWidth;
    private final int mHeight;
    private byte[] mData;

    /**
     * The format is dropped here, unlike ZBar's Image, which keeps it.
     */
    public Image(int width, int height, String format) {
        mWidth = width;
        mHeight = height;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    byte[] getData() {
        return mData;
    }
}
