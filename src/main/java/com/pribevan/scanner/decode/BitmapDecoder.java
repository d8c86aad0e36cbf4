/*
 * Decodes a barcode from a still Android bitmap with ZXing. It shrinks the image, limits the
 * reader to a fixed set of 1D, QR and Data Matrix formats, and binarizes the image before
 * decoding. It returns the result, or null when there is no bitmap or decoding throws.
 */
package com.pribevan.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pribevan.scanner.BitmapLuminanceSource;

import java.util.Hashtable;
import java.util.Vector;

public class BitmapDecoder {
    /**
     * Consumes the given bitmap: it is recycled after scaling, so callers must not draw or reuse
     * it once this returns.
     */
    public static Result decode(Bitmap bitmap){
        if (bitmap==null){
            return null;
        }
        //        优化图片
        Bitmap scaledBitmap=BitmapScaler.scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        bitmap.recycle();
        MultiFormatReader multiFormatReader=new MultiFormatReader();
        Hashtable<DecodeHintType,Object> hashtable=new Hashtable<>(2);
        Vector<BarcodeFormat> vector=new Vector<>();

        // The vector was just created empty, so the format set below is built on every call.
        if (vector.isEmpty()){
            vector = new Vector<>();
            Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
            PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
            PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
            PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
            PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
            Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
            ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
            ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
            ONE_D_FORMATS.add(BarcodeFormat.ITF);
            Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
            QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
            Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);
            DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);

            // 这里设置可扫描的类型，全部支持
            vector.addAll(ONE_D_FORMATS);
            vector.addAll(QR_CODE_FORMATS);
            vector.addAll(DATA_MATRIX_FORMATS);
        }
        // POSSIBLE_FORMATS limits which readers MultiFormatReader tries, and these hints must be
        // set before decodeWithState runs.
        hashtable.put(DecodeHintType.POSSIBLE_FORMATS,vector);
        multiFormatReader.setHints(hashtable);
        Result result = null;
        try {
                result =  multiFormatReader.decodeWithState(
                        new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(scaledBitmap))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return result;
    }
}
