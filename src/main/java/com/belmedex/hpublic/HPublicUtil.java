/*
 * Collects static helpers used across the SDK: MD5 hex hashing of strings and files, manifest
 * metadata and package lookups, free storage space, device identifiers, and parsing of JSON or
 * brace-delimited strings into a Bundle or sorted map. getDeviceID combines getIMEI and
 * getAndroidId, saves both in a private preferences file, and caches the hashed result in a static
 * field for the life of the process. Several lookups swallow their errors and return null, an
 * empty string or zero instead of throwing.
 */
package com.belmedex.hpublic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for hashing, manifest metadata, storage, device identifiers and string parsing.
 */
public class HPublicUtil {
	public static boolean isLandscape = true;
	public static Map<String,String> mobileInfo = new HashMap<String,String>();
	/**
	 * Hashes the UTF-8 bytes and hex-encodes the 16-byte digest as 32 lowercase characters; a null
	 * str throws NullPointerException, and a missing MD5 provider ends the process through
	 * System.exit.
	 */
	public static String getMD5Hex(String str) {
		MessageDigest md5 = null;
		String md5String = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] md5Bytes = md5.digest();
		md5String = getBase16String(md5Bytes);
		return md5String;
	}

	/**
	 * Reads the file in 1024-byte chunks so a large file never has to fit in one buffer; returns
	 * an empty string, not null, when the file is missing or a read fails.
	 */
	public static String getMD5HexOfFile(String str) {
		MessageDigest md5 = null;
		String md5String = "";

		try (FileInputStream fis = new FileInputStream(str)) {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			byte[] bs = new byte[1024];
			int length = 0;
			while ((length = fis.read(bs)) > 0) {
				md5.update(bs, 0, length);
			}

			byte[] md5Bytes = md5.digest();
			md5String = getBase16String(md5Bytes);

		} catch (FileNotFoundException e) {
			HPublicDebugLog.logError("error in get file md5", e);
		} catch (NoSuchAlgorithmException e) {
			HPublicDebugLog.logError("error in get file md5", e);
		} catch (IOException e) {
			HPublicDebugLog.logError("error in get file md5", e);
		}

		return md5String;
	}

	/**
	 * Pads each byte to two hex digits: 0x0A masks to 10, whose hex "a" is one character, so "0a"
	 * is appended; -1 masks to 255 and gives "ff". The 0xFF mask keeps negative bytes from
	 * sign-extending.
	 */
	public static String getBase16String(byte[] md5Bytes) {
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < md5Bytes.length; i++) {
			if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & md5Bytes[i]));
		}
		return md5StrBuff.toString();
	}

	/**
	 * Returns null, and logs the case, when the package has no meta-data bundle, the key has no
	 * string value, or the package lookup fails.
	 */
	public static String getManifestMeta(Context context, String key) {
		String meta = null;
		try {
			ApplicationInfo appliInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle appInfoBundel = appliInfo.metaData;
			if (appInfoBundel == null) {
				HPublicDebugLog.logError("not found meta key = " + key);
			} else {
				String value = appInfoBundel.getString(key);
				if (value != null) {
					meta = value;
				} else {
					HPublicDebugLog.logError("not found meta key = " + key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			HPublicDebugLog.logError("NameNotFoundException : not found meta key = " + key);
		}
		return meta;
	}

	public static String getPackageName(Context context) {
		String pkgName = context.getPackageName();
		return pkgName;
	}

	/**
	 * Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at density
	 * 2.625 gives 7.875 + 0.5 = 8.375, so 8 pixels.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns free space in KB, read from external storage when it is mounted and from internal
	 * data storage otherwise.
	 */
	@SuppressLint("NewApi")
	public static long readAvailSize() {
		long availSize = 0;
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSizeLong();
			long blockCount = sf.getBlockCountLong();
			long availCount = sf.getAvailableBlocksLong();
			HPublicDebugLog.logInfo("block\u5927\u5c0f:" + blockSize + ",block\u6570\u76ee:" + blockCount
					+ ",\u603b\u5927\u5c0f:" + blockSize * blockCount / 1024 + "KB");
			HPublicDebugLog.logInfo("\u53ef\u7528\u7684block\u6570\u76ee:" + availCount + ",\u5269\u4f59\u7a7a\u95f4:"
					+ availCount * blockSize / 1024 + "KB");
			// Example: 1000 available blocks of 4096 bytes give 4,096,000 / 1024 = 4000 KB.
			availSize = availCount * blockSize / 1024;
		} else {
			availSize = readInnerStoreSize();
		}
		return availSize;
	}

	@SuppressLint("NewApi")
	public static long readInnerStoreSize() {
		File root = Environment.getDataDirectory();
		HPublicDebugLog.logInfo("\u624b\u673a\u5185\u90e8\u5b58\u50a8\u4f4d\u7f6e " + root);

		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSizeLong();
		long blockCount = sf.getBlockCountLong();
		long availCount = sf.getAvailableBlocksLong();
		HPublicDebugLog.logInfo("block\u5927\u5c0f:" + blockSize + ",block\u6570\u76ee:" + blockCount
				+ ",\u603b\u5927\u5c0f:" + blockSize * blockCount / 1024 / 1024 + "MB");
		HPublicDebugLog.logInfo("\u5185\u90e8\u5b58\u50a8\u53ef\u7528\u7684block\u6570\u76ee\uff1a:" + availCount
				+ ",\u53ef\u7528\u5927\u5c0f:" + availCount * blockSize / 1024 / 1024 + "MB");
		// Logs totals in MB but returns KB, the same unit readAvailSize returns from its external
		// branch.
		return availCount * blockSize / 1024;
	}

	public static boolean isSDCardMounted() {
		boolean mounted = false;
		String status = Environment.getExternalStorageState();
		mounted = Environment.MEDIA_MOUNTED.equals(status);
		return mounted;
	}

	public static void getIP(Activity activity) {

	}


	//SP参数键值
	public static final String PREFS_FILE = "phoneids";
	public static final String PREFS_DEVICE_ID = "i";
	public static final String PREFS_ANDROID_ID = "a";
	private static String mDeviceId = null;
	/**
	 * 获取设备ID
	 * @return 设备ID
	 */
	public static String getDeviceID(Context ctx) {
		// The hash is computed once per process; later calls ignore ctx and return the cached
		// value.
		if(null == mDeviceId) {
			final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String deviceId = prefs.getString(PREFS_DEVICE_ID, null);
			// Stored values are reused as they are, and getIMEI returns an empty string rather
			// than null, so an empty IMEI is saved once and never fetched again.
			if (deviceId == null) {
				//获取IMEI并保存
				deviceId = getIMEI(ctx);
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PREFS_DEVICE_ID, deviceId);
				editor.commit();
			}
			String androidId = prefs.getString(PREFS_ANDROID_ID, null);
			if (androidId == null) {
				//获取AndroidId并保存
				androidId = getAndroidId(ctx);
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PREFS_ANDROID_ID, androidId);
				editor.commit();
			}
			// Concatenates a fixed prefix, the IMEI and the Android ID before hashing, so the
			// result depends on both stored values.
			mDeviceId = HPublicUtil.getMD5Hex("com.yasdk" + deviceId + androidId);
		}

		return mDeviceId;
	}

	//IMEI获取
	public static String getIMEI(Context con) {
		String imei = "";
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns an empty string when there is no telephony service or the device id is null or
		// empty.
		if (tm != null) {
			imei = tm.getDeviceId();
			if(TextUtils.isEmpty(imei))
				imei = "";
		}
		return imei;
	}

	//AndroidId获取
	private static String getAndroidId(Context con) {
		String androidId = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * Returns null when there is no WifiManager or no connection info.
	 */
	public static String getMacAddress(Context con) {
		String macAddress = null;
		WifiManager wifiMgr = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (wifiMgr != null && !wifiMgr.isWifiEnabled()) {
			// WIFI网卡不可用
			wifiMgr.setWifiEnabled(true);
			wifiMgr.setWifiEnabled(false);
		}
		if (null != wifiInfo) {
			macAddress = wifiInfo.getMacAddress();
		}
		return macAddress;
	}

	public static String getAppName(Context pContext) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed package lookup prints the stack trace and yields null instead of throwing.
		if (packageinfo == null) {
			return null;
		}
		return packageinfo.applicationInfo.loadLabel(pContext.getPackageManager()).toString();
	}

	public static int getAppVersionCode(Context pContext) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns 0 when the package lookup fails.
		if (packageinfo == null) {
			return 0;
		}
		return packageinfo.versionCode;
	}

	/**
	 * Every value is stored with getString, so {"lv":5} puts the string "5" under the key lv;
	 * malformed JSON prints the stack trace and returns null.
	 */
	public static Bundle parseJsonString2Bundle(String json){
		Bundle result = null;
		try {
			JSONObject obj = new JSONObject(json);
			result = new Bundle();
			JSONArray names = obj.names();
			// An empty object has no names.
			int length = names == null ? 0 : names.length();
			for (int i = 0; i < length; i++) {
				String name = names.getString(i);
				String value = obj.getString(name);
				result.putString(name, value);
				HPublicDebugLog.logInfo(String.format("接收到参数：%s=%s", name, value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	/**
	 * 将形如{key=value,key=value}的字符串解析成Map对象
	 */
	public static TreeMap<String, String> parseJsonString2Map(String jsonStr) {
		TreeMap<String, String> map = new TreeMap<String,String>();
		//最外层解析
		String arraydata[] = jsonStr.substring(1,jsonStr.length()-1).split(",");

		// The string is first stripped of its first and last characters and split on commas, then
		// each piece on '=': "{a=1,b=2}" gives a=1 and b=2. A space after a comma stays in the
		// key, a later duplicate key overwrites an earlier one, and an entry with no '='
		// (including the empty "{}") throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < arraydata.length; i++) {
			String u = arraydata[i];
			String parms[] = u.split("=");
			map.put(parms[0],parms[1]);
		}
		return map;
	}
	/**
	 * Joins only the stack frames, each followed by a newline; the exception message and cause are
	 * left out.
	 */
	public static String getStackTrace(Exception e){
		StackTraceElement stacks[] = e.getStackTrace();
		StringBuffer buffer = new StringBuffer();
		for (StackTraceElement stackTraceElement : stacks) {
			buffer.append(stackTraceElement.toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}

}
