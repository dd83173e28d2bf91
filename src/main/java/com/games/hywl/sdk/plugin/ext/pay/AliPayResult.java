/*
 * Static lookup from an Alipay resultStatus string to its Chinese text; a code not in the table
 * gets null from get.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay's resultStatus codes and what they mean.
 */
public class AliPayResult {

	/**
	 * The map is filled once when the class loads; its keys are strings, so look up the code as
	 * text, not as a number.
	 */
	public static final Map<String, String> sResultStatus = new HashMap<String, String>();

	static {
		sResultStatus.put("9000", "订单支付成功");
		sResultStatus.put("8000", "正在处理中");
		sResultStatus.put("4000", "订单支付失败");
		sResultStatus.put("5000", "重复请求");
		sResultStatus.put("6001", "用户中途取消");
		sResultStatus.put("6002", "网络连接出错");
		sResultStatus.put("6004", "支付结果未知");
	}
}
