package com.games.hywl.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device, read once.
 */
public class InstalledAppUtils {

    private static InstalledAppUtils sInstance;

    private Context mContext;
    private String mInstalledAppStr;

    static class InstalledApp {
        @SerializedName("name")
        String name;
        @SerializedName("pkg")
        String pkg;
        @SerializedName("ver")
        String ver;
        @SerializedName("system")
        boolean system;
    }

    /**
     * The package list is read once, here, so apps installed later only appear after a new
     * instance is built.
     */
    private InstalledAppUtils(Context context) {
        mContext = context.getApplicationContext();
        PackageManager pm = mContext.getPackageManager();
        List<InstalledApp> apps = new ArrayList<InstalledApp>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            InstalledApp app = new InstalledApp();
            app.pkg = info.packageName;
            app.ver = info.versionName;
            // With no applicationInfo, name stays null and system stays false.
            if (info.applicationInfo != null) {
                app.name = String.valueOf(info.applicationInfo.loadLabel(pm));
                app.system = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            }
            apps.add(app);
        }
        // Gson leaves null fields out by default, so an app without a label or versionName lacks
        // that key.
        mInstalledAppStr = new Gson().toJson(apps);
    }

    public static synchronized InstalledAppUtils getInstance(Context context) {
        // A new instance, and a fresh package scan, is built whenever the application context
        // differs from the cached one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new InstalledAppUtils(context);
        }
        return sInstance;
    }

    /**
     * A JSON array of {"name","pkg","ver","system"}.
     */
    public String getInstalledAppStr() {
        return mInstalledAppStr;
    }
}
