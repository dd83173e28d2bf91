// Stand-in for the WeChat SDK's pay request (WeChat is absent here).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }

    /** WeChat's answer to a pay request. */
    public static class Resp extends BaseResp {
        /**
         * In the SDK this class is PayResp.
         */
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
