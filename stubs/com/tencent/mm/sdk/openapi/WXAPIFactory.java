// Stand-in for the WeChat SDK's API factory. WeChat is absent here: sendReq delivers nothing and
// answers false; the last request handed to it is kept in lastRequest, where a test can read it.
// WeChat's answers reach the game through GameSDKAndroid.onHandle*Response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }
        };
    }
}
