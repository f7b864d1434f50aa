/*
 * Extracts zip archives from a file or a raw resource into a directory, builds an archive from a
 * file or folder, and reads single entries or entry listings from an archive. Both extraction
 * paths open a ZipInputStream, make sure the target directory exists, and pass control to the
 * private unZip. unZip writes each entry under the target after isInside confirms that its
 * canonical path stays within it. Zip walks a tree recursively through ZipFiles. Streams opened
 * here are closed in finally blocks, with close errors printed rather than thrown; getUpZip
 * instead hands its stream to the caller.
 */
package me.welvelor.hekrweb.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import me.welvelor.sdk.utils.LogUtil;

class ZipUtil {


    private static final String TAG = ZipUtil.class.getSimpleName();

    /**
     * 解压zip文件
     *
     * @param inputFile 待解压的zip文件
     * @param outFile   目标文件夹
     */
    public static boolean UnZip(File inputFile, File outFile) throws IOException {


        // 检查文件是否存在
        if (!inputFile.isFile() || inputFile.length() == 0) {
            // A missing, non-regular or zero-length input returns false before the target folder
            // is touched.
            return false;
        }

        // 每次都先清空目标文件夹
        FileUtil.deleteChildFiles(outFile);

        // Only close failures are caught here; an IOException from opening or extracting
        // propagates to the caller after the target has already been emptied.
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(inputFile));
            // The directory is created only if absent; if it cannot be created, false is returned
            // and nothing is extracted.
            if (!outFile.exists() && !outFile.mkdirs()) {

                return false;
            }
            unZip(zipInputStream, outFile);
            // Entries skipped by isInside do not affect the result; true means the loop finished
            // without an IOException.
            return true;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压raw资源中的zip文件
     */
    public static boolean UnZip(Context context, int assetID, File outFile) {
        return UnZip(context, assetID, outFile.getPath());
    }

