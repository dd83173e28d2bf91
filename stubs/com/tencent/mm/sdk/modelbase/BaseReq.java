// Stand-in for the WeChat SDK's request base class (WeChat is absent here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** WeChat's command type of the request. */
    public abstract int getType();
}
