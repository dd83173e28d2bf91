/*
 * Sends a WeChat pay request built from a JSON order and reports the WeChat pay response to the
 * game. pay parses the order into WxPayData, and sentMessageToWX fills a PayReq from it, using the
 * configured WeChat app key as appId. The response arrives later through onHandlePayResponse,
 * which maps the error code to success, cancel or failure and posts the result under the name
 * payCallback.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import android.content.Context;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.util.LOG;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHandler {

	private Context mContext;
	/**
	 * Static, so each new WxPayHandler replaces the API object that every instance uses.
	 */
	private static IWXAPI wxApi;

	public WxPayHandler(Context context){
		this.mContext = context;
		wxApi = WXAPIFactory.createWXAPI(mContext,
				GameSDKAndroid.gethGameWXAppKey());
	}

	public void pay(String orderInfo) {
		WxPayData responseData = new Gson().fromJson(orderInfo, WxPayData.class);
		sentMessageToWX(responseData);
	}
		
	public void sentMessageToWX(WxPayData wxPayResponseData) {
		// The app is registered with the configured key before each send so the request goes out
		// under that app id.
		wxApi.registerApp(GameSDKAndroid.gethGameWXAppKey());
		PayReq req = new PayReq();
		req.appId = GameSDKAndroid.gethGameWXAppKey();
		req.partnerId = wxPayResponseData.partnerid;
		req.prepayId = wxPayResponseData.prepayid;
		req.nonceStr = wxPayResponseData.noncestr;
		// The order's numeric timestamp is sent as its decimal string form.
		req.timeStamp = String.valueOf(wxPayResponseData.timestamp);
		req.sign = wxPayResponseData.sign;
		req.packageValue = "Sign=WXPay";
		wxApi.sendReq(req);
	}

	public void onHandlePayResponse(BaseResp resp) {
		LOG.d( "WxPayHandler", "onHandlePayResponse" );
		// 5: pay command response type
		if (resp.getType() == 5) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

				LOG.d( "WxPayHandler", "onHandlePayResponse ERR_OK" );
				GamePluginResult result = new GamePluginResult(
					GamePluginResult.Status.SUCCESS,
					"success", "支付成功", resp.errStr);

				GameSDKAndroid.onPostResult("payCallback", result);	

			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ||
				resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){

				LOG.d( "WxPayHandler", "onHandlePayResponse CANCEL" );
				GamePluginResult result = new GamePluginResult(
					GamePluginResult.Status.CANCEL, 
					"cancel", "支付取消", resp.errStr);

				GameSDKAndroid.onPostResult("payCallback", result);

			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM ||
				resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED ||
				resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT ){

				LOG.d( "WxPayHandler", "onHandlePayResponse ERR_SENT_FAILED" );
				GamePluginResult result = new GamePluginResult(
					GamePluginResult.Status.ERROR, 
					"fail:"+ resp.errStr, "支付失败", resp.errStr);
				GameSDKAndroid.onPostResult("payCallback", result);
			}
		}
	}
}
