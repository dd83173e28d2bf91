package com.games.hywl.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belmedex.hpublic.HPublicUtil;
import com.games.hywl.MCConfig;

/**
 * The device and app facts that make up the web view's user agent.
 */
public class SystemSettings {

    private static SystemSettings sInstance;

    private Context mContext;

    /**
     * Holding the application context keeps this singleton from pinning an activity.
     */
    private SystemSettings(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SystemSettings getInstance(Context context) {
        // Rebuilt whenever the application context differs from the cached one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new SystemSettings(context);
        }
        return sInstance;
    }

    public String getAppVersion() {
        return CommonUtils.getPackageVersion(mContext);
    }

    /**
     * The channel is the adid from config.xml.
     */
    public String getChannelId() {
        return MCConfig.getInstance().getMcAdid();
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCellBrand() {
        return Build.BRAND;
    }

    public String getCellModel() {
        return Build.MODEL;
    }

    public String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service this returns an empty string instead of failing.
        return tm == null ? "" : tm.getSimOperatorName();
    }

    public String getCurrentNetType() {
        return CommonUtils.getNetworkType(mContext);
    }

    public String getEquipmentId() {
        return HPublicUtil.getDeviceID(mContext);
    }
}
