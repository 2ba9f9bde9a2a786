/*
 * Reads device facts from kernel files under /proc and /sys, from the Runtime, from Build
 * constants, from the data directory and from the system display metrics. The two file readers
 * catch their own failures and return placeholders, so callers get no IOException from them.
 */
package com.lorsalix.Memorandum.stat;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts for the startup statistics. A value that can't be read comes back as "unknown" or
 * 0.
 */
public class DeviceInfo {

    /**
     * [0] the processor name, [1] the hardware name, both from /proc/cpuinfo.
     */
    public static String[] getCpuName() {
        String[] names = {"unknown", "unknown"};
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Lines without a colon or with an empty value are skipped, so blank lines
                    // between processor blocks never overwrite a name.
                    if (colon < 0 || line.substring(colon + 1).trim().isEmpty()) {
                        continue;
                    }
                    String name = line.substring(0, colon).trim();
                    String value = line.substring(colon + 1).trim();
                    // The first "Processor" or "model name" value is kept, since each core can
                    // repeat these keys; for Hardware the last value read is kept.
                    if ((name.equals("Processor") || name.equals("model name")) && names[0].equals("unknown")) {
                        names[0] = value;
                    } else if (name.equals("Hardware")) {
                        names[1] = value;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
        }
        return names;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    // 最高主频（MHz）
    public static long getCpuFreq() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            try {
                // The file holds kHz, so dividing by 1000 gives MHz; e.g. 2400000 becomes 2400. A
                // missing file, an empty file (null line) or a bad number all end in the catch and
                // give 0.
                return Long.parseLong(reader.readLine().trim()) / 1000;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * {total, free} bytes of the data partition.
     */
    public static long[] getStorageSizes() {
        File data = Environment.getDataDirectory();
        return new long[]{data.getTotalSpace(), data.getFreeSpace()};
    }

    // 字节数换算为整GB
    public static String formatGb(long bytes) {
        // Rounds to the nearest whole GiB; e.g. 1.6 × 2^30 bytes gives "2", and under half a GiB
        // gives "0".
        return String.valueOf(Math.round(bytes / (1024.0 * 1024 * 1024)));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth() {
        // System resources give display metrics without needing a Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
