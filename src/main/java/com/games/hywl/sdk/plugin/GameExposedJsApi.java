/*
 * Exposes Java methods to JavaScript in a WebView through @JavascriptInterface. Each method turns
 * its call into a service name, an action name and an argument string, then passes them to
 * GameBridge with a new random callback id. Methods that return nothing use jsExec. Methods that
 * return a value use jsExecSync and pass its string back to the script, either as it is or as a
 * boolean.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.games.hywl.sdk.model.ShortCutData;
import com.games.hywl.sdk.plugin.core.GameBridge;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小帮手对外提供的JS的方法
 */
public class GameExposedJsApi 
{
	/**
	 * Receives every call; set once in the constructor.
	 */
	private GameBridge mBridge;

	public GameExposedJsApi(GameBridge bridge)
	{
		mBridge = bridge;
	}
	
	@JavascriptInterface
	public void backToApp() throws JSONException
	{
		String service = "App";
		String action = "backToApp";
		String args = "";
		// A new id is generated on every call, so two calls never share one except by chance.
		String callbackID = genRandomCallbackId();
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public String checkInterface() throws JSONException
	{
		String service = "App";
		String action = "checkInterface";
		String args = "";
		String callbackID = genRandomCallbackId();
		// jsExecSync hands its answer straight back to the JavaScript caller.
		return mBridge.jsExecSync(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public String checkPay() throws JSONException
	{
		String service = "Pay";
		String action = "checkPay";
		String args = "";
		String callbackID = genRandomCallbackId();
		return mBridge.jsExecSync(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void createShortCut(String iconName, String iconURL, String imageURL) throws JSONException
	{
		String service = "ShortCut";
		String action = "createShortCut";
		String callbackID = genRandomCallbackId();
		ShortCutData data = new ShortCutData();
		// The parameters are stored crosswise: imageURL goes to logoUrl and iconURL goes to url.
		data.name = iconName;
		data.logoUrl = imageURL;
		data.url = iconURL;
		
		Gson gson = new Gson();
		// Gson turns the ShortCutData fields into the JSON argument string.
		String args = gson.toJson(data);
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void goToUrl(String url) throws JSONException
	{
		String service = "App";
		String action = "goToUrl";
		String callbackID = genRandomCallbackId();
		String args = url;
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void screenshot() throws JSONException
	{
		String service = "App";
		String action = "screenshot";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void showLoginView() throws JSONException
	{
		String service = "Login";
		String action = "showLoginView";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void showShareView(String data) throws JSONException
	{
		String service = "Share";
		String action = "showShareView";
		String callbackID = genRandomCallbackId();
		String args = data;
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void showPayView(String payData, String payType) throws JSONException
	{
		String service = "Pay";
		String action = "showPayView";
		String callbackID = genRandomCallbackId();
		HashMap<String,String> arg = new HashMap<String,String>();
		arg.put("payData", payData);
		arg.put("payType", payType);
		// Packs both strings into one JSON object with keys payData and payType, because the
		// bridge takes a single argument string.
		JSONObject json = new JSONObject(arg);
		String args = json.toString();
		mBridge.jsExec(service, action, callbackID, args);
	}

	/*
	 * add for MicroClient
	 */
	@JavascriptInterface
	public String getMicroClientInfo() throws JSONException
	{
		String service = "MC";
		String action = "getMicroClientInfo";
		String callbackID = genRandomCallbackId();
		String args = "";
		return mBridge.jsExecSync(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void onUpdateMicroClient(String type) throws JSONException
	{
		String service = "MC";
		String action = "onUpdateMicroClient";
		String callbackID = genRandomCallbackId();
		String args = type;
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void onClearMicroClientCache(boolean cleanImages) throws JSONException
	{
		String service = "MC";
		String action = "onClearMicroClientCache";
		String callbackID = genRandomCallbackId();
		// The boolean is sent as the text "true" or "false".
		String args = String.valueOf(cleanImages);
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	@JavascriptInterface
	public void onInstallMicroClient() throws JSONException
	{
		String service = "MC";
		String action = "onInstallMicroClient";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}
	
	/**
	 * Despite its name, this returns nothing to JavaScript, because it goes through the
	 * asynchronous jsExec.
	 */
	@JavascriptInterface
	public void isMicroClientXWalkCore() throws JSONException
	{
		String service = "MC";
		String action = "isMicroClientXWalkCore";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public boolean isSupportForceLogin() throws JSONException
	{
		String service = "MC";
		String action = "isSupportForceLogin";
		String callbackID = genRandomCallbackId();
		String args = "";
		// parseBoolean gives true only for "true" in any case; null or any other reply gives
		// false.
		boolean result  = Boolean.parseBoolean(mBridge.jsExecSync(service, action, callbackID, args));
		return result;
	}
	
	@JavascriptInterface
	public String getDeviceInfo() throws JSONException
	{
		String service = "MC";
		String action = "getDeviceInfo";
		String callbackID = genRandomCallbackId();
		String args = "";
		// String.valueOf turns a null reply into the text "null" rather than a null return.
		String result =  String.valueOf(mBridge.jsExecSync(service, action, callbackID, args));
		return result;
	}
	
	@JavascriptInterface
	public String getInstalledApp() throws JSONException
	{
		String service = "MC";
		String action = "getInstalledApp";
		String callbackID = genRandomCallbackId();
		String args = "";
		String result =  String.valueOf(mBridge.jsExecSync(service, action, callbackID, args));
		return result;
	}

	/**
	 * Draws 10 characters, each picked from 36 lowercase letters and digits, giving 36^10 possible
	 * ids; nothing checks that an id is unique.
	 */
	private String genRandomCallbackId()
	{
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<10; i++) {
			int num = random.nextInt(str.length());
			buf.append(str.charAt(num));
		}
		return buf.toString();
	}

	@JavascriptInterface
	public void promotoVideoExpose() throws JSONException
	{
		// The CpsPromoto service's execute queues this action on its handler and later shows the
		// stored reward video.
		String service = "CpsPromoto";
		String action = "promotoVideoExpose";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void promotoBannerExpose() throws JSONException
	{
		String service = "CpsPromoto";
		String action = "promotoBannerExpose";
		String callbackID = genRandomCallbackId();
		String args = "";
		// The plugin reports success as soon as it requests the banner, not when the banner
		// appears.
		mBridge.jsExec(service, action, callbackID, args);
	}
	@JavascriptInterface
	public void promotoBannerClose() throws JSONException
	{
		String service = "CpsPromoto";
		String action = "promotoBannerClose";
		String callbackID = genRandomCallbackId();
		String args = "";
		mBridge.jsExec(service, action, callbackID, args);
	}
	@JavascriptInterface
	public void promotoInterstitialAdExpose() throws JSONException
	{
		String service = "CpsPromoto";
		String action = "promotoInterstitialAdExpose";
		String callbackID = genRandomCallbackId();
		String args = "";
		// Ends in an immediate success reply only; no ad is shown for this action.
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void enterGameLog(String args_json) throws JSONException
	{
		// The JSON string from the page is forwarded as it is, without parsing.
		String service = "RoleLog";
		String action = "enterGameLog";
		String callbackID = genRandomCallbackId();
		String args = args_json;
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void createRoleLog(String args_json) throws JSONException
	{
		String service = "RoleLog";
		String action = "createRoleLog";
		// Logs the raw argument JSON under the tag "hywlapk".
		Log.i("hywlapk", "jsapi " + args_json);
		String callbackID = genRandomCallbackId();
		String args = args_json;
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void levelUpLog(String args_json) throws JSONException
	{
		String service = "RoleLog";
		String action = "levelUpLog";
		String callbackID = genRandomCallbackId();
		String args = args_json;
		mBridge.jsExec(service, action, callbackID, args);
	}

	@JavascriptInterface
	public void newCommerLog(String args_json) throws JSONException
	{
		String service = "RoleLog";
		// The action name uses a lowercase "c" ("newcommerLog"), unlike the method name, so the
		// receiving service must match this spelling.
		String action = "newcommerLog";
		String callbackID = genRandomCallbackId();
		String args = args_json;
		mBridge.jsExec(service, action, callbackID, args);
	}
}
