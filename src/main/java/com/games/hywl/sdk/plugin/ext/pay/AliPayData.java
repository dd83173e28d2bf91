/*
 * Gson-mapped Alipay order fields; description, subject and orderno start as empty strings so they
 * serialise as "" when unset, while the other strings stay null and Gson's default omits them.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import com.google.gson.annotations.SerializedName;

public class AliPayData
{
	@SerializedName("app_key")
	public String app_key;
	@SerializedName("timestamp")
	public long timestamp;
	@SerializedName("description")
	public String description = "";
	@SerializedName("open_id")
	public String open_id;
	@SerializedName("total_fee")
	public double total_fee;
	@SerializedName("signature")
	public String signature;
	@SerializedName("subject")
	public String subject = "";	// 商品的标题/交易标题/订单标题/订单关键字等
	@SerializedName("orderno")
	public String orderno = "";	// SDK生成的对应支付的渠道商订单
}
