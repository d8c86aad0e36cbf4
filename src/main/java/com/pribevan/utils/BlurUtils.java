/*
 * Blurs a bitmap with a two-pass box blur. blur copies the pixels out, and boxBlur averages each
 * pixel with its neighbours within the radius, first along rows into a second buffer, then along
 * columns back into the first. The result is then written to the bitmap.
 */
package com.pribevan.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：横竖两遍盒式模糊，radius 为半径（像素）
 */
public class BlurUtils {

    /**
     * @param canReuseInBitmap true 时在原图上模糊，否则先复制一份
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // A missing source or a radius below 1 returns null, not the source.
        if (source == null || radius < 1) return null;
        // The source is reused only when reuse is allowed and the bitmap is mutable; otherwise a
        // mutable ARGB_8888 copy is blurred and returned.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, radius, 1, w);
        boxBlur(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向模糊：每行 lines 条，每条 length 个像素，step 为条内相邻像素的下标差，lineStep 为相邻条的下标差
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n counts only real pixels; for example,
                // radius 2 at i 0 averages 3 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in the range 0 to 255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
