/*
 * Keeps picked media under the app cache. dir creates a named folder beneath cache/xsb_mine,
 * fromUri turns a picked Uri into a readable File by copying content Uris into the picked folder,
 * and delete removes a file by path.
 */
package com.pribevan.xsb_mine.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的模块里的本地媒体文件：缓存目录、从 Uri 取文件、删除
 */
public class MediaFileUtils {
    /** 缓存下的子目录（不存在时创建） */
    public static File dir(Context context, String name) {
        File dir = new File(context.getCacheDir(), "xsb_mine/" + name);
        // The mkdirs result is ignored, so an existing folder is simply reused.
        dir.mkdirs();
        return dir;
    }

    /** file:// 直接取文件，其余复制到缓存；读不到时为 null */
    public static File fromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        String name = null;
        // The display name lookup is best effort: a null cursor, no row or any exception leaves
        // name null, which falls back to the last Uri segment.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception ignored) {
        }
        if (name == null) name = uri.getLastPathSegment();
        // The time prefix keeps repeated picks of the same name apart, and getName keeps only the
        // part after the last separator; a null name becomes the text "null".
        File file = new File(dir(context, "picked"), System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            // A partly written copy is removed before returning null.
            file.delete();
            return null;
        }
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
