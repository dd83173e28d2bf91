/*
 * Mutable holder for one payment order, passed to the SDK's pay call. It has no validation: every
 * field keeps whatever it was last set to, strings default to null and numbers to 0. toString
 * renders all fields in a JSON-like form, for example serverId 3 and roleName "Ann" appear as
 * "serverId":3 and "roleName":'Ann'.
 */
package com.alnovio.cooperation.container.bean;

public class PayInfo {

    /**
     * A public constant; nothing in this class assigns it to payMethod, which stays null until
     * set.
     */
    public static final String PAY_METHOD_ALL = "ALL";

    private int serverId;//玩家角色注册区（服务器）的游戏ID
    private String serverName;//玩家角色注册区（服务器）的游戏名称
    private String roleId;//玩家角色的游戏ID
    private String roleName;//玩家角色的游戏名称
    private String cpTradeNo; // CP订单号
    /**
     * Declared as Number, so any numeric subtype is accepted. It is printed through its own
     * toString, so 6 as an Integer shows as 6 and as a Double shows as 6.0.
     */
    private Number cpFee;  //CP计费面额
    private String subject;//订单标题
    private String body;//订单描述
    private String exInfo; //CP扩展字段
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long chargeDate;//下单时间
    private String payMethod; //支付方式
    private String cpCallbackUrl; //支付回调信息

    private String ts;//时间戳
    private String sdkOrderId;//SDK订单号

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }




    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    /**
     * A static getter that only returns PAY_METHOD_ALL, so the constant can be read without naming
     * it directly.
     */
    public static String getPayMethodAll() {
        return PAY_METHOD_ALL;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public Number getCpFee() {
        return cpFee;
    }

    public void setCpFee(Number cpFee) {
        this.cpFee = cpFee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public long getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(long chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    @Override
    public String toString() {
        return "{" +
                "\"serverId\":" + serverId +
                ", \"serverName\":'" + serverName + '\'' +
                ", \"roleId\":'" + roleId + '\'' +
                ", \"roleName\":'" + roleName + '\'' +
                ", \"cpTradeNo\":'" + cpTradeNo + '\'' +
                ", \"cpFee\":" + cpFee +
                ", \"subject\":'" + subject + '\'' +
                ", \"body\":'" + body + '\'' +
                ", \"exInfo\":'" + exInfo + '\'' +
                ", \"chargeDate\":" + chargeDate +
                ", \"payMethod\":'" + payMethod + '\'' +
                ", \"cpCallbackUrl\":'" + cpCallbackUrl + '\'' +
                ", \"ts\":'" + ts + '\'' +
                ", \"sdkOrderId\":'" + sdkOrderId + '\'' +
                '}';
    }

}
