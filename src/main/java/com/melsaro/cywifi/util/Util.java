/*
 * Helpers for the cloud screens. Name fallbacks are read from app resources and stored settings
 * from the shared preference file. QR bitmaps are encoded with ZXing, and picked content is copied
 * into the cache directory so callers get a plain file path.
 */
package com.melsaro.cywifi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.DeviceBean;
import com.sylato.UbiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** Texts, QR pictures and files for the cloud screens. */
public class Util {

    /** The user's name, or the default header title when the name is empty. */
    public static String getUserName(String name) {
        // isEmpty treats both null and "" as empty. The fallback is read from resources on each
        // call, so it follows the current language.
        return TextUtils.isEmpty(name) ? UbiaApplication.getContext().getString(R.string.drawer_menu_header_title) : name;
    }

    /** The device's name, or the app name when the name is empty. */
    public static String getDeviceName(String name) {
        return TextUtils.isEmpty(name) ? UbiaApplication.getContext().getString(R.string.app_name) : name;
    }

    /** The product the device is, shown where the device has no name of its own. */
    public static String getDeviceProduct(DeviceBean device) {
        // Null becomes "", so the result can be set on a TextView without a check.
        return device.productName == null ? "" : device.productName;
    }

    public static String getDeviceCategory(DeviceBean device) {
        return device.categoryName == null ? "" : device.categoryName;
    }

    /** The cloud domain the app was set to, "" when none was stored. */
    public static String getDomin() {
        // Reads the PREF_DOMIN key from the getInstance file.
        return SharedPrefUtil.getInstance().getString(Constants.PREF_DOMIN, "");
    }

    /** True between MainActivity's start and its destruction. */
    public static boolean isAppAlive() {
        // Reads a flag that is written elsewhere, defaulting to false when it was never stored.
        return SharedPrefUtil.getInstance().getBoolean(Constants.PREF_APP_ALIVE, false);
    }

    /** A black on white QR code of content, width by height pixels; null when it cannot be encoded. */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Rejects empty content and non-positive sizes before encoding, because neither a pixel
        // array nor a bitmap of zero size can be made.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text, such as Chinese, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module instead of the library's wider default leaves more of the
        // picture for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix is at least width by height, so every x,y read below lies inside it.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, with (x, y) at y * width + x; for example, x 5, y 2 in
            // a 200-wide image is index 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and the rest opaque white; the top byte,
                    // 0xff, is full alpha.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds rows with no padding between them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure, such as content too long for a QR code, returns null just like
            // bad input does.
            return null;
        }
    }

    /**
     * A file path for a picked picture: the path of a file URI, else the content copied into the
     * app's cache. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already names a readable path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The time-based name gives each pick its own cache file, so a later pick does not
        // overwrite a path a caller still holds. Nothing here deletes these files.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        // try-with-resources closes both streams even when the copy fails partway.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // ContentResolver can return null for a provider's stream, and then no path is
            // returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks, writing only the n bytes each read filled, until read reports
            // the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A URI that cannot be opened, or any read or write error, returns null.
            return null;
        }
    }
}
