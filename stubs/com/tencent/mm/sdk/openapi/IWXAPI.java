// Stand-in for the WeChat SDK's API (WeChat is absent here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** @return whether WeChat took the request */
    boolean sendReq(BaseReq req);
}
