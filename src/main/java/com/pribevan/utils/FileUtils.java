/*
 * Identifies a file's format from its leading bytes, maps network exceptions to error codes, opens
 * a file in another app with a MIME type taken from its extension, and scales bitmaps. For format
 * detection, readHeaderHex reads up to 28 bytes and toHex turns them into lowercase hex.
 * getFileType then uppercases that string and matches it against each FileType constant's value as
 * a prefix. The other methods stand alone, except that openFile asks getMimeType for the type it
 * puts on the intent.
 */
package com.pribevan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_core_net.XSBNetErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class FileUtils {
    /**
     * Builds two hex digits per byte, padding single digits with a leading zero: 0x0A gives "0a",
     * and -1 masked with 0xFF gives 255, which is "ff". Returns null for a null or empty array.
     */
    private static String toHex(byte[] input) {
        if (input != null) {
            if (input.length <= 0) {
                return null;
            } else {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < input.length; ++i) {
                    String hexString = Integer.toHexString(0xFF & input[i]);
                    if (hexString.length() < 2) {
                        result.append(0);
                    }

                    result.append(hexString);
                }

                return result.toString();
            }
        } else {
            return null;
        }
    }

    /**
     * The buffer is always 28 bytes, so a successful read yields a 56-character hex string. Open
     * and read failures are printed and rethrown, and the stream is closed in finally whether or
     * not the read succeeded.
     */
    private static String readHeaderHex(String path) throws IOException {
        FileInputStream inputStream = null;
        byte[] rawData;

        try {
            rawData = new byte[28];
            try {
                inputStream = new FileInputStream(path);
                //读取文件头的28个字节
                inputStream.read(rawData, 0, 28);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                throw e;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    throw e;
                }
            }
        }

        return toHex(rawData);
    }


    /**
     * FileType constants are tried in declaration order, and the first whose value prefixes the
     * header wins, so a more specific signature must be declared before a shorter one it starts
     * with. Returns null if none matches.
     */
    public static FileType getFileType(String filePath) throws IOException {
        String fileHeaderHex = readHeaderHex(filePath);
        if (fileHeaderHex != null && fileHeaderHex.length() != 0) {
            // toHex emits lowercase digits, so the header is uppercased before the prefix
            // comparison.
            fileHeaderHex = fileHeaderHex.toUpperCase();
            FileType[] types = FileType.values();
            int len = types.length;

            for (int i = 0; i < len; ++i) {
                if (fileHeaderHex.startsWith(types[i].getValue())) {
                    return types[i];
                }
            }
        }

        return null;
    }

    /**
     * 返回当前异常的网络错误码
     *
     * @param e
     * @return
     */
    public static int getNetErrorCode(Exception e) {
        // ConnectException is a SocketException and SocketTimeoutException is an
        // InterruptedIOException, so each subclass must be tested before its parent or it would
        // receive the parent's code. Any other exception yields 0.
        if (e instanceof ConnectException) {
            return XSBNetErrorCode.NET_connection;
        } else if (e instanceof SocketException) {
            return XSBNetErrorCode.NET_socket;
        } else if (e instanceof UnknownHostException) {
            return XSBNetErrorCode.NET_Unknown;
        } else if (e instanceof SocketTimeoutException) {
            return XSBNetErrorCode.NET_timeOut;
        }else if (e instanceof InterruptedIOException) {
            return XSBNetErrorCode.NET_intercept;
        }
        return 0;
    }

    /**
     * 使用系统应用打开文件
     *
     * @param file
     */
    public static boolean openFile(Context context, File file) {
        // The type may be null when the file has no recognisable extension; the intent then
        // carries only the URI.
        String type = getMimeType(file);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setDataAndType(uri, type);
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    public static String getMimeType(File file) {
        String type = null;
        // The extension is taken from the encoded URI string: "/sdcard/Report.PDF" yields "PDF",
        // lowercased to "pdf" for the lookup. With no extension, null is returned.
        String url = Uri.fromFile(file).toString();
        String end = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(end)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    end.toLowerCase());
        }
        return type;
    }


    /**
     * 缩放bitmap
     *
     * @param origin
     * @param ratio
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                false);
        // createBitmap can hand back the source itself when the matrix changes nothing, as with
        // ratio 1, so recycling is skipped in that case. Otherwise origin is recycled and must not
        // be used by the caller afterwards.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
