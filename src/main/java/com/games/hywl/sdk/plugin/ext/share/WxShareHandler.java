/*
 * Sends a web-page message through the WeChat SDK and turns WeChat's reply into a
 * GamePluginResult. share creates and registers the API with the app key from GameSDKAndroid,
 * picks the scene from the share type and sends the request. onHandleShareResponse ignores any
 * reply that is not a send-message response and sorts the error code into success, cancel or
 * error. It then posts the result under GameSharePlugin.SHARE_CALL_BACK through
 * GameSDKAndroid.onPostResult.
 */
package com.games.hywl.sdk.plugin.ext.share;

import android.app.Activity;
import android.content.Context;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.GameSharePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.util.LOG;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat chat ("wx") or the timeline ("wxtl"); WeChat's answer comes back
 * through GameSDKAndroid.onHandleSentMessageResponse.
 */
public class WxShareHandler {

	/** WeChat's command type of a send-message response. */
	private static final int TYPE_SEND_MESSAGE = 2;

	private Context mContext;

	public WxShareHandler(Context context) {
		mContext = context;
	}

	/**
	 * The answer reaches the page through onHandleShareResponse, not through callbackContext.
	 */
	public WxShareHandler(Activity activity, GamePluginCallbackContext callbackContext) {
		mContext = activity;
	}

	public void share(ShareData data) {
		// A new API object is created and registered on every share.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, GameSDKAndroid.gethGameWXAppKey());
		wxApi.registerApp(GameSDKAndroid.gethGameWXAppKey());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = data.link;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = data.title;
		msg.description = data.text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Gives each request a distinct transaction tag built from the current time in
		// milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only a type equal to SHARE_TYPE_WX_TL posts to the timeline; any other type, null
		// included, sends to a chat.
		req.scene = GameSharePlugin.SHARE_TYPE_WX_TL.equals(data.type)
				? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	public void onHandleShareResponse(BaseResp resp) {
		LOG.d("WxShareHandler", "onHandleShareResponse " + resp.errCode);
		if (resp.getType() != TYPE_SEND_MESSAGE) {
			return;
		}
		GamePluginResult result;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			result = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "分享成功", resp.errStr);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			result = new GamePluginResult(GamePluginResult.Status.CANCEL, "cancel", "分享取消", resp.errStr);
		} else {
			// The code carries WeChat's errStr after "fail:", so errStr "x" gives the code
			// "fail:x" and a null errStr gives "fail:null".
			result = new GamePluginResult(GamePluginResult.Status.ERROR, "fail:" + resp.errStr, "分享失败", resp.errStr);
		}
		GameSDKAndroid.onPostResult(GameSharePlugin.SHARE_CALL_BACK, result);
	}
}
