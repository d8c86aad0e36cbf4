/*
 * Holds a static camera target file and shrinks a picked image. compressImage reads only the
 * bounds, picks a power-of-two sample size, decodes, and writes an 80-quality JPEG into the cache
 * compress folder obtained from MediaFileUtils.dir.
 */
package com.pribevan.xsb_mine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 选图页面之间保存的东西：拍照的目标文件；图片压缩
 */
public class PickedImageFiles {
    /** 最近一次拍照写入的文件 */
    public static File cameraFile;

    /** 压缩后长边不超过这个像素 */
    static final int MAX_SIDE = 1920;

    /**
     * 把图片缩到长边不超过 MAX_SIDE 并存为 JPEG 副本（原图不动，除非 deleteSource）
     *
     * @return 副本，失败时为 null
     */
    public static File compressImage(File source, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) return null;
        File out = new File(MediaFileUtils.dir(XSBCoreApplication.getInstance(), "compress"), System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        // The source is removed only after the JPEG write finished without an exception; when
        // decoding returns null or the write throws, it stays.
        if (deleteSource) source.delete();
        return out;
    }
}
