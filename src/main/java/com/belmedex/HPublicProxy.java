/*
 * Adapts the game's HPublicSDK entry points onto the TTSDKV2 singleton: lifecycle, permission and
 * activity-result callbacks are forwarded to it, and most feature hooks are left empty. onCreate
 * starts an asynchronous TT init. Whatever code init reports, its callback runs the TT onCreate,
 * installs the logout listener and starts login at once, so the first login needs no call to
 * login(). A TT logout with code 0 sets isRefreshLogin and posts an AppLoginRefreshCallback result
 * to GameSDKAndroid. After that, each login call re-runs init with the same GameInfo and callback,
 * which repeats the whole chain. Role events arrive as JSON strings and are submitted to TT.
 */
package com.belmedex;

import android.app.Activity;
import android.content.Intent;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDK;
import com.belmedex.hpublic.UserInfo;
import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.GameInfo;

import org.json.JSONObject;

public class HPublicProxy extends HPublicSDK {
	private static HPublicProxy instance = null;
	/**
	 * Set by onCreate; onActivityResult and onRequestPermissionsResult pass it to TT because those
	 * callbacks receive no Activity, so it is null until onCreate has run.
	 */
	private Activity mActivity;
	/**
	 * Lazily creates the one proxy, checking for null again inside the class lock so a thread that
	 * waited on the lock does not build a second instance.
	 */
	public static HPublicProxy getInstance() {
		if (instance == null) {
			synchronized (HPublicProxy.class) {
				if (instance == null) {
					instance = new HPublicProxy();
				}
			}
		}
		return instance;
	}

    /**
     * Kept so login can re-run init with this same callback, and with it the same onCreate,
     * logout-listener and login chain.
     */
    SdkCallback<String> ttInitSdkCallback;

    /**
     * Created empty in onCreate, and the same object is passed to every init call.
     */
    GameInfo gameInfo;

    /**
     * Only refreshWhenLogout writes it in this class, and only to true; while it is true, each
     * login call re-initialises TT.
     */
    boolean isRefreshLogin = false;


