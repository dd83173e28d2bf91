/*
 * Exposes a showLoginView action to the web layer under the Login group and relays login results
 * back to the page. execute names the callback context AppLoginCallback before handing it to
 * GameLoginHandle. onPostResult later sends results posted under that key, or under
 * AppLoginRefreshCallback, to the web view, and passes every other key to the superclass.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.login.GameLoginHandle;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 移动SDK，处理登录业务。
 */
public class GameLoginPlugin extends GamePlugin{

	public final static String LOGIN_CALL_BACK = "AppLoginCallback";

	@Override
	public void pluginInitialize() {
		ArrayList<String> supported_actions = new ArrayList<String>();
		supported_actions.add("showLoginView");
		
		GamePluginConfig.registerAction("Login", supported_actions);
	}
	
	@Override
	public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		boolean isHandle = false;
		boolean result = true;
		if (action.equals("showLoginView")) {
			// Set before GameLoginHandle receives the context, so the context already carries this
			// name when login runs.
			callbackContext.setCallbackName(LOGIN_CALL_BACK);
			onShowLoginView(callbackContext);
			isHandle = true;
		}

		if (!isHandle) {
		    result = super.execute(action, rawArgs, callbackContext);
		}
		return result;

	}

	@Override
	public Object onPostResult(String key, GamePluginResult params) {
		if (key.equals(LOGIN_CALL_BACK)) {
			// A null result under this key is not consumed here and falls through to the
			// superclass.
			if (params != null) {
				Log.i("hywlapk", "loginplugin. onpost." + params.getPackageResultStr());
				mWebView.sendPluginResult(params, LOGIN_CALL_BACK, "1");
				return true;
			}
		}else if(key.equals("AppLoginRefreshCallback")){
            mWebView.sendPluginResult(params, "AppLoginRefreshCallback", "1");
            return true;
		}
		
		return super.onPostResult(key, params);
	}
	
	private void onShowLoginView(GamePluginCallbackContext callbackContext) {
		Log.i("hywlapk", "showloginview.");
		GameLoginHandle loginHandle = new GameLoginHandle(mActivityInterface.getActivity(),callbackContext);
		loginHandle.login();
	}

}
