/*
 * Runs TT prepare when the application process starts, before any activity exists and so before
 * the proxy's init.
 */
package com.belmedex.application;

import android.app.Application;

import com.alnovio.cooperation.container.TTSDKV2;

public class HPublicSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TTSDKV2.getInstance().prepare(this);
    }
}
