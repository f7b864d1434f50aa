// Stand-in for ImageItem of the image picker library com.lzy.imagepicker (not on Maven Central):
// one picked image file with its size in pixels and bytes.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public long size;
    public int width;
    public int height;
}
