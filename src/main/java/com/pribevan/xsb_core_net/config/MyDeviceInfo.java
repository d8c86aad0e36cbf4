/*
 * Static helpers that report device and app details, using the application singleton as the
 * context. They cover a pseudo ID that is cached after the first lookup, a UUID built from hashed
 * build properties and the serial, a display name made from manufacturer and model, the OS
 * release, and the app's version name. Most of these helpers return an empty string instead of
 * throwing when a value is missing.
 */
package com.pribevan.xsb_core_net.config;

import android.content.pm.PackageManager;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_core_net.UniqueID;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import java.util.UUID;

public class MyDeviceInfo {
    /**
     * Filled by the first getUniquePsuedoID call and then reused for the rest of the process, so
     * the lookup runs only while this is still null.
     */
    private static String unique_id;

    public static String getUniquePsuedoID() {
        if (unique_id == null) {
            unique_id = UniqueID.getPseudoID(XSBCoreApplication.getInstance(), "24");
        }
        return unique_id;
    }

    public static String getDeviceId() {
        return getUniquePsuedoID();
    }

    public static String getOldDeviceId() {
        // Each Build string adds just one digit, its length mod 10, after the package name; for
        // example, a MODEL of "Pixel 7" has 7 characters and adds "7".
        String deviceId = XSBCoreApplication.getInstance().getPackageName() + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        try {
            // SERIAL is read by reflection, and any failure falls back to hashing the literal
            // "serial"; the int hash codes are widened to the two long halves of the UUID.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(deviceId.hashCode(), "serial".hashCode()).toString();
        }
    }

    public static String getDeviceName() {
        String model;
        String name = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = name;
            }
            model = Build.MODEL;
            if (model == null) {
                model = name;
            }
            // The manufacturer is prefixed only when the model does not already start with it
            // (case-sensitive); for example, "samsung" and "SM-G960F" give "Samsung SM-G960F",
            // while "Google" and "Google Pixel" give "Google Pixel".
            name = model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
            return name.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        String release = android.os.Build.VERSION.RELEASE;

        if (release == null) {
            return "";
        }

        return release;
    }

    /**
     * Uppercases only the first character and leaves the rest as it is; null or empty input gives
     * "".
     */
    private static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        }
        return Character.toUpperCase(first) + text.substring(1);
    }

    public static String getAppVersion() {
        try {
            // Looks up this app's own package with no flags; the catch turns a missing package
            // into an empty string.
            return XSBCoreApplication.getInstance().getPackageManager().getPackageInfo(XSBCoreApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }
}
