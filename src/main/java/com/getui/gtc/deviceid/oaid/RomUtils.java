/*
 * Identifies the device maker and ROM. isRom detects the ROM type once by reading system
 * properties with the getprop command in a fixed order, then caches it in a static field.
 * isManufacturer compares Build.MANUFACTURER directly.
 */
package com.getui.gtc.deviceid.oaid;

import android.os.Build;
import android.text.TextUtils;

import com.getui.gtc.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class RomUtils {
    private static String romType;
    private static String propertyValue;

    /**
     * The first probe that reads non-empty decides: when the earlier probes read empty and
     * ro.vivo.os.version does not, the type is "VIVO". If every probe reads empty, a FLYME display
     * string or the upper-cased manufacturer is used. The final comparison with name is
     * case-sensitive.
     */
    public static boolean isRom(String name) {
        // 首次调用时识别 ROM 类型并缓存
        if (romType == null) {
            // propertyValue keeps the value that matched, or Build.DISPLAY or "unknown" in the
            // fallback branches.
            if (!TextUtils.isEmpty(propertyValue = getSystemProperty(""))) {
                romType = "";
            } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.build.version.emui"))) {
                romType = "EMUI";
            } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.build.version.opporom"))) {
                romType = "OPPO";
            } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.vivo.os.version"))) {
                romType = "VIVO";
            } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.smartisan.version"))) {
                romType = "SMARTISAN";
            } else {
                propertyValue = Build.DISPLAY;
                if (propertyValue.toUpperCase().contains("FLYME")) {
                    romType = "FLYME";
                } else {
                    // 其它
                    propertyValue = "unknown";
                    // Upper-casing makes a manufacturer reported in mixed case compare in upper
                    // case only.
                    romType = Build.MANUFACTURER.toUpperCase();
                }
            }
        }

        return romType.equals(name);
    }

    /**
     * 判断当前设备的生产厂商是否与所给值匹配。
     *
     * @param value 用于匹配当前设备生产厂商的字符串
     * @return 当前设备的生产厂商与所给值是否一致，true：是，false：否
     */
    static boolean isManufacturer(String value) {
        try {
            // Case-insensitive, so "VIVO" and "vivo" both match a manufacturer reported as "vivo".
            return Build.MANUFACTURER.equalsIgnoreCase(value);
        } catch (Throwable tr) {
            Logger.error(tr.toString());
            return false;
        }
    }

    /**
     * 读取系统属性值。
     *
     * @param propName 属性名
     * @return 属性值，读取失败时返回 null
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and reads only the first line of its output.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Empty output makes readLine return null, which isRom treats like an empty value.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // 返回null,上层捕获处理
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.warn(e.toString());
                }
            }
        }

        return line;
    }
}
