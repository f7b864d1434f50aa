// Stand-in for the OSS SDK's listing entry (see OSSClient): key, size and last change of a stored
// object.
package com.alibaba.sdk.android.oss;

import java.util.Date;

/**
 * Holds no ETag, storage class or owner, unlike the SDK's summary.
 */
public class OSSObjectSummary {
    private final String mKey;
    private final long mSize;
    private final Date mLastModified;

    public OSSObjectSummary(String key, long size, Date lastModified) {
        mKey = key;
        mSize = size;
        mLastModified = lastModified;
    }

    public String getKey() {
        return mKey;
    }

    public long getSize() {
        return mSize;
    }

    public Date getLastModified() {
        return mLastModified;
    }
}
