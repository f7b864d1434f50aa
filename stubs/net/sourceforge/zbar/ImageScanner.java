// Stand-in for ZBar's ImageScanner (net.sourceforge.zbar, a native library not on Maven Central).
// It decodes the grey plane of an Image with ZXing (com.google.zxing:core) and keeps every code
// found as the results.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private SymbolSet mResults = new SymbolSet(new ArrayList<Symbol>());

    /** Scans the image; returns how many codes were found (0 for none). */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<Symbol>();
        byte[] data = image.getData();
        int w = image.getWidth(), h = image.getHeight();
        if (data != null && data.length >= w * h && w > 0 && h > 0) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)));
            try {
                for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints)) {
                    found.add(new Symbol(r.getText()));
                }
            } catch (ReaderException e) {
                // no code in this image
            }
        }
        mResults = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return mResults;
    }
}
