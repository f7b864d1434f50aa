// Stand-in for the cloud object store client (the OSS SDK, not available here) behind the app's
// OssService. Objects live as files under <files dir>/oss/<endpoint host>/<bucket>/<key>, so a
// doorbell's uploads (putObject) can be listed by key prefix, read and deleted as on the real
// store.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OSSClient {
    private final File mRoot;

    /**
     * Takes no credential provider and keeps objects as local files, unlike the SDK client, which
     * signs every request to the endpoint.
     */
    public OSSClient(Context context, String endpoint) {
        String host = Uri.parse(endpoint).getHost();
        mRoot = new File(context.getFilesDir(), "oss/" + (host == null ? endpoint : host));
    }

    /** Objects of the bucket whose key starts with prefix, in key order. */
    public List<OSSObjectSummary> listObjects(String bucket, String prefix) throws IOException {
        File dir = new File(mRoot, bucket);
        List<OSSObjectSummary> list = new ArrayList<OSSObjectSummary>();
        collect(dir, "", prefix, list);
        Collections.sort(list, new Comparator<OSSObjectSummary>() {
            @Override
            public int compare(OSSObjectSummary a, OSSObjectSummary b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        return list;
    }

    private void collect(File dir, String path, String prefix, List<OSSObjectSummary> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String key = path + f.getName();
            if (f.isDirectory()) {
                String sub = key + "/";
                // Only folders on the way to the prefix, or inside it, are walked.
                if (sub.startsWith(prefix) || prefix.startsWith(sub)) {
                    collect(f, sub, prefix, out);
                }
            } else if (key.startsWith(prefix)) {
                out.add(new OSSObjectSummary(key, f.length(), new Date(f.lastModified())));
            }
        }
    }

    public byte[] getObject(String bucket, String key) throws IOException {
        File f = file(bucket, key);
        if (!f.isFile()) {
            throw new FileNotFoundException("NoSuchKey: " + key);
        }
        InputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    public void putObject(String bucket, String key, byte[] data) throws IOException {
        File f = file(bucket, key);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Deleting a key that is not there is not an error, as on the real store. */
    public void deleteObject(String bucket, String key) throws IOException {
        File f = file(bucket, key);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + key);
        }
    }

    private File file(String bucket, String key) {
        return new File(new File(mRoot, bucket), key);
    }
}
