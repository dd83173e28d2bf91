/*
 * Static helpers used across the SDK. Some read device facts from Build, Settings,
 * ConnectivityManager, TrafficStats or HPublicUtil. Others read and write GamePreferences keys,
 * such as the last download outcome stored by DownloadService and the time of the last
 * installed-apps report. A stored value that was never written comes back as its default: an empty
 * string, false or 0.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belmedex.hpublic.HPublicUtil;
import com.games.hywl.sdk.config.GamePreferences;

/**
 * Device facts, URL rules and the SDK's stored state.
 */
public class CommonUtils {

    /**
     * These are the preference keys; renaming one leaves values already stored under the old name
     * unreadable.
     */
    private static final String PREF_USER_CLOSE_NOTIFY = "user_close_notify";
    private static final String PREF_LAST_UPDATE_STATUS = "last_update_status";
    private static final String PREF_LAST_UPDATE_FILE = "last_update_file";
    private static final String PREF_LAST_REPORT_INSTALLED_APPS = "last_report_installed_apps";

    /**
     * A URL without a scheme gets "http://" in front; other URLs are kept as they are.
     */
    public static String getRealUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * False until the flag is stored.
     */
    public static boolean isUserCloseNotify(Context context) {
        return GamePreferences.get(context).getBoolean(PREF_USER_CLOSE_NOTIFY, false);
    }

    /**
     * @return the icon scaled to width x height, or null when there is no icon
     */
    public static Bitmap createScaleIconBitmap(Bitmap icon, int width, int height) {
        if (icon == null) {
            return null;
        }
        // filter=true smooths the scaled result; a zero or negative size makes createScaledBitmap
        // throw.
        return Bitmap.createScaledBitmap(icon, width, height, true);
    }

    /**
     * "x86" or "arm", from the device's primary ABI.
     */
    public static String getArchTypeOfPhone(Context context) {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI. x86_64
        // also starts with "x86", and any non-x86 ABI, including an empty list, is reported as
        // arm.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return abi.startsWith("x86") ? "x86" : "arm";
    }

    public static void setLastUpdate(Context context, String status, String filePath) {
        // Both keys go into one edit and are saved together by commit, which writes synchronously;
        // DownloadService calls this from its worker thread.
        GamePreferences.get(context).edit()
                .putString(PREF_LAST_UPDATE_STATUS, status)
                .putString(PREF_LAST_UPDATE_FILE, filePath)
                .commit();
    }

    public static String getLastUpdateStatus(Context context) {
        return GamePreferences.get(context).getString(PREF_LAST_UPDATE_STATUS, "");
    }

    public static String getLastUpdateLocalFilePath(Context context) {
        return GamePreferences.get(context).getString(PREF_LAST_UPDATE_FILE, "");
    }

    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which gives "none" just as a
        // disconnected network does.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Network types other than Wi-Fi and mobile, such as Ethernet, give "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String getIMEI(Context context) {
        return HPublicUtil.getIMEI(context);
    }

    public static String getMacAddress(Context context) {
        return HPublicUtil.getMacAddress(context);
    }

    public static String getAndroidID(Context context) {
        // ANDROID_ID can be null, and an empty string is returned then; getAndroidIdMd5 hashes
        // that empty string as it is.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAndroidIdMd5(Context context) {
        return HPublicUtil.getMD5Hex(getAndroidID(context));
    }

    public static String getPackageVersion(Context context) {
        try {
            // versionName may be null when the manifest sets none; a missing package gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Brand, model and Android release, e.g. "brand/model/Android 15".
     */
    public static String getDeviceBaseInfo(Context context) {
        return Build.BRAND + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE;
    }

    public static long getTotalBytes(Context context) {
        // Bytes received plus bytes sent since boot over all interfaces; each call returns -1 when
        // unsupported, so the sum can be -2.
        return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
    }

    public static void setLasrReportInstalledApps(Context context, long time) {
        // Stores a time value chosen by the caller; getLastReportInstalledApps returns 0 until the
        // first store.
        GamePreferences.get(context).edit().putLong(PREF_LAST_REPORT_INSTALLED_APPS, time).commit();
    }

    public static long getLastReportInstalledApps(Context context) {
        return GamePreferences.get(context).getLong(PREF_LAST_REPORT_INSTALLED_APPS, 0);
    }
}
