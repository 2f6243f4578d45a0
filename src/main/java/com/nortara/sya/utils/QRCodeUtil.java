/*
 * Encodes a text string into a black-and-white QR code bitmap of the requested size. ZXing builds
 * a BitMatrix with UTF-8 text, the highest error-correction level and a one-module quiet zone.
 * Each matrix cell is then copied into a pixel of an ARGB bitmap.
 */
package com.nortara.sya.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成工具类（需要 com.google.zxing:core）
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * 生成二维码图片（黑色码点、白色背景、UTF-8、容错级别 H、边距 1）
     *
     * @return the bitmap, or null for empty content, a non-positive size or an encoding failure
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Invalid input is rejected here and returns null before the encoder runs.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 keeps a one-module white border around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are stored row by row. With a width of 200, cell (3, 2) lands at index
            // 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set cell becomes a black dot and a clear cell becomes white background, so
                    // the bitmap is fully opaque.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("QRCodeUtil", "createQRCodeBitmap: " + e.getMessage());
            return null;
        }
    }
}
