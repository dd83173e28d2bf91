package com.alnovio.cooperation.container.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device that decide what is taken from a plugin file.
 */
public class ApkInfoUtil {

    /**
     * The device's primary ABI, which names its folder under lib/ in an APK, e.g. "arm64-v8a" or
     * "x86_64".
     */
    public static String chooseByX86andArm(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS lists the most preferred ABI first; the older CPU_ABI is used when that
        // list is empty.
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }
}
