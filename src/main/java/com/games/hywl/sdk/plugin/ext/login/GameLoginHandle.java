/*
 * Starts the HPublicSDKHelper login with app, game and promotion settings read from MCConfig, then
 * turns the outcome into a GameLoginResult. The listener given to HPublicSDKHelper.login routes a
 * success to onSdkLoginSuccess and a failure to onSdkLoginFail. Every outcome is posted to
 * GameSDKAndroid under the name AppLoginCallback rather than through the callback context held by
 * the instance.
 */
package com.games.hywl.sdk.plugin.ext.login;

import android.content.Context;

import com.games.hywl.MCConfig;
import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicLoginListener;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.belmedex.hpublic.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLoginHandle {

	public Context mContext;
	private GamePluginCallbackContext mCallbackContext;

	public GameLoginHandle(Context context, final GamePluginCallbackContext callbackContext) {
		mContext = context;
		mCallbackContext = callbackContext;
	}

	/**
	 * 用户点击登录入口
	 */
	public void login() {
		HPublicDebugLog.logInfo("handlelogin.");
		HPublicLoginListener loginListener = new HPublicLoginListener() {

			@Override
			public void onLoginSuccess(UserInfo info) {
				HPublicDebugLog.logInfo("onLoginSuccess succ.");
				onSdkLoginSuccess(info);
			}

			@Override
			public void onLoginFailed(String msg) {
				HPublicDebugLog.logInfo("onLoginFailed: msg" + msg);
				onSdkLoginFail(msg);
			}
		};
		// Two JSON objects go to the login call: one with the app id, game id and adid, and one
		// with the promotion settings looked up under the key "tt".
		JSONObject sdkinfo;
		try {
			sdkinfo = new JSONObject();
			sdkinfo.put("app_id", MCConfig.getInstance().getMcAppId());
			sdkinfo.put("game_id", MCConfig.getInstance().getMcGameId());
			sdkinfo.put("adid", MCConfig.getInstance().getMcAdid());

			JSONObject cpsinfo = new JSONObject();
			MCConfig.MCCpsPromotoItem cpscfg = MCConfig.getInstance().getCpsPromotoItem("tt");
			cpsinfo.put("cps_id", cpscfg.getCpsId());
			cpsinfo.put("cps_gameid",cpscfg.getCpsGameId());
			cpsinfo.put("cps_videokey",cpscfg.getVideoKey());
			cpsinfo.put("cps_bannerkey",cpscfg.getBannerKey());
			HPublicSDKHelper.login(loginListener, sdkinfo, cpsinfo);
		} catch (JSONException e) {
			// If building either JSON object fails, the error is only printed,
			// HPublicSDKHelper.login is not called and no AppLoginCallback result is posted.
			e.printStackTrace();
		}
	}

	/**
	 * 登录成功时调用
	 * @param info
	 */
	public void onSdkLoginSuccess(UserInfo info) {
		// Copies the four third-party fields of the UserInfo into the result data, which
		// GameLoginResult serialises to JSON with Gson.
		GameLoginResult.GameLoginResultData resultData = new GameLoginResult.GameLoginResultData();
		resultData.setThirdUserId(info.getThirdUserId());
		resultData.setThirdNickname(info.getThirdNickname());
		resultData.setThirdSign(info.getThirdSign());
		resultData.setThirdResult(info.getThirdResult());
		GameLoginResult result = new GameLoginResult(GamePluginResult.Status.SUCCESS, resultData);
		GameSDKAndroid.onPostResult("AppLoginCallback", result);
	}

	/**
	 * 登录失败时调用
	 * @param errorMessage
	 */
	public void onSdkLoginFail(String errorMessage) {
		// The payload carries only the source "h5app" and RESULT_CODE_FAIL; errorMessage does not
		// appear in it.
		GameLoginResult.GameLoginFailData resultData = new GameLoginResult.GameLoginFailData("h5app", GamePluginResult.RESULT_CODE_FAIL);
		GameLoginResult result = new GameLoginResult(GamePluginResult.Status.ERROR, resultData);
		GameSDKAndroid.onPostResult("AppLoginCallback", result);
		HPublicDebugLog.logInfo("handle loginfail: "+result);
	}

	/**
	 * 登录时取消
	 * @param errorMessage
	 */
	public void onSdkLoginCancel(String errorMessage) {
		// Same payload shape as a failure, but with RESULT_CODE_CANCEL and CANCEL status, so the
		// receiver can tell the two apart.
		GameLoginResult.GameLoginFailData resultData = new GameLoginResult.GameLoginFailData("h5app", GamePluginResult.RESULT_CODE_CANCEL);
		GameLoginResult result = new GameLoginResult(GamePluginResult.Status.CANCEL, resultData);
		GameSDKAndroid.onPostResult("AppLoginCallback", result);
	}
}
