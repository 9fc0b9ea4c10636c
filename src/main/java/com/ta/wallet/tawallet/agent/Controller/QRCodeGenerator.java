/*
 * Turns a text payload into an ARGB bitmap. The constructor keeps the text only for the text type
 * and picks the barcode format. encodeAsBitmap() then encodes the text with ZXing and paints each
 * matrix module black or white.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text of type "TEXT_TYPE" as a square code image (QR code for the QR_CODE format) of
 * the given dimension, black on white.
 */
public class QRCodeGenerator {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeGenerator(String data, Bundle bundle, String type, String format, int dimension) {
        this.dimension = dimension;
        // A null format means QR_CODE; any other name must match a BarcodeFormat constant, or
        // valueOf throws.
        this.format = format == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format);
        // Only plain text is encoded; the bundle would carry contact or location fields.
        this.contents = "TEXT_TYPE".equals(type) && data != null && data.length() > 0 ? data : null;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null) {
            return null;
        }
        // Hints stay null unless some character lies above 0xFF. "Pay 100" encodes with the
        // library default, while "₹100" (U+20B9) switches the character set to UTF-8.
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with width 300, module (5, 2) lands at index 2*300+5 =
            // 605.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
