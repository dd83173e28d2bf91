/*
 * Wraps android.util.Log under the HPublicCode.APKTAG tag. Every call is dropped until
 * setIsShowLog(true) is called, since isShowLog starts false.
 */
package com.belmedex.hpublic;

import android.util.Log;

public class HPublicDebugLog {
	
	private static boolean isShowLog = false;
	
	/**
	 * 下面的方法的使用和Android原生sdk类似
	 * @param msg
	 */
	public static void logInfo(String msg){
		if(isShowLog)
		Log.i(HPublicCode.APKTAG, msg);
	}
	
	public static void logError(String msg){
		if(isShowLog)
		Log.e(HPublicCode.APKTAG, msg);
	}
	
	public static void logError(String msg,Throwable tr){
		if(isShowLog)
		Log.e(HPublicCode.APKTAG, msg,tr);
	}
	
	
	/**
	 * 显示日志
	 * @param v
	 */
	public static void setIsShowLog(boolean v){
		isShowLog = v;
	}
	

}
