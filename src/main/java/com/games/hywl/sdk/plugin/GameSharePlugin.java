/*
 * Handles the showShareView action by parsing the page's JSON into ShareData and handing the share
 * to WxShareHandler or QQShareHandler, chosen by its type field. The chosen handler receives the
 * callback context, whose callback name has already been set to AppShareCallback, so its result
 * reaches that JS function. The QQ handler is kept in a field because onActivityResult forwards
 * activity results to it.
 */
package com.games.hywl.sdk.plugin;

import android.content.Intent;
import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.share.QQShareHandler;
import com.games.hywl.sdk.plugin.ext.share.ShareData;
import com.games.hywl.sdk.plugin.ext.share.WxShareHandler;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class GameSharePlugin extends GamePlugin  {

	public static final String SHARE_TYPE_WX = "wx";
	public static final String SHARE_TYPE_WX_TL = "wxtl";
	public static final String SHARE_TYPE_QQ = "qq";
	public static final String SHARE_TYPE_WEIBO = "weibo";
	/**
	 * Holds the same string as GamePluginConfig.PLUGIN_SHARE_CALL_BACK.
	 */
	public static final String SHARE_CALL_BACK = "AppShareCallback";
	
	private QQShareHandler mQQShareHandler;

	@Override
	public void pluginInitialize() {
		ArrayList<String> actions = new ArrayList<String>();
		actions.add(GamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_SHARE_SERVICE_NAME, actions);
	}

	@Override
	public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(GamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)) {
			callbackContext.setCallbackName(SHARE_CALL_BACK);
			showShareView(rawArgs, callbackContext);
		} else {
			ret = super.execute(action, rawArgs, callbackContext);
		}
		return ret;

	}
	
	/**
	 * For the AppShareCallback action with a non-null result, sends the result straight to the web
	 * view under that callback name with the extra argument "1" and returns true; every other case
	 * goes to the base class.
	 */
	@Override
	public Object onPostResult(String action, GamePluginResult result) {
		if (action.equals(GamePluginConfig.PLUGIN_SHARE_CALL_BACK)) {
			if (result != null) {
				Log.i("hywlapk", "share. onpost." + result.getPackageResultStr());
				mWebView.sendPluginResult(result, GamePluginConfig.PLUGIN_SHARE_CALL_BACK, "1");
				return true;
			}
		}
		return super.onPostResult(action, result);
	}
	
	/**
	 * The empty body replaces the base handling, so new intents reach neither GamePlugin nor a
	 * share handler.
	 */
	@Override
	public void onNewIntent(Intent intent) {

	}
	
	/**
	 * The base class runs first; the QQ handler sees results only after a qq share has created it,
	 * and only the most recent handler receives them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (mQQShareHandler != null) {
			mQQShareHandler.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Types "wx" and "wxtl" both use a fresh WxShareHandler on each call, while "qq" replaces the
	 * stored QQShareHandler. "weibo" and any other type match neither branch, so nothing is shared
	 * and no callback is sent from here.
	 */
	private void showShareView(String args, GamePluginCallbackContext callbackContext) {
		Gson gson = new Gson();
		ShareData data = gson.fromJson(args, ShareData.class);
		if (data != null) {
			if (data.type.equals(SHARE_TYPE_WX) || data.type.equals(SHARE_TYPE_WX_TL)) {
				WxShareHandler handler = new WxShareHandler(mActivityInterface.getActivity(), callbackContext);
				handler.share(data);
			} else if (data.type.equals(SHARE_TYPE_QQ)) {
				mQQShareHandler = new QQShareHandler(mActivityInterface.getActivity(), callbackContext);
				mQQShareHandler.share(data);
			}
		}
	}
}
