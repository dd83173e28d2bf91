/*
 * Singleton front door to the SDK. prepare, called with the Application, finds the plugin with the
 * fixed content package id, loads the entry class named in its config through that plugin's class
 * loader, and keeps the instance as sdkImpl. After that, every other call forwards to sdkImpl.
 * init and uninit wrap the caller's callback so that isInit follows the plugin's success codes.
 * The Activity result and lifecycle forwards do nothing while sdkImpl is null; the other methods
 * assume prepare has already run.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.internal.OpenPlugin;
import com.alnovio.cooperation.internal.Plugin;
import com.alnovio.cooperation.internal.PluginManager;
import com.alnovio.cooperation.internal.SDKExceptionHandler;

import java.util.Map;

public class TTSDKV2 implements ITTSDKV2 {
    public static final int ORIENTATION_PORTRAIT = 0x1;
    public static final int ORIENTATION_LANDSCAPE = 0x2;
    private static final String TAG = "TTSDK";
    private static final String DEFAULT_PLUGIN_PACKAGEID = "com.alnovio.cooperation.content";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one sdkImpl and one isInit.
     */
    private static TTSDKV2 instance = new TTSDKV2();
    private ITTSDKV2 sdkImpl;
    /**
     * Becomes true after init reports code 0 and stays true until uninit reports code 0.
     */
    private boolean isInit;

    private TTSDKV2() {
    }

    public static TTSDKV2 getInstance() {
        return instance;
    }

    @Override
    public void prepare(Context context) {
        // Runs ahead of the Application check, so logging is prepared even when prepare then
        // throws.
        Logger.prepare(context);
        new SDKExceptionHandler();
        Logger.d(TAG, "prepare: ");
        // An Activity or any other non-Application Context fails here with SDKException, before
        // any plugin is touched.
        if (!(context instanceof Application)) {
            throw new SDKException("must call sdk prepare in application");
        }
        // Runs before the lookup below. If PluginManager then holds no plugin for the fixed
        // package id, prepare throws SDKException.
        OpenPlugin.prepare(context, false);
        Plugin plugin = PluginManager.getInstance().getPlugin(DEFAULT_PLUGIN_PACKAGEID);
        if (plugin == null) {
            throw new SDKException("plugin content is null");
        }
        try {
            // The config's enter value is a class name. It is loaded through the plugin's own
            // class loader and built with its no-argument constructor. A missing class, a failing
            // constructor or a class that is not an ITTSDKV2 (ClassCastException) each becomes an
            // SDKException.
            sdkImpl = (ITTSDKV2) plugin.getClassLoader().loadClass(plugin.getConfig().getEnter()).newInstance();
        } catch (Exception e) {
            throw new SDKException(e);
        }
        // The instance is stored before it is prepared, so sdkImpl stays set even if this call
        // throws.
        sdkImpl.prepare(context);
    }

    @Override
    public void init(@NonNull Activity context, GameInfo gameInfo, boolean isDebug, int orientation, final SdkCallback<String> callback) {
        Logger.d(TAG, "init: ");
        // A null gameInfo is replaced by a default GameInfo, so the plugin never receives null.
        if (gameInfo == null)
            gameInfo = new GameInfo();
        // A repeated init skips the plugin and at once reports code 0 with the text "already
        // init".
        if (isInit) {
            Logger.d(TAG, "isInit: " + isInit);
            // onResult is called directly rather than onCallback, so callbacks the caller chained
            // onto its object with setCallback do not run, here or in the wrappers below.
            callback.onResult(0, "already init");
        } else {
            sdkImpl.init(context, gameInfo, isDebug, orientation, new SdkCallback<String>() {
                @Override
                protected boolean onResult(int code, String s) {
                    // Only success marks the SDK as initialized. After a failure, isInit stays
                    // false and the next init reaches the plugin again.
                    if (code == 0)
                        isInit = true;
                    callback.onResult(code, s);
                    // The return value matters only if this wrapper sits in another callback's
                    // list. Returning false lets the rest of that list run.
                    return false;
                }
            });
        }

    }

    @Override
    public void uninit(Context context, final SdkCallback<String> callback) {
        sdkImpl.uninit(context, new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String s) {
                // Success clears isInit, so a later init calls the plugin again. On failure the
                // flag keeps its value.
                if (code == 0)
                    isInit = false;
                callback.onResult(code, s);
                return false;
            }
        });
    }

    @Override
    public void login(Activity activity, String category, SdkCallback<String> callback) {
        Logger.d(TAG, "login:");
        // Like every forward below that has no null check, this needs prepare to have run first;
        // otherwise sdkImpl is null and the call throws NullPointerException.
        sdkImpl.login(activity, category, callback);
    }

    @Override
    public void setLogoutListener(SdkCallback<String> callback) {
        sdkImpl.setLogoutListener(callback);
    }


    @Override
    public void logout(Activity activity) {
        sdkImpl.logout(activity);
    }

    @Override
    public void kickOff(Activity activity) {

        sdkImpl.kickOff(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        sdkImpl.showFloatView(activity);
    }

    @Override
    public void hideFloatView(Activity activity) {
        sdkImpl.hideFloatView(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        sdkImpl.pay(activity, payInfo, callback);
    }

    @Override
    public boolean isLogin() {
        return sdkImpl.isLogin();
    }


    @Override
    public String getGameId() {
        return sdkImpl.getGameId();
    }

    @Override
    public String getUid() {
        return sdkImpl.getUid();
    }

    @Override
    public String getSession() {
        return sdkImpl.getSession();
    }

    @Override
    public String getCpId() {
        return sdkImpl.getCpId();
    }

    @Override
    public String getAccountName() {
        return sdkImpl.getAccountName();
    }

    @Override
    public void submitGameRoleInfo(Activity context, String gameId, int serverId, String serverName, String roleID, String roleName, int roleLevel, int vipInfoId, Long balance, String exInfo) {
        sdkImpl.submitGameRoleInfo(context, gameId, serverId, serverName, roleID, roleName, roleLevel, vipInfoId, balance, exInfo);
    }

    @Override
    public void submitExtendData(Activity context, Map<String, String> extendData) {
        sdkImpl.submitExtendData(context, extendData);
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // These forwards are guarded, so an Activity may deliver results and lifecycle events
        // before prepare without error; the events are simply dropped.
        if (sdkImpl != null) {
            sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sdkImpl != null)
            sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkImpl != null)
            sdkImpl.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkImpl != null)
            sdkImpl.onNewIntent(intent);
    }

    @Override
    public String getChnlName() {
        return sdkImpl.getChnlName();
    }

    @Override
    public String getDevicesId() {
        return sdkImpl.getDevicesId();
    }
}
