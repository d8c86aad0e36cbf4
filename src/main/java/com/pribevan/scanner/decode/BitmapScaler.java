package com.pribevan.scanner.decode;

import android.graphics.Bitmap;

/**
 * Bitmap helper of the decoder: scales a picture before it is decoded.
 */
public class BitmapScaler {

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // A null bitmap returns null.
        if (origin == null) {
            return null;
        }
        // A picture too small to halve keeps its own size.
        if (newWidth <= 0 || newHeight <= 0) {
            return Bitmap.createBitmap(origin);
        }
        // Filtering smooths the scaled picture, so thin bars and modules blur less.
        return Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
    }
}
