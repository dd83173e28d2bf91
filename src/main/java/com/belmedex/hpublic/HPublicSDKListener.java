package com.belmedex.hpublic;

/**
 * sdk回调接口。
 */
public interface HPublicSDKListener{
	/**
	 * @param code 状态码
	 * @param data sdk返回的数据
	 */
	void publicSDKListener(int code, String data);
}