    /**
     * 解压raw资源中的zip文件
     */
    public static boolean UnZip(Context context, int assetID, String outPath) {
        ZipInputStream zipInputStream = null;
        try {
            // Unlike the File overload, this path does not empty the target first. Entries
            // overwrite matching files and other existing files stay.
            zipInputStream = new ZipInputStream(context.getResources().openRawResource(assetID));
            File outFile = new File(outPath);
            if (!outFile.exists() && !outFile.mkdirs()) {

                return false;
            }
            unZip(zipInputStream, outFile);
            return true;
        } catch (IOException e) {
            // Any IOException becomes a false result here instead of being thrown.
            e.printStackTrace();
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断目标文件是否位于解压目录之内
     */
    private static boolean isInside(File outFile, File target) throws IOException {
        // The trailing separator stops a sibling from matching on prefix: out "/data/h5" gives
        // "/data/h5/", so "/data/h5x/a.js" is rejected and "/data/h5/a.js" passes. Canonical paths
        // resolve "../" before the comparison. A target equal to the folder itself is also
        // rejected.
        String outPath = outFile.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(outPath);
    }

    /**
     * zip文件解析并保存到文件中
     */
    private static void unZip(ZipInputStream zipInputStream, File outFile) throws IOException {
        // One stream variable is reused across entries; each is closed after its entry, and the
        // finally closes the last one if a copy is interrupted.
        FileOutputStream outputStream = null;
        try {
            ZipEntry zipEntry;
            String fileName;
            File outputFile;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                if (!zipEntry.isDirectory()) {
                    outputFile = new File(outFile, fileName);
                    // 跳过指向解压目录之外的条目
                    if (!isInside(outFile, outputFile)) {
                        LogUtil.d(TAG, "Skip entry outside target directory: " + fileName);
                        continue;
                    }

                    LogUtil.d(TAG, "Create file: " + outputFile.toString());
                    if (outputFile.exists()) {
                        if (outputFile.delete()) {
                            LogUtil.d(TAG, "File exists, then delete: "
                                    + outputFile.getAbsolutePath());
                        }
                    }
                    if (!outputFile.getParentFile().exists()) {
                        if (outputFile.getParentFile().mkdirs()) {
                            LogUtil.d(TAG, "File's parent directory create: "
                                    + outputFile.getParentFile().toString());
                        }
                    }
                    // If the parent could not be created, createNewFile is skipped and the
                    // FileOutputStream below throws FileNotFoundException, an IOException.
                    if (outputFile.getParentFile().exists()) {
                        if (outputFile.createNewFile()) {
                            LogUtil.d(TAG, "File created: " + outputFile.getName());
                        }
                    }

                    outputStream = new FileOutputStream(outputFile);
                    byte[] buffer = new byte[1024];
                    int i;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // loop copies exactly one entry in 1024-byte chunks.
                    while ((i = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, i);
                        outputStream.flush();
                    }
                    outputStream.close();
                } else {
                    // Directory entry names end in "/", so dropping the last character turns
                    // "img/" into "img".
                    fileName = fileName.substring(0, fileName.length() - 1);

                    File folder = new File(outFile, fileName);
                    // 跳过指向解压目录之外的条目
                    if (!isInside(outFile, folder)) {
                        LogUtil.d(TAG, "Skip entry outside target directory: " + fileName);
                        continue;
                    }
                    LogUtil.d(TAG, "Create Directory: " + folder.toString());
                    if (folder.exists()) {

                        // An existing folder is removed recursively and then recreated empty.
                        FileUtil.deleteDir(folder);
                        LogUtil.d(TAG, "Directory exists, then delete: "
                                + folder.getAbsolutePath());
                    }

                    if (folder.mkdirs()) {
                        LogUtil.d(TAG, "Directory created: " + folder.getAbsolutePath());
                    }
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩一个文件或文件夹
     *
     * @param srcPath     待压缩的文件路径
     * @param zipFileName 生成的zip文件路径
     */
    public static void Zip(String srcPath, String zipFileName) {
        ZipOutputStream out = null;

        try {
            out = new ZipOutputStream(new FileOutputStream(zipFileName));
            File file = new File(srcPath);
            // Passing the parent and the name makes entry names relative to the source's parent,
            // so the source's own name becomes the root: "/sdcard/site" yields "site/index.html".
            ZipFiles(file.getParent(), file.getName(), out);

        } catch (IOException e) {
            // Errors are only printed; the caller gets no signal and the output file may be
            // incomplete.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // finish writes the archive's central directory before the underlying file
                    // stream is closed.
                    out.finish();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 将文件或文件夹写入ZIP输出流
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws IOException {


        // With a null stream nothing is written and no error is raised.
        if (zipOutputSteam != null) {
            FileInputStream fileInputStream = null;
            try {
                File folder = new File(folderString, fileString);
                if (folder.isFile()) {
                    // The entry name is the path relative to folderString, so nested files keep
                    // their folder prefixes.
                    ZipEntry zipEntry = new ZipEntry(fileString);
                    fileInputStream = new FileInputStream(folder);
                    zipOutputSteam.putNextEntry(zipEntry);
                    byte[] buffer = new byte[4096];
                    int i;
                    while ((i = fileInputStream.read(buffer)) != -1) {
                        zipOutputSteam.write(buffer, 0, i);
                    }
                    zipOutputSteam.closeEntry();
                } else {
                    //文件夹
                    String fileList[] = folder.list();
                    //没有子文件，写入空目录条目
                    if (fileList.length <= 0) {
                        // An empty directory is recorded as a name with a trailing separator;
                        // non-empty directories get no entry of their own, only their files.
                        ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                        zipOutputSteam.putNextEntry(zipEntry);
                        zipOutputSteam.closeEntry();
                    }
                    //子文件和递归
                    for (String aFileList : fileList) {
                        // Recursion keeps folderString fixed and extends fileString, which keeps
                        // every entry name relative to the same base.
                        ZipFiles(folderString, fileString + File.separator + aFileList, zipOutputSteam);
                    }
                }
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
        }
    }

    /**
     * 返回zip文件某个文件的流
     *
     * @param zipFile  zip文件
     * @param fileName 相对Zip的位置
     *
     * @return 文件流
     */
    public static InputStream getUpZip(File zipFile, String fileName) {
        InputStream inputStream = null;
        try {
            ZipFile zipFileObj = new ZipFile(zipFile);
            ZipEntry zipEntry = zipFileObj.getEntry(fileName);  //返回此ZIP文件中指定条目的Zip条目，或者null。
            // null is returned when the entry is absent or opening fails. The ZipFile is left open
            // because the returned stream reads through it.
            if (zipEntry != null) {
                inputStream = zipFileObj.getInputStream(zipEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStream; //到时inputStream.read(b) 就可以读取了


    }

    /**
     * 获取zip文件中的目录列表和文件列表
     */
    public static List<File> getFiles(File zipFile, boolean needFolder, boolean needFile) {

        ZipInputStream zipInputStream = null;
        List<File> fileList;
        try {
            fileList = new ArrayList<>();
            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // The trailing "/" is stripped, as in unZip, so folders are listed by bare
                    // name.
                    fileName = fileName.substring(0, fileName.length() - 1);
                    // These File objects are built from entry names only: relative paths that
                    // refer to nothing on disk.
                    File folder = new File(fileName);
                    if (needFolder) {
                        fileList.add(folder);
                    }
                } else {
                    File file = new File(fileName);
                    if (needFile) {
                        fileList.add(file);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, entries collected so far are discarded and an empty list is returned,
            // never null.
            fileList = new ArrayList<>();
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileList;
    }
}
