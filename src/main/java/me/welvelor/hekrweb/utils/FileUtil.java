/*
 * Places page data under the app's private storage and removes folder trees depth-first.
 */
package me.welvelor.hekrweb.utils;

import android.content.Context;

import java.io.File;

/** Folders of the downloaded control pages. */
public class FileUtil {
    /** Unpacked pages, one folder per page, under the app's files. */
    public static File getHtmlSourceDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "h5");
        // Makes the folder if it does not exist yet.
        dir.mkdirs();
        return dir;
    }

    /** Page archives while they download, under the app's cache. */
    public static File getDownloadDirectory(Context context) {
        // Returned without creating the folder.
        return new File(context.getCacheDir(), "h5download");
    }

    /** Deletes what a folder holds and keeps the folder. */
    public static void deleteChildFiles(File dir) {
        // listFiles gives null for a plain file or when reading fails; nothing is deleted then.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(File file) {
        if (file.isDirectory()) {
            // Children go first because File.delete removes a folder only when it is empty.
            deleteChildFiles(file);
        }
        file.delete();
    }
}
