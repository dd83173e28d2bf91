/*
 * Gson shape of a WeChat order, with every field kept as a string.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat order the page hands to showPayView.
 */
public class WxPayData {
	@SerializedName("partnerid")
	public String partnerid;
	@SerializedName("prepayid")
	public String prepayid;
	@SerializedName("noncestr")
	public String noncestr;
	/**
	 * Because the field is a String, Gson reads a numeric JSON timestamp as its text.
	 */
	@SerializedName("timestamp")
	public String timestamp;
	@SerializedName("sign")
	public String sign;
}