    @Override
    public void onCreate(final Activity activity) {
        HPublicDebugLog.logInfo("ly oncreate..");

        mActivity = activity;
        gameInfo = new GameInfo();
        // The result code is only logged: the TT onCreate, the logout listener and the login all
        // run whether init succeeded or not.
        ttInitSdkCallback = new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String strResult) {

                HPublicDebugLog.logInfo("tt init result: code_" + code + ", msg: " + strResult);

                TTSDKV2.getInstance().onCreate(activity);
                setLogoutAfterInit(activity);
                afterInit(activity);
                return false;
            }
        };

        TTSDKV2.getInstance().init(activity, gameInfo, false, TTSDKV2.ORIENTATION_PORTRAIT, ttInitSdkCallback);
    }

    /**
     * Registers the TT logout listener. On code 0 it calls TT logout for the activity captured
     * here and then signals a login refresh; any other code is only logged.
     */
    public void setLogoutAfterInit(final Activity activity) {
	    SdkCallback<String> ttLogoutCallback = new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String strResult) {
                HPublicDebugLog.logInfo("tt logout result: code_" + code + ", msg: " + strResult);
                //当前已退出登录状态
                if (code == 0) {
                    TTSDKV2.getInstance().logout(activity);
                    refreshWhenLogout();
                }

                return false;
            }
        };

        TTSDKV2.getInstance().setLogoutListener(ttLogoutCallback);
    }

    /**
     * Flags that the next login must re-run init, then posts a SUCCESS result named
     * AppLoginRefreshCallback through GameSDKAndroid.onPostResult.
     */
    private void refreshWhenLogout() {
	    isRefreshLogin = true;
        GamePluginResult result = new GamePluginResult(GamePluginResult.Status.SUCCESS, "refresh login","refresh login", "");
        GameSDKAndroid.onPostResult("AppLoginRefreshCallback",result);
    }

    /**
     * Starts the TT login. On code 0 the listener gets onLoginSuccess with the uid, name and
     * session TTSDKV2 holds; on any other code, onLoginFailed.
     */
    public void afterInit(final Activity activity) {
        SdkCallback<String> ttLoginSdkCallback = new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String strResult) {

                HPublicDebugLog.logInfo("tt login result: code_" + code + ", msg: " + strResult);

                if (code != 0) {
                    if (HPublicProxy.this.loginListener != null) {
                        HPublicProxy.this.loginListener.onLoginFailed(strResult);
                    }
                    return false;
                }

                UserInfo userInfo = new UserInfo();
                userInfo.setThirdUserId(TTSDKV2.getInstance().getUid());
                userInfo.setThirdNickname(TTSDKV2.getInstance().getAccountName());
                userInfo.setThirdSign(TTSDKV2.getInstance().getSession());

                if (HPublicProxy.this.loginListener != null) {
                    HPublicProxy.this.loginListener.onLoginSuccess(userInfo);
                }

                // The float view is shown only if TT still reports a logged-in state after the
                // listener has run.
                if(TTSDKV2.getInstance().isLogin()){
                    TTSDKV2.getInstance().showFloatView(activity);
                }

                return false;
            }
        };

        TTSDKV2.getInstance().login(activity, "TT", ttLoginSdkCallback);
    }

    /**
     * Does nothing on the first login, because onCreate already started one. After a TT logout it
     * re-runs init, whose callback calls afterInit to log in again. loginInfo and promotoInfo are
     * ignored.
     */
    @Override
    public void login(Activity activity, JSONObject loginInfo, JSONObject promotoInfo) {
        HPublicDebugLog.logInfo("ly login ");
        if (isRefreshLogin) {
            TTSDKV2.getInstance().init(activity, gameInfo, false, TTSDKV2.ORIENTATION_PORTRAIT, ttInitSdkCallback);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        TTSDKV2.getInstance().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        TTSDKV2.getInstance().onStart(activity);
    }

    /**
     * Shows the float view on resume only while logged in, and onPause hides it every time, so it
     * appears only while the activity is in the foreground.
     */
    @Override
    public void onResume(Activity activity) {
        TTSDKV2.getInstance().onResume(activity);
        if(TTSDKV2.getInstance().isLogin()){
            TTSDKV2.getInstance().showFloatView(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        TTSDKV2.getInstance().onPause(activity);
        TTSDKV2.getInstance().hideFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
        TTSDKV2.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        TTSDKV2.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        TTSDKV2.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TTSDKV2.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HPublicDebugLog.logInfo("tt onRequestPermissionsResult, code_" + requestCode);
        TTSDKV2.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void switchAccount(Activity activity) {

    }

    /**
     * Logs out of TT directly; if TT then calls the logout listener with code 0, the refresh path
     * runs.
     */
    @Override
    public void backToGame(Activity activity) {
        TTSDKV2.getInstance().logout(activity);
    }

    /**
     * Always true. showExitDialog uninitialises TT and finishes the activity only when uninit
     * reports code 0, so any other code leaves the game running.
     */
    @Override
    public boolean hasExitDialog() {
        return true;
    }

    @Override
    public void showExitDialog(final Activity activity) {
        TTSDKV2.getInstance().uninit(activity, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String strResult) {
                HPublicDebugLog.logInfo("show dialog.");
                if (code == 0) {
                    activity.finish();
                }
                return false;
            }
        });
    }

    @Override
    public void kefu(Activity activity) {

    }

    @Override
    public void bindPhone(Activity activity) {

    }

    @Override
    public void saveToDesktop(Activity activity) {

    }

    @Override
    public void realverify(Activity activity) {

    }

    @Override
    public void share(Activity activity) {

    }

    @Override
    public void focus(Activity activity) {

    }

    @Override
    public void promotoVideo(Activity activity) {

    }

    @Override
    public void promotoBanner(Activity activity) {

    }

    @Override
    public void promotoBannerClose(Activity activity) {

    }

    @Override
    public void promotoExposeLog(Activity activity) {

    }

    /**
     * The three role hooks differ only in the type string they pass to submitRoleInfo (enter,
     * upgrade or create); newCommerLog submits nothing.
     */
    @Override
    public void enterGameLog(Activity activity, String roleStr) {
        submitRoleInfo(activity, "enter", roleStr);
    }

    @Override
    public void levelUpLog(Activity activity, String roleStr) {
        submitRoleInfo(activity, "upgrade", roleStr);
    }

    @Override
    public void createRoleLog(Activity activity, String roleStr) {
        submitRoleInfo(activity, "create", roleStr);
    }

    @Override
    public void newCommerLog(Activity activity, String roleStr) {

    }


    /**
     * roleStr must be a JSON object whose server_id, role_level, role_vip_level and score read as
     * ints and whose server_name, role_id and role_name read as strings. A missing key, a wrong
     * type or bad JSON throws a JSONException, which is caught and printed, so nothing is
     * submitted.
     */
    private void submitRoleInfo(Activity activity, String type, String roleStr) {
        HPublicDebugLog.logInfo("submitRoleInfo " + type + ", rolestr: " + roleStr);
        //上报角色信息

        try {
            JSONObject roleObj = new JSONObject(roleStr);
            Integer serverId = roleObj.getInt("server_id");
            String serverName = roleObj.getString("server_name");
            String roleId = roleObj.getString("role_id");
            String roleName = roleObj.getString("role_name");
            Integer roleLevel = roleObj.getInt("role_level");
            Integer roleVipLevel = roleObj.getInt("role_vip_level");
            Integer score = roleObj.getInt("score");
            // Example: server_id 12 gives exInfo {"zoneId": "12"}, with the id written as a JSON
            // string.
            String exInfo = "{\"zoneId\": \"" + serverId + "\"}";

            // The score is read as an int and widened to long for TT.
            TTSDKV2.getInstance().submitGameRoleInfo(
                    activity,
                    type,
                    serverId,
                    serverName,
                    roleId,
                    roleName,
                    roleLevel,
                    roleVipLevel,
                    (long) score.intValue(),
                    exInfo
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
