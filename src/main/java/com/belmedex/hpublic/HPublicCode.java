/*
 * Shared constants: the tag HPublicDebugLog logs under, an API host name and two exit-result
 * codes.
 */
package com.belmedex.hpublic;

public class HPublicCode {
	
	/**APK log标签*/
	public static final String APKTAG = "hywlapk_public";
	
	/**调用接口域名*/
	public static final String DOMAIN_API = "api.gamehost.example";
	
	public static final int EXIT_CANCEL = -1;
	
	public static final int EXIT_SUCCESS = 1;
}
