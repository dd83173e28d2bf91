// Stand-in for the ad SDK's entry (no ad service is reached here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
    }

    /** @return the manager of the last init, or null before any */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
