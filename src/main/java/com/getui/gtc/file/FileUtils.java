/*
 * File helpers. computeFileHash streams a file through a MessageDigest and formats each digest
 * byte into a string. deleteRecursively removes a file or a whole directory tree.
 * deleteMatchingFiles deletes entries accepted by MatchingFileFilter and descends into matching
 * subdirectories.
 */
package com.getui.gtc.file;

import com.getui.gtc.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类。
 */
public final class FileUtils {

    /**
     * 计算文件摘要。
     *
     * @param path 文件路径
     * @return 摘要字符串，获取算法失败时返回 "0"，其它失败时返回空字符串
     */
    public static String computeFileHash(String path) {
        String hash = "";
        File file = new File(path);
        try {
            MessageDigest messagedigest;
            try {
                // Failure to get the algorithm returns "0", which differs from the "" returned for
                // I/O errors such as a missing file.
                messagedigest = MessageDigest.getInstance("");
            } catch (NoSuchAlgorithmException e) {
                Logger.debug(e.toString());
                return "0";
            }
            if (messagedigest != null) {
                FileInputStream fis = new FileInputStream(file);
                int count;
                byte buf[] = new byte[10240];
                // The loop ends at end of stream, when read returns -1.
                while ((count = fis.read(buf)) > 0) {
                    // After a short read, buf still holds old bytes past count, so only the first
                    // count bytes are copied out and hashed. A 15000-byte file, for example, is
                    // hashed as 10240 and then 4760 bytes.
                    if (count < 10240) {
                        byte tmpBuf[] = new byte[count];
                        System.arraycopy(buf, 0, tmpBuf, 0, count);
                        messagedigest.update(tmpBuf);
                    } else {
                        messagedigest.update(buf);
                    }
                }
                byte[] md_byte = messagedigest.digest();
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < md_byte.length; j++) {
                    // Each digest byte is formatted on its own and appended in order.
                    builder.append(String.format("", md_byte[j]));
                }
                hash = builder.toString();
                fis.close();
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        return hash;
    }

    /**
     * 递归删除指定的文件或文件夹。
     *
     * @param file 待删除的文件
     */
    public static void deleteRecursively(File file) {
        try {
            // Anything that is neither a file nor a directory, such as a path that does not exist,
            // is left alone.
            if (!file.isFile()) {
                if (!file.isDirectory()) {
                    return;
                }
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Children are removed first because File.delete fails on a directory that
                        // is not empty.
                        deleteRecursively(files[i]);
                    }
                }
            }
            file.delete();
        } catch (Throwable tr) {
            Logger.error(tr.toString());
        }
    }

    /**
     * 删除指定目录下与过滤条件匹配的文件，匹配的子目录递归处理。
     *
     * @param path 目录路径
     * @param ext  用于匹配文件的过滤条件
     */
    public static void deleteMatchingFiles(String path, String ext) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return;
        }
        // Only entries accepted by the filter are visited, so a subdirectory is searched only if
        // it matches itself. The directory at path is never deleted, and matched subdirectories
        // lose their matching files but are kept.
        File[] files = dir.listFiles(new MatchingFileFilter(ext));
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        if (files != null) {
            if (files.length <= 0) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteMatchingFiles(file.getAbsolutePath(), ext);
                } else {
                    file.delete();
                }
            }
        }
    }
}
