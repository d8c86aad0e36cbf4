/*
 * Converts an ARGB bitmap once, at construction, into a row-major grey array that zxing reads
 * either row by row or whole.
 */
package com.pribevan.scanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of an ARGB bitmap for zxing: one byte of grey per pixel.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // A transparent pixel counts as white, as on a page.
            if ((pixel >>> 24) == 0) {
                luminances[i] = (byte) 0xff;
            } else {
                // Green counts double: pixel 0xFF204060 has r 32, g 64 and b 96, giving (32 + 128
                // + 96) / 4 = 64.
                luminances[i] = (byte) ((r + 2 * g + b) / 4);
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // The caller's buffer is reused when it is long enough; otherwise a new row of exactly
        // width bytes is made.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, which is width times height bytes long.
        return luminances;
    }
}
