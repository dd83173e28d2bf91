/*
 * Static SDK entry point that keeps the app keys for WeChat, Weibo and QQ and the micro-client
 * info in static fields, which the init and set methods write and the getters read. It also holds
 * one GameInterface that routes plugin results to the current game activity. It starts
 * GameActivity with the game URL and options as intent extras and hands WeChat share and pay
 * responses to their handlers. All state is process-wide, so a later call to a setter overwrites
 * the earlier value.
 */
package com.games.hywl.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.games.hywl.MCConfig;
import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.pay.WxPayHandler;
import com.games.hywl.sdk.plugin.ext.share.WxShareHandler;
import com.games.hywl.sdk.util.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class GameSDKAndroid {

    private static String hGameAppKey;

    // weiXin
    private static String hGameWXAppKey;
    private static String hGameWXAppSecret;
    // weiBo
    private static String hGameWeiboAppKey;
    private static String hGameWeiboCallbackUrl;
    private static String hGameWeiboScope;

    // QQ
    private static String hGameQQAppId;
    private static String hGameQQScope;

    // microClient
    private static String hGameMicroClientName;
    private static String hGameMicroClientVersion;
    private static String hGameMicroClientGameId;
    private static String hGameMicroClientAppId;
    private static String hGameMicroClientCoreType;
    private static String hGameMicroClientPtName;
    private static String hGameMicroClientOpenType;

    private static int hGameIconResId;

    /**
     * Holds the last receiver registered; GameBaseActivity.onCreate overwrites it each time such
     * an activity is created.
     */
    private static GameInterface mInterface;


    public static void init(String key) {
        hGameAppKey = key;
    }

    public static void initWithHGameActivity(GameInterface inf) {
        mInterface = inf;
    }

    /**
     * Drops the result without error when no interface has been registered.
     */
    public static void onPostResult(String key, GamePluginResult result) {
        if (mInterface != null) {
            mInterface.onPostResult(key, result);
        }
    }

    public static void initWX(String wxKey, String wxSec) {
        hGameWXAppKey = wxKey;
        hGameWXAppSecret = wxSec;
    }

    public static void initWeibo(String weiboKey, String weiboCallbackUrl, String weiboScope) {
        hGameWeiboAppKey = weiboKey;
        hGameWeiboCallbackUrl = weiboCallbackUrl;
        hGameWeiboScope = weiboScope;
    }

    public static void initQQ(String qqKey, String qqScope) {
        hGameQQAppId = qqKey;
        hGameQQScope = qqScope;
    }

    /**
     * Overwrites all six micro-client fields together, so passing null clears a stored value.
     */
    public static void setMicroClientInfo(String mcName, String mcVersion, String mcGameId, String mcAppId, String coreType, String openType) {
        hGameMicroClientName = mcName;
        hGameMicroClientVersion = mcVersion;
        hGameMicroClientGameId = mcGameId;
        hGameMicroClientAppId = mcAppId;
        hGameMicroClientCoreType = coreType;
        hGameMicroClientOpenType = openType;
    }
    /**
     * Stays 0 until set, because a static int defaults to zero.
     */
    public static void setIcon(int resId) {
        hGameIconResId = resId;
    }

    public static String gethGameMicroClientName() {
        return hGameMicroClientName;
    }

    public static String gethGameMicroClientVersion() {
        return hGameMicroClientVersion;
    }

    public static String gethGameMicroClientGameId() {
        return hGameMicroClientGameId;
    }

    public static String gethGameMicroClientAppId() {
        return hGameMicroClientAppId;
    }

    public static String gethGameWXAppKey() {
        return hGameWXAppKey;
    }

    public static String gethGameWXAppSecret() {
        return hGameWXAppSecret;
    }

    public static String gethGameMicroClientCoreType() {
        // When unset, the first read stores the XWalk core type, and later reads return that value
        // until setMicroClientInfo replaces it.
        if (hGameMicroClientCoreType == null) {
            hGameMicroClientCoreType = MCConfig.MC_CORE_TYPE_XWALK;
        }
        return hGameMicroClientCoreType;
    }

    public static String gethGameMicroClientPtName() {
        // Never returns null: a null or empty value becomes an empty string.
        if (TextUtils.isEmpty(hGameMicroClientPtName)) {
            return "";
        }
        return hGameMicroClientPtName;
    }

    public static String gethGameWeiboAppKey() {
        return hGameWeiboAppKey;
    }
    public static String gethGameWeiboCallbackUrl() {
        return hGameWeiboCallbackUrl;
    }

    public static String gethGameWeiboScope() {
        return hGameWeiboScope;
    }

    public static String gethGameQQAppId() {
        return hGameQQAppId;
    }

    public static String gethGameQQScope() {
        return hGameQQScope;
    }

    public static int gethGameIconResId() {
        return hGameIconResId;
    }

    public static String gethGameMicroClientOpenType() {
        return hGameMicroClientOpenType;
    }

    /**
     * Shortcut that uses the normal web view flag (0) and no title bar.
     */
    public static void openGameView(Context context, String gameUrl) {
        GameSDKAndroid.openGameView(context, gameUrl, GameConst.WEBVIEW_FLAG_NORMAL);
    }
    /**
     * Keeps the given flag and passes false for showTitle.
     */
    public static void openGameView(Context context, String gameUrl, int webViewFlag) {
        GameSDKAndroid.openGameView(context, gameUrl, webViewFlag, false);
    }
    public static void openGameView(Context context, String gameUrl, int webViewFlag, boolean showTitle) {
        Intent intent = new Intent(context, GameActivity.class);
        // The URL is resolved through CommonUtils.getRealUrl before it goes into the extras, so
        // the activity receives the resolved form.
        gameUrl = CommonUtils.getRealUrl(context, gameUrl);
        intent.putExtra(" extra_url", gameUrl);
        intent.putExtra("extra_core_type", webViewFlag);
        intent.putExtra("extra_show_title", showTitle);
        context.startActivity(intent);
    }


    public static void onHandleAuthResponse(Context context, BaseResp resp) {
    }

    /**
     * 接收并处理来自微信发送消息的结果
     * */
    public static void onHandleSentMessageResponse(Context context, BaseResp resp) {
        // A new share handler is created for each response and is not kept.
        WxShareHandler handler = new WxShareHandler(context);
        handler.onHandleShareResponse(resp);
    }

    /**
     * 接收并处理来自微信支付的结果
     * */
    public static void onHandlePayMessageResponse(Context context, BaseResp resp) {
        // Same pattern for payment: a new handler is built for each response and processes it at
        // once.
        WxPayHandler handler = new WxPayHandler(context);
        handler.onHandlePayResponse(resp);
    }
}
