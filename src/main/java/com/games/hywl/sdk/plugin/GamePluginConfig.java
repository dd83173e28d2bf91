/*
 * Holds the fixed names that the H5 page and the native plugins share: plugin class names, service
 * names, JS callback names, the action names the page may invoke, and the JS functions that native
 * code calls on its own. It also keeps one map of registered actions for the whole process. Each
 * plugin fills this map from its pluginInitialize through registerAction, and getActiveActions
 * turns the map into a JSON string for the page. The map is static, so every plugin shares it, and
 * a later registration of a name replaces an earlier one.
 */
package com.games.hywl.sdk.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GamePluginConfig {
	// 插件类名
    public static final String PLUGIN_APP_SERVICE_CLASS_NAME = "com.games.hywl.sdk.plugin.GameAppPlugin";
    public static final String PLUGIN_LOGIN_CLASS_NAME = "com.games.hywl.sdk.plugin.GameLoginPlugin";
    public static final String PLUGIN_PAY_CLASS_NAME = "com.games.hywl.sdk.plugin.GamePayPlugin";
    public static final String PLUGIN_ROLELOG_CLASS_NAME = "com.games.hywl.sdk.plugin.GameRoleLogPlugin";
    public static final String PLUGIN_SHARE_CLASS_NAME = "com.games.hywl.sdk.plugin.GameSharePlugin";
    public static final String PLUGIN_SHORT_CUT_CLASS_NAME = "com.games.hywl.sdk.plugin.GameShortCutPlugin";
    public static final String PLUGIN_CPSPROMOTO_CLASS_NAME = "com.games.hywl.sdk.plugin.GameCpsPromotoPlugin";
    public static final String PLUGIN_MC_CLASS_NAME = "com.games.hywl.sdk.plugin.GameMCPlugin";

    // 插件名
    public static final String PLUGIN_LOGIN_SERVICE_NAME = "Login"; 
    public static final String PLUGIN_PAY_SERVICE_NAME = "Pay";
    public static final String PLUGIN_APP_SERVICE_NAME = "App";
    public static final String PLUGIN_ROLELOG_SERVICE_NAME = "RoleLog";
    public static final String PLUGIN_SHARE_SERVICE_NAME = "Share";
    public static final String PLUGIN_SHORT_CUT_SERVICE_NAME = "ShortCut";
    public static final String PLUGIN_CPSPROMOTO_SERVICE_NAME = "CpsPromoto";
    public static final String PLUGIN_MC_SERVICE_NAME = "MC";
    
    // 回调
	public static final String PLUGIN_LOGIN_CALL_BACK = "AppLoginCallback";
	public static final String PLUGIN_LOGIN_REFRESH_CALL_BACK = "AppLoginRefreshCallback";
	public static final String PLUGIN_PAY_CALL_BACK = "hdJsConn.payCallback";
	public static final String PLUGIN_SHARE_CALL_BACK ="AppShareCallback";
	public static final String PLUGIN_SHORT_CUT_CALLBACK_METHOD = "hdJsConn.createShortCutCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CALLBACK = "AppPromotoBannerExposeCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CLOSE_CALLBACK = "AppPromotoBannerCloseCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_INTERAD_CALLBACK = "AppPromotoInterstitialAdExposeCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_VIDEO_CALLBACK = "AppPromotoVideoExposeCallback";
    
	// H5 调用接口定义
	public static final String PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showLoginView";
	public static final String PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW = "showPayView";
	public static final String PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY = "checkPay";
	public static final String PLUGIN_APP_SERVICE_ACTION_GO_TO_URL = "goToUrl";
	public static final String PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP = "backToApp";
	public static final String PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE = "checkInterface";
	public static final String PLUGIN_APP_SERVICE_ACTION_SCREENSHOT = "screenshot";
    public static final String PLUGIN_ROLELOG_ACTION_CREATEROLE="createRoleLog";
    public static final String PLUGIN_ROLELOG_ACTION_ENTERGAME="enterGameLog";
    public static final String PLUGIN_ROLELOG_ACTION_LEVELUP="levelUpLog";
    public static final String PLUGIN_ROLELOG_ACTION_NEWCOMMER="newcommerLog";
    public static final String PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW = "showShareView";
    public static final String PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE = "createShortCut";
    public static final String PLUGIN_CPSPROMOTO_ACTION_INTERAD = "promotoInterstitialAdExpose";
    public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER = "promotoBannerExpose";
    public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CLOSE = "promotoBannerClose";
    public static final String PLUGIN_CPSPROMOTO_ACTION_VIEDO = "promotoVideoExpose";
    public static final String PLUGIN_MC_SERVICE_ACTION_IS_SUPPORT_FORCE_LOGIN = "isSupportForceLogin";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT = "onInstallMicroClient";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT = "onUpdateMicroClient";
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO = "getDeviceInfo";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE = "onClearMicroClientCache";
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_INSTALLED_APP = "getInstalledApp";
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_MIRCO_CLIENT_INFO = "getMicroClientInfo";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_IS_MICRO_CLIENT_XWALK_CORE = "isMicroClientXWalkCore";
    
    // 主动调 JS
    public static final String PLUGIN_APP_KEYBOARD = "hdJsConn.keyboard";
	public static final String PLUGIN_APP_RATATION = "hdJsConn.rotation";
	public static final String PLUGIN_APP_ONLINE = "hdJsConn.online";
	public static final String PLUGIN_APP_OFFLINE = "hdJsConn.offline";
	public static final String PLUGIN_APP_RESUME = "hdJsConn.resume";
	public static final String PLUGIN_APP_PAUSE = "hdJsConn.pause";
	public static final String PLUGIN_APP_MENU_BUTTON = "hdJsConn.menuButton";
	public static final String PLUGIN_APP_SEARCH = "hdJsConn.searchButton";
	public static final String PLUGIN_APP_BACK_BUTTON = "hdJsConn.backButton";
	public static final String PLUGIN_APP_START_CALL_BUTTON = "hdJsConn.startCallButton";
	public static final String PLUGIN_APP_END_CALL_BUTTON = "hdJsConn.endCallButton";
	public static final String PLUGIN_APP_VALUME_BUTTON = "hdJsConn.volumeButton";
	
	// H5 已注册的接口
	public static HashMap<String, Boolean> mActiveActionList = new HashMap<String, Boolean>();

	/**
	 * Null or empty names are ignored. The key is the action name alone, so registering a name
	 * that already exists, from any service, replaces its flag; for example, registering
	 * "checkPay" twice still leaves a single entry checkPay=true.
	 */
	public static void registerAction(String serviceName, String actionName) {
		if (!TextUtils.isEmpty(actionName)) {
			if (mActiveActionList == null) {
				mActiveActionList = new HashMap<String, Boolean>();
			}
			if (mActiveActionList.containsKey(actionName)) {
				mActiveActionList.remove(actionName);
			}
			// These two actions are recorded as registered but flagged false, so getActiveActions
			// reports them to the page as false.
			if (actionName.equals(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW)
					|| actionName.equals(PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)) {
				mActiveActionList.put(actionName, false);
			} else {
				mActiveActionList.put(actionName, true);
			}
		}
	}

	/**
	 * Removes the entry for actionName if one is present; unknown, null or empty names leave the
	 * map unchanged.
	 */
	public static void unregisterAction(String serviceName, String actionName) {
		if (!TextUtils.isEmpty(actionName)) {
			if (mActiveActionList == null) {
				mActiveActionList = new HashMap<String, Boolean>();
			}
			if (mActiveActionList.containsKey(actionName)) {
				mActiveActionList.remove(actionName);
			}
		}
	}

	/**
	 * Registers each name in list order through the single-name overload; a null list throws
	 * NullPointerException in the for-each.
	 */
	public static void registerAction(String serviceName, ArrayList<String> actionNames) {
		for (String actionName : actionNames) {
			registerAction(serviceName, actionName);
		}
	}

	/**
	 * Unregisters each name through unregisterAction; a null list throws NullPointerException in
	 * the same way.
	 */
	public static void unRegisterAction(String serviceName, ArrayList<String> actionNames) {
		for (String actionName : actionNames) {
			unregisterAction(serviceName, actionName);
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so a caller's changes show up in later
	 * registrations and in getActiveActions.
	 */
	public static HashMap<String, Boolean> getActiveActionList() {
		return mActiveActionList;
	}
	
	/**
	 * Returns an empty string when the map is null or empty; otherwise it returns a JSON object
	 * such as {"createShortCut":true,"showShareView":false}, whose key order follows the HashMap
	 * and is not guaranteed.
	 */
	public static String getActiveActions() {
    	String result = "";
    	if (mActiveActionList != null && mActiveActionList.size() > 0) {
	    	JSONObject object = new JSONObject(mActiveActionList);  
	    	result = object.toString();
    	}
		return result;
	}
}
