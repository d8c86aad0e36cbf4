/*
 * Keeps summed performance counters in a text file and reads them back as report strings,
 * arbitrates a lease shared between apps through a locked file on external storage, and converts
 * ThriftMessage objects to and from byte arrays, alongside small device, storage and encoding
 * helpers. A perf record is keyed by type, key, code and level joined with '#', and stored as one
 * line of key, "%%%", then "count#value". savePerfRecords reads the whole file into a map, merges
 * new counts and sums into it and rewrites it. loadPerfRecords parses the same lines back into
 * PerfRecord objects, and both hold an exclusive lock on the path plus ".lock" while they work.
 * acquireLease locks one shared lock file, then updateLeaseRecord reads and rewrites a sibling
 * data file of "key:package,time" lines. The instance side implements LogSink by sending verbose
 * messages to the Android log.
 */
package com.xiaomi.perf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.utils.logging.LogSink;
import com.xiaomi.common.utils.logging.SdkLog;
import com.xiaomi.core.DefaultProtocolFactory;
import com.xiaomi.core.IoTools;
import com.xiaomi.core.MemoryInputTransport;
import com.xiaomi.core.MessageDeserializer;
import com.xiaomi.core.MessageSerializer;
import com.xiaomi.core.ReflectTools;
import com.xiaomi.core.ReportConfig;
import com.xiaomi.core.ReportItem;
import com.xiaomi.core.SizedProtocolFactory;
import com.xiaomi.core.ThriftException;
import com.xiaomi.core.ThriftMessage;
import com.xiaomi.perf.data.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class PerfFileUtils implements LogSink {

    /**
     * Log tag used by both LogSink methods at the end of the class.
     */
    private String tag = "sdklog";

    /**
     * Big-endian decode of the first four bytes, the inverse of intToBytes: {0, 0, 1, 2} gives 256
     * + 2 = 258. Each byte is masked with 0xFF so negative bytes are not sign-extended into the
     * higher bits.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * The result is 0 when storage is not mounted, when the root path is empty, or when StatFs
     * throws.
     */
    public static long getExternalAvailableSize() {
        if (isExternalStorageNotMounted()) {
            return 0;
        }
        long size = 0;
        File rootFile = Environment.getExternalStorageDirectory();
        if (rootFile == null || TextUtils.isEmpty(rootFile.getPath())) {
            return size;
        }
        try {
            StatFs statFs = new StatFs(rootFile.getPath());
            long blockSize = statFs.getBlockSize();
            // four blocks are kept in reserve
            size = (statFs.getAvailableBlocks() - 4L) * blockSize;
            // For example, 1000 available blocks of 4096 bytes give (1000 - 4) * 4096 = 4079616
            // bytes.
            return size;
        } catch (Throwable th) {
            return size;
        }
    }

    /**
     * Copies the "count#value" pair into the record and returns the same instance. A null record
     * or an unparseable number gives null, while a string with fewer than two fields leaves both
     * counters at 0.
     */
    private static PerfRecord applyPerfValues(PerfRecord record, String value) {
        if (record != null) {
            long[] values = parseLongPair(value);
            if (values != null) {
                record.count = values[0];
                record.value = values[1];
                return record;
            }
        }
        return null;
    }

    private static String byteToHex(byte b) {
        // Adding 128 back for negative bytes equals b & 0xFF, so -1 becomes 127 + 128 = 255 and
        // prints "ff". Values below 16 get a leading zero, so 10 prints "0a" and every byte yields
        // exactly two characters.
        int unsignedByte = (b & 0x7F) + (b < 0 ? 128 : 0);
        return (unsignedByte < 16 ? "0" : "") + Integer.toHexString(unsignedByte).toLowerCase();
    }

    /**
     * This string is the identity used to merge counts in savePerfRecords, and parsePerfKey splits
     * it back into its four fields when loading.
     */
    public static String toKeyString(PerfRecord record) {
        return record.type + "#" + record.key + "#" + record.code + "#" + record.level;
    }

    /**
     * Reads the hidden SystemProperties through reflection. Any failure returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            return (String) ReflectTools.findClass(null, "android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            SdkLog.log("SystemProperties.get: " + e);
            return defaultValue;
        }
    }

    /**
     * The base state from ReportItem.obtain for config.key gets 4 added when charging and 8 when
     * the keyguard is locked. For example, base 1 while charging and locked gives 1 + 4 + 8 = 13.
     */
    public static short getDeviceState(Context context, ReportConfig config) {
        int base = ReportItem.obtain(context, config.key, false).state;
        short charging = 0;
        if (isCharging(context)) {
            charging = 4;
        }
        return (short) (base + charging + (isKeyguardLocked(context) ? 8 : 0));
    }

    /**
     * apply writes asynchronously and exists from API 9, so older releases fall back to the
     * synchronous commit.
     */
    public static void applyEdits(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Throws ThriftException for a null array. The protocol factory is sized to the array length,
     * and the transport is set to read from offset 0 to the end so message.read consumes the whole
     * array.
     */
    public static void deserializeMessage(ThriftMessage message, byte[] bArr) throws ThriftException {
        if (bArr == null) {
            throw new ThriftException("the message byte is empty.");
        }
        MessageDeserializer deserializer = new MessageDeserializer(new SizedProtocolFactory(bArr.length));
        // point the in-memory transport at the whole array
        MemoryInputTransport transport = deserializer.transport;
        transport.buffer = bArr;
        transport.position = 0;
        transport.endPosition = bArr.length;
        message.read(deserializer.protocol);
    }

    /**
     * Nothing is written for an empty path or a null or empty map. Any existing file is deleted
     * and rewritten with one "key%%%value" line per entry, in HashMap iteration order; write
     * errors are logged and the writer is always closed.
     */
    private static void saveMapToFile(String path, HashMap<String, String> map) {
        if (!TextUtils.isEmpty(path) && map != null) {
            if (map.size() == 0) {
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String key : map.keySet()) {
                    bufferedWriter.write(key + "%%%" + map.get(key));
                    bufferedWriter.newLine();
                }
            } catch (Exception e) {
                SdkLog.log(e);
            } finally {
                IoTools.closeQuietly(bufferedWriter);
            }
        }
    }

    /**
     * The read, merge and write all happen under an exclusive lock on path + ".lock", the same lock
     * loadPerfRecords takes, so concurrent savers in other processes don't lose counts. Items with
     * count <= 0 or value < 0 are skipped. A non-PerfRecord item aborts the whole save through the
     * Throwable catch.
     */
    public static void savePerfRecords(String path, ReportItem[] items) {
        // Nothing happens for an empty array or an empty path.
        if (items.length > 0 && !TextUtils.isEmpty(path)) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File file = new File(path + ".lock");
                IoTools.ensureFileExists(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                // lock() blocks until no other holder has the lock, which makes the read, merge
                // and rewrite below one step.
                fileLock = randomAccessFile.getChannel().lock();
                // Reading inside the lock means the merge starts from whatever the last saver
                // wrote.
                HashMap<String, String> storedRecords = readMapFromFile(path);
                for (ReportItem item : items) {
                    if (item != null) {
                        String keyString = toKeyString((PerfRecord) item);
                        long count = ((PerfRecord) item).count;
                        long value = ((PerfRecord) item).value;
                        // An item with an empty key, count of 0 or less, or a negative value
                        // leaves the stored totals untouched.
                        if (!(TextUtils.isEmpty(keyString) || count <= 0 || value < 0)) {
                            mergePerfRecord(storedRecords, keyString, count, value);
                        }
                    }
                }
                saveMapToFile(path, storedRecords);
            } catch (Throwable th) {
                SdkLog.warn("failed to write perf to file ");
            }
            // The release and close come after the try, so they also run after a failed write.
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException iOException) {
                    SdkLog.log(iOException);
                }
            }
            IoTools.closeQuietly(randomAccessFile);
        }
    }

    /**
     * The stored pair is replaced outright when it is missing, unparseable, has a count of 0 or
     * less, or a negative value; parseLongPair returns {0, 0} for a string without two fields, so
     * such lines are replaced too.
     */
    private static void mergePerfRecord(HashMap<String, String> records, String key, long count, long value) {
        String merged = records.get(key);
        if (TextUtils.isEmpty(merged)) {
            merged = count + "#" + value;
        } else {
            long[] values = parseLongPair(merged);
            if (values == null || values[0] <= 0 || values[1] < 0) {
                merged = count + "#" + value;
            } else {
                // Both operands are long, so count + values[0] is summed numerically before the string
                // concatenation. For example, stored "3#120" merged with count 2 and value 30
                // becomes "5#150".
                merged = count + values[0] + "#" + (value + values[1]);
            }
        }
        records.put(key, merged);
    }

    /**
     * Any exception, including a missing service, counts as unlocked.
     */
    private static boolean isKeyguardLocked(Context context) {
        try {
            return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            SdkLog.log(e);
            return false;
        }
    }

    /**
     * Checks whether the permission is granted to this app's own package.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false only when another package renewed lease key within 90% of periodSeconds. Below
     * API 23 storage permission is granted at install, so the check is skipped. Without the
     * permission, or on a lock IOException, the result is true.
     */
    public static boolean acquireLease(Context context, String key, long periodSeconds) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // the lease file is shared between apps, so access is serialized with a file lock
                File file = new File(new File(Environment.getExternalStorageDirectory(), "/.vdevdir/"), "lcfp.lock");
                IoTools.ensureFileExists(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                fileLock = randomAccessFile.getChannel().lock();
                // The lock is held while updateLeaseRecord reads and rewrites the data file, and
                // the finally block releases it on every path.
                return updateLeaseRecord(context, key, periodSeconds);
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e2) {
                    }
                }
                IoTools.closeQuietly(randomAccessFile);
            }
        } else {
            return true;
        }
    }

    /**
     * True when at least one activity in packageName resolves the action; any exception gives
     * false.
     */
    public static boolean canHandleIntent(Context context, String packageName, String action) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 32);
            if (queryIntentActivities == null || queryIntentActivities.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            SdkLog.log(e);
            return false;
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Big-endian encode, the inverse of bytesToInt: 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Returns null for a null message or when writing throws ThriftException. The stream is reset
     * first so the array holds only this message.
     */
    public static byte[] serializeMessage(ThriftMessage message) {
        if (message != null) {
            try {
                MessageSerializer serializer = new MessageSerializer(new DefaultProtocolFactory());
                serializer.outputStream.reset();
                message.write(serializer.protocol);
                return serializer.outputStream.toByteArray();
            } catch (ThriftException e) {
                SdkLog.log("convertThriftObjectToBytes catch TException.", e);
            }
        }
        return null;
    }

    /**
     * Returns a list of the strings produced by toReportString, not PerfRecord objects. An empty
     * path or missing file gives an empty list, and after a read error the records parsed so far
     * are still returned.
     */
    public static List loadPerfRecords(String path) {
        ArrayList records = new ArrayList();
        if (!TextUtils.isEmpty(path)) {
            if (!new File(path).exists()) {
                return records;
            }
            BufferedReader bufferedReader = null;
            File file = null;
            RandomAccessFile randomAccessFile = null;
            FileLock fileLock = null;
            try {
                file = new File(path + ".lock");
                IoTools.ensureFileExists(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                fileLock = randomAccessFile.getChannel().lock();
                bufferedReader = new BufferedReader(new FileReader(path));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] split = line.split("%%%");
                    // A line is kept only when both halves are non-empty, the key splits into four
                    // valid fields and the value parses; otherwise applyPerfValues returns null
                    // and the line is skipped.
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        PerfRecord parsed = parsePerfKey(split[0]);
                        PerfRecord record = applyPerfValues(parsed, split[1]);
                        if (record != null) {
                            records.add(record.toReportString());
                        }
                    }
                }
            } catch (Exception e) {
                SdkLog.log(e);
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException iOException) {
                        SdkLog.log(iOException);
                    }
                }
                IoTools.closeQuietly(randomAccessFile);
                IoTools.closeQuietly(bufferedReader);
                // The lock file is removed once the lock is released and both files are closed.
                if (file != null) {
                    file.delete();
                }
            }
        }
        return records;
    }

    /**
     * True only for the "removed" state, or when querying the state throws.
     */
    public static boolean isExternalStorageRemoved() {
        try {
            return Environment.getExternalStorageState().equals("removed");
        } catch (Exception e) {
            SdkLog.log(e);
            return true;
        }
    }

    /**
     * A null receiver returns the sticky battery intent without registering anything. Charging and
     * full both count as charging.
     */
    private static boolean isCharging(Context context) {
        Intent intent = null;
        try {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
        }
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return true;
            }
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false without writing only when another package holds the key. Otherwise the line
     * for key is replaced by one naming this package and the current time. Lines for other keys
     * are kept, and lines without exactly one ':' are dropped when the file is rewritten.
     */
    private static boolean updateLeaseRecord(Context context, String key, long periodSeconds) {
        // Data file next to "lcfp.lock", the file that acquireLease locks before this method runs.
        File file = new File(new File(Environment.getExternalStorageDirectory(), "/.vdevdir/"), "lcfp");
        List<String> records = new ArrayList<>();
        long now = System.currentTimeMillis();
        // each line is "key:packageName,timestamp"
        String record = key + ":" + context.getPackageName() + "," + now;
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] keyAndHolder = line.split(":");
                    if (keyAndHolder.length == 2) {
                        // String.valueOf turns a null key into "null", so the comparison itself
                        // never throws.
                        if (TextUtils.equals(keyAndHolder[0], String.valueOf(key))) {
                            String[] holderAndTime = keyAndHolder[1].split(",");
                            if (holderAndTime.length == 2) {
                                // A time that is not a number throws here, and the catch below
                                // then rewrites the file with this record alone.
                                long heldSince = Long.parseLong(holderAndTime[1]);
                                // another app still holds this key within 90% of the period
                                if (!TextUtils.equals(holderAndTime[0], context.getPackageName()) && Math.abs(now - heldSince) < 1000L * periodSeconds * 0.9f) {
                                    // For example, with periodSeconds 3600 the window is 3,240,000
                                    // ms, so another package's record from 30 minutes ago blocks
                                    // the caller while one from 60 minutes ago does not. The same
                                    // package can always renew its own key.
                                    return false;
                                }
                            }
                        } else {
                            // Lines for the requested key are never copied, so the new record
                            // below replaces the previous holder.
                            records.add(line);
                        }
                    }
                }
            } catch (Exception e) {
                // After a read or parse error the collected lines are discarded, and only the new
                // record is written.
                records.clear();
            } finally {
                IoTools.closeQuietly(bufferedReader);
            }
        } else if (!IoTools.ensureFileExists(file)) {
            // If the file cannot be created the lease is granted without writing anything.
            return true;
        }
        // The new record goes last, after every kept line for other keys.
        records.add(record);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            for (String line : records) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            SdkLog.error(e.toString());
        } finally {
            IoTools.closeQuietly(bufferedWriter);
        }
        // The lease counts as granted even when the write above failed.
        return true;
    }

    /**
     * Takes characters 8 through 23 of the 32-character hex digest, a 16-character middle slice.
     */
    public static String getMd5Key(String text) {
        return md5(text).subSequence(8, 24).toString();
    }

    /**
     * True for every state other than "mounted", including when the query throws.
     */
    public static boolean isExternalStorageNotMounted() {
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            SdkLog.log(e);
            return true;
        }
    }

    /**
     * Below API 21 Os.stat is not available, so the size is 0 there, as it is for a missing file
     * or any error.
     */
    public static long getFileSize(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    return Os.stat(path).st_size;
                }
                return 0;
            } catch (Exception e) {
                SdkLog.log(e);
            }
        }
        return 0;
    }

    /**
     * Needs at least four non-empty '#' fields with numeric type, code and level; for example
     * "1#load#200#3" gives type 1, key "load", code 200, level 3. Extra fields are ignored, and
     * any other input, including a failed number parse, gives null.
     */
    private static PerfRecord parsePerfKey(String key) {
        PerfRecord record = null;
        try {
            String[] split = TextUtils.isEmpty(key) ? null : key.split("#");
            if (split != null && split.length >= 4 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]) && !TextUtils.isEmpty(split[2]) && !TextUtils.isEmpty(split[3])) {
                record = new PerfRecord();
                record.type = Integer.parseInt(split[0]);
                record.key = split[1];
                record.code = Integer.parseInt(split[2]);
                record.level = Integer.parseInt(split[3]);
            }
        } catch (Exception e) {
            SdkLog.warn("parse per key error");
        }
        return record;
    }

    /**
     * Reads the same "key%%%value" lines as loadPerfRecords but keeps the raw strings. A later
     * line with the same key overwrites an earlier one, and after a read error the entries read so
     * far are returned.
     */
    private static HashMap<String, String> readMapFromFile(String path) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            if (!new File(path).exists()) {
                return map;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(path));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] split = line.split("%%%");
                    if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        map.put(split[0], split[1]);
                    }
                }
            } catch (Exception e) {
                SdkLog.log(e);
            } finally {
                IoTools.closeQuietly(bufferedReader);
            }
        }
        return map;
    }

    /**
     * Each field is trimmed, so " 5 # 150" gives {5, 150}. Fewer than two fields give {0, 0}, a
     * non-numeric field or a null value gives null, and fields past the second are ignored.
     */
    private static long[] parseLongPair(String value) {
        long[] values = new long[2];
        try {
            String[] split = value.split("#");
            if (split.length >= 2) {
                values[0] = Long.parseLong(split[0].trim());
                values[1] = Long.parseLong(split[1].trim());
            }
            return values;
        } catch (Exception e) {
            SdkLog.log(e);
            return null;
        }
    }

    /**
     * Hashes the bytes of text in the platform default charset, and the 16-byte digest becomes 32
     * lowercase hex characters through byteToHex. Returns null when the MD5 algorithm is
     * unavailable.
     */
    private static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            StringBuffer builder = new StringBuffer();
            byte[] bytes = text.getBytes();
            messageDigest.update(bytes, 0, bytes.length);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                builder.append(byteToHex(digest[i]));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Both LogSink methods log at verbose level under the instance tag.
     */
    @Override
    public final void logVerbose(String msg) {
        Log.v(this.tag, msg);
    }

    @Override
    public final void logVerboseWithThrowable(String msg, Throwable th) {
        Log.v(this.tag, msg, th);
    }
}
