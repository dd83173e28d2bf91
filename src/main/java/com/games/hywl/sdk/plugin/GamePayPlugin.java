/*
 * Exposes payment to the web layer under the Pay group. syncExecute answers checkPay with a JSON
 * object of supported payment types. execute parses the showPayView arguments with Gson, sets the
 * context's callback name to hdJsConn.payCallback and dispatches by pay type to the Alipay or
 * WeChat handler. onPostResult forwards results posted under the payCallback key to that same web
 * view callback name.
 */
package com.games.hywl.sdk.plugin;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.pay.AliPayHandler;
import com.games.hywl.sdk.plugin.ext.pay.PayArguments;
import com.games.hywl.sdk.plugin.ext.pay.WxPayHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   支付Plugin.
 *
 */
public class GamePayPlugin extends GamePlugin {
    public static final String PAY_CALL_BACK = "payCallback";

    @Override
    public void pluginInitialize() {
        ArrayList<String> supported_actions = new ArrayList<String>();
        supported_actions.add("checkPay");
        supported_actions.add("showPayView");

        GamePluginConfig.registerAction("Pay", supported_actions);

    }

    @Override
    public Object syncExecute(String rawAction, String rawArgs,
                              GamePluginCallbackContext callbackContext) throws JSONException {
        if (rawAction.equals("checkPay")) {
            return checkPay();
        }
        return super.syncExecute(rawAction, rawArgs, callbackContext);
    }

    @Override
    public boolean execute(String rawAction, String rawArgs,
                           GamePluginCallbackContext callbackContext) throws JSONException {
        boolean isHandle = false;
        boolean result = true;

        if (rawAction.equals("showPayView")) {
            // The context is named before any handler is created, so AliPayHandler receives it
            // already named; WxPayHandler is not given the context at all.
            callbackContext.setCallbackName("hdJsConn.payCallback");
            // rawArgs must be JSON that maps to PayArguments, because payData and payType are read
            // from the parsed object.
            PayArguments args = new Gson().fromJson(rawArgs, PayArguments.class);
            showPayView(args.payData, args.payType, callbackContext);
            isHandle = true;
        }
        if (!isHandle) {
            result = super.execute(rawAction, rawArgs, callbackContext);
        }
        return result;
    }

    @Override
    public Object onPostResult(String key, GamePluginResult params) {
        Object result;
        // Both the key match and a non-null result are required; otherwise the superclass decides
        // what to return.
        if (key.equals(PAY_CALL_BACK) && params != null) {
            mWebView.sendPluginResult(params, "hdJsConn.payCallback", "1");
            result = true;
        } else {
            result = super.onPostResult(key, params);
        }
        return result;
    }

    private String checkPay() {
        Map<String, Boolean> checkMap = new HashMap<String, Boolean>();
        // Only alipay_sdk is reported true and the five other keys false, for example
        // "alipay_sdk":true alongside "pay_app":false; key order in the output follows the
        // HashMap, not the order of insertion.
        checkMap.put("alipay_sdk", true);
        checkMap.put("pay_weixin_sdk", false);
        checkMap.put("pay_weixin", false);
        checkMap.put("pay_app", false);
        checkMap.put("pay_yinlian", false);
        checkMap.put("pay_ipay", false);

        JSONObject obj = new JSONObject(checkMap);
        return obj.toString();
    }

    private void showPayView(String payData, String payType, GamePluginCallbackContext callbackContext) {
        // Any pay type other than alipay_sdk and pay_weixin_sdk does nothing; payType must not be
        // null.
        if (payType.equals("alipay_sdk")) {
            AliPayHandler handler = new AliPayHandler(mActivityInterface.getActivity(), callbackContext);
            handler.pay(payData);
        } else if (payType.equals("pay_weixin_sdk")) {
            WxPayHandler handler = new WxPayHandler(mActivityInterface.getActivity());
            handler.pay(payData);
        }

    }
}
