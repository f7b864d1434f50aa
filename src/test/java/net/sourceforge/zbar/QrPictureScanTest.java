package net.sourceforge.zbar;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/** Adding a camera by a QR picture: the grey frame of a QR code the app draws scans back to its text. */
public class QrPictureScanTest {

    @Test
    public void scansTheUidOfAQrCodePicture() throws Exception {
        String uid = "DEMO-000123-ABCDE";
        BitMatrix matrix = new QRCodeWriter().encode(uid, BarcodeFormat.QR_CODE, 240, 240);
        // An NV21 frame: the grey plane, then the colour plane that the scan ignores.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Image image = new Image(240, 240, "Y800");
        image.setData(frame);
        ImageScanner scanner = new ImageScanner();
        assertEquals(1, scanner.scanImage(image));
        assertEquals(uid, scanner.getResults().iterator().next().getData());

        image.setData(new byte[240 * 240]);
        assertEquals(0, scanner.scanImage(image));
        assertEquals(0, scanner.getResults().size());
    }
}
