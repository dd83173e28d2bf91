package com.games.hywl.sdk.plugin.ext.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped pay request holding the order data string and the pay type.
 */
public class PayArguments {
    @SerializedName("payData")
    public String payData;
    @SerializedName("payType")
    public String payType;
}
