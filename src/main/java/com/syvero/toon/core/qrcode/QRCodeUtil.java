/*
 * Encodes the text with ZXing into a side-by-side BitMatrix, turns its modules into black and
 * white pixels, and builds a mutable bitmap from them. When a logo is given, it is drawn centred
 * on the code at one fifth of the side.
 */
package com.syvero.toon.core.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvero.toon.common.utils.AppContextUtils;
import com.toon.logger.log.ToonLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class QRCodeUtil {

    private static final int DEFAULT_SIZE = 400;

    /**
     * The QR code of the text, size pixels square (0 for the default size), with the logo in its
     * middle when one is given; null when the text can't be encoded.
     */
    public static Drawable getQrcodeBitmap(String content, int size, Bitmap logo) {
        // Empty or null text returns null before any encoding is attempted.
        if (content == null || content.isEmpty()) {
            return null;
        }
        int side = size > 0 ? size : DEFAULT_SIZE;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a one-module quiet zone inside the requested size.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
        } catch (WriterException e) {
            ToonLog.log_e("QRCodeUtil", e.toString());
            return null;
        }
        int[] pixels = new int[side * side];
        // Pixels are stored row by row, so (x, y) sits at y * side + x; with side 400, (3, 2) is
        // index 803.
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                pixels[y * side + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap made from a pixel array is immutable, so it is copied to a mutable one that
        // Canvas can draw the logo on.
        Bitmap bitmap = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            // With side 400 the logo is 80px, drawn from (160, 160).
            int logoSide = side / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSide, logoSide, true);
            new Canvas(bitmap).drawBitmap(scaled, (side - logoSide) / 2f, (side - logoSide) / 2f, null);
        }
        return new BitmapDrawable(AppContextUtils.getAppContext().getResources(), bitmap);
    }
}
