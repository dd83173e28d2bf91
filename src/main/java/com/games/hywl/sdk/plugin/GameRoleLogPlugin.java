/*
 * Passes four role-logging actions from the H5 page to HPublicSDKHelper. pluginInitialize
 * registers the four action names in GamePluginConfig. execute then forwards the raw argument
 * string of a matching call, unchanged, to the helper method with the same name, and sends no
 * plugin result back.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.belmedex.hpublic.HPublicSDKHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class GameRoleLogPlugin extends GamePlugin {
	
	private GamePluginCallbackContext context;
	
	@Override
	public void pluginInitialize() {
		// 注册
		ArrayList<String> actions = new ArrayList<String>();
		actions.add(GamePluginConfig.PLUGIN_ROLELOG_ACTION_CREATEROLE);
		actions.add(GamePluginConfig.PLUGIN_ROLELOG_ACTION_ENTERGAME);
		actions.add(GamePluginConfig.PLUGIN_ROLELOG_ACTION_LEVELUP);
		actions.add(GamePluginConfig.PLUGIN_ROLELOG_ACTION_NEWCOMMER);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_ROLELOG_SERVICE_NAME, actions);
	}
	

	/**
	 * Returns true for the four role actions; any other action goes to GamePlugin.execute, whose
	 * return value is passed back. The callback context is stored in the field on every call,
	 * before dispatch.
	 */
	@Override
	public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		context = callbackContext;
		
		Log.i("hywlapk", "exec start " + action);
		boolean ret = true;
		if (action.equals(GamePluginConfig.PLUGIN_ROLELOG_ACTION_CREATEROLE)) {
			createRoleLog(rawArgs);
		} else if (action.equals(GamePluginConfig.PLUGIN_ROLELOG_ACTION_ENTERGAME)){
			enterGameLog(rawArgs);
		} else if (action.equals(GamePluginConfig.PLUGIN_ROLELOG_ACTION_LEVELUP)) {
			levelUpLog(rawArgs);
		} else if (action.equals(GamePluginConfig.PLUGIN_ROLELOG_ACTION_NEWCOMMER)) {
			newCommerLog(rawArgs);
		} else {
			Log.i("hywlapk", "exec end " + action);
			ret = super.execute(action, rawArgs, callbackContext);
		}
		return ret;
	}
	
	/**
	 * Each method below passes the argument string straight through, leaving any parsing or
	 * validation to HPublicSDKHelper.
	 */
	private void createRoleLog(String roleUser) {
		 HPublicSDKHelper.createRoleLog(roleUser);
	}

	private void enterGameLog(String roleUser) {
		 HPublicSDKHelper.enterGameLog(roleUser);
	}
	private void levelUpLog(String roleUser) {
		 HPublicSDKHelper.levelUpLog(roleUser);
	}
	private void newCommerLog(String roleUser) {
		 HPublicSDKHelper.newCommerLog(roleUser);
	}
	
}
