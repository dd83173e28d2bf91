/*
 * Plain data holder of nine string fields with a getter and a setter each and no other logic.
 * Every field is null until it is set, and nothing here checks or converts values, so callers must
 * handle nulls themselves.
 */
package com.alnovio.cooperation.container.bean;

public class PayResponse {
    private String _acc;
    private String _a;
    private String _b;
    private String cpTradeNo;
    private String ssdkTradeNo;
    private String notifyUrl;
    /**
     * Kept as a String, so callers compare text instead of testing a boolean, and a null means the
     * value was never set.
     */
    private String isPlay;
    private String extRes;
    /**
     * Shares its name with PayInfo's sdkOrderId, but nothing in this class copies values between
     * the two.
     */
    private String sdkOrderId;

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getExtRes() {
        return extRes;
    }

    public void setExtRes(String extRes) {
        this.extRes = extRes;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public String get_acc() {
        return _acc;
    }

    public void set_acc(String _acc) {
        this._acc = _acc;
    }

    public String get_a() {
        return _a;
    }

    public void set_a(String _a) {
        this._a = _a;
    }

    public String get_b() {
        return _b;
    }

    public void set_b(String _b) {
        this._b = _b;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getSsdkTradeNo() {
        return ssdkTradeNo;
    }

    public void setSsdkTradeNo(String ssdkTradeNo) {
        this.ssdkTradeNo = ssdkTradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
