/*
 * Serves the web layer's micro client requests and reports device data to the server.
 * pluginInitialize registers the MC actions and starts loading the installed app list on a
 * background thread. execute handles the asynchronous cache clearing, update download and install
 * steps, while syncExecute returns strings directly for client info, force login support,
 * installed apps and encrypted device info. onMessage triggers two server reports: device info on
 * every reportDeviceInfo message, and installed apps only when the last successful report is more
 * than 24 hours old. That report time is stored by the request's success callback, and all report
 * payloads are Gson JSON encrypted with AES_KEY through AESCryptHelper.
 */
package com.games.hywl.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.games.hywl.Config;
import com.games.hywl.MCConfig;
import com.games.hywl.sdk.GameActivity;
import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.download.DownloadService;
import com.games.hywl.sdk.model.DeviceInfo;
import com.games.hywl.sdk.model.InstalledApps;
import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.mc.MicroClientInfo;
import com.games.hywl.sdk.util.AESCryptHelper;
import com.games.hywl.sdk.util.ApiRequest;
import com.games.hywl.sdk.util.CommonUtils;
import com.games.hywl.sdk.util.InstalledAppUtils;
import com.google.gson.Gson;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 *   微端Plugin.
 *
 */
public class GameMCPlugin extends GamePlugin {
    /**
     * 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int, so the
     * constant expression does not overflow before it widens to long.
     */
    public static final long REPORT_INSTALLED_APPS_DURATION = 24 * 60 * 60 * 1000;
    /**
     * Key handed to AESCryptHelper.encrypt for the device info string and for both installed app
     * report fields.
     */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Status strings for the last micro client download; onInstallMicroClient compares the stored
     * status against MC_DOWNLOAD_STATUS_SUCCESS.
     */
    public static final String MC_DOWNLOAD_STATUS_CANCEL = "cancel";
    public static final String MC_DOWNLOAD_STATUS_FAIL = "fail";
    public static final String MC_DOWNLOAD_STATUS_SUCCESS = "success";
    /**
     * Message ids matched in onMessage.
     */
    public static final String POST_REPORT_DEVICE_INFO = "reportDeviceInfo";
    public static final String POST_REPORT_INSTALLED_APPS = "reportInstallapp";

    @Override
    public void pluginInitialize() {
        ArrayList<String> supported_actions = new ArrayList<String>();
        supported_actions.add("getMicroClientInfo");
        supported_actions.add("onClearMicroClientCache");
        supported_actions.add("onUpdateMicroClient");
        supported_actions.add("isSupportForceLogin");

        // isMicroClientXWalkCore is registered only when the configured core type equals
        // MCConfig.MC_CORE_TYPE_XWALK; execute and syncExecute here have no branch for it, so its
        // calls reach the superclass.
        String microclientCoreType = GameSDKAndroid.gethGameMicroClientCoreType();
        if (microclientCoreType.equals(MCConfig.MC_CORE_TYPE_XWALK)) {
            supported_actions.add("isMicroClientXWalkCore");
        }

        supported_actions.add("getInstalledApp");
        supported_actions.add("getDeviceInfo");

        GamePluginConfig.registerAction("MC", supported_actions);


        // Runs after registration; the list load is started on its own thread, so pluginInitialize
        // returns without waiting for it.
        initInstalledApp();

    }

    @Override
    public Object onPostResult(String key, GamePluginResult params) {

        return super.onPostResult(key, params);
    }

    @Override
    public Object onMessage(String id, Object data) {

        // The device report runs on every such message, while the installed app report is gated by
        // shouldReportInstalledApps; in every case the superclass result is what gets returned.
        if (id.equals(POST_REPORT_DEVICE_INFO)) {
            requestReportDeviceInfo();
        } else if (id.equals(POST_REPORT_INSTALLED_APPS)) {
            if(shouldReportInstalledApps()){
                requestReportInstalledApps();
            }

        }

        return super.onMessage(id, data);
    }



    @Override
    public boolean execute(String rawAction, String rawArgs,
                           GamePluginCallbackContext callbackContext) throws JSONException {

        boolean isHandle = false;
        boolean result = true;

        // Each matched action returns true without calling the superclass; unmatched actions go to
        // super.execute and its result is returned.
        if (rawAction.equals("onClearMicroClientCache")) {
            clearWebViewCache(rawArgs);
            isHandle = true;
        } else if (rawAction.equals("onUpdateMicroClient")) {

            // When the page runs on the system WebView and the configured open type is xwalk, only
            // a toast telling the user the micro client is downloading is shown and no new
            // download starts; every other combination starts the download from rawArgs.
            if (GameActivity.getCurrentOpenCoreType() == GameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal()) {
                if (GameSDKAndroid.gethGameMicroClientOpenType().equals("xwalk")) {

                    Toast.makeText(mActivityInterface.getActivity(), "正在下载微端中，请耐心等待", Toast.LENGTH_SHORT).show();
                } else {
                    onUpdateMicroClient(rawArgs);
                }
            } else {
                onUpdateMicroClient(rawArgs);
            }
            isHandle = true;
        } else if (rawAction.equals("onInstallMicroClient")) {
            onInstallMicroClient();
            isHandle = true;
        }

        if (!isHandle) {
            result = super.execute(rawAction, rawArgs, callbackContext);
        }
        return result;
    }

    @Override
    public Object syncExecute(String action, String rawArgs,
                              GamePluginCallbackContext callbackContext) throws JSONException {
        // Results are returned as strings; String.valueOf turns a null helper result into the text
        // null.
        if (action.equals("getMicroClientInfo")) {

            return getMircoClientInfo();
        } else if (action.equals("isSupportForceLogin")) {

            // Answers the string true unconditionally.
            return String.valueOf(true);
        } else if (action.equals("getInstalledApp")) {
            return String.valueOf(onGetInstalledApp());
        } else if (action.equals("getDeviceInfo")) {
            return String.valueOf(onGetDeviceInfo());
        }

        return super.syncExecute(action, rawArgs, callbackContext);
    }

    private String getMircoClientInfo() {

        MicroClientInfo info = new MicroClientInfo();
        info.mc_app_id = GameSDKAndroid.gethGameMicroClientAppId();
        info.mc_game_id = GameSDKAndroid.gethGameMicroClientGameId();
        // Core type and SDK version are fixed values here rather than being read from
        // GameSDKAndroid like the other fields.
        info.mc_core_type = "xwalk";
        info.mc_name = GameSDKAndroid.gethGameMicroClientName();
        info.sdk_version = "1";
        info.mc_version = GameSDKAndroid.gethGameMicroClientVersion();
        info.mc_cpu = CommonUtils.getArchTypeOfPhone(mActivityInterface.getActivity());

        // The info is serialized to a JSON string with Gson; unlike the device info, it is
        // returned unencrypted.
        String data = new Gson().toJson(info, MicroClientInfo.class);
        return data;
    }

    private void clearWebViewCache(String rawArgs) {
        // Only the exact string true also clears databases; TRUE, an empty string or any other
        // text passes false. rawArgs must not be null.
        boolean isIncludeDatabase = rawArgs.equals("true");
        mWebView.clearCache(isIncludeDatabase);
    }

    /**
     * 启动微端更新
     */
    private void onUpdateMicroClient(String rawArgs) {
        String url = rawArgs;
        // A null or empty URL is ignored and no service is started.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mActivityInterface.getActivity(), DownloadService.class);
            intent.putExtra("intent_url", url);
            intent.putExtra("intent_path", Config.getLocalPathRoot(mActivityInterface.getActivity()));
            // A timestamped name gives each download its own file; for example, a clock value of
            // 12345 yields mc_12345.apk under the local root from Config.
            intent.putExtra("intent_name", "mc_" + System.currentTimeMillis() + ".apk");
            mActivityInterface.getActivity().startService(intent);
        }
    }

    /**
     * 安装微端
     */
    private void onInstallMicroClient() {
        // Installation proceeds only if the stored status equals success, the stored path is
        // non-empty, the file exists and the path ends in .apk; if any check fails, the method
        // returns silently.
        String result = CommonUtils.getLastUpdateStatus(mActivityInterface.getActivity());
        if (result.equals(MC_DOWNLOAD_STATUS_SUCCESS)) {
            String apkPath = CommonUtils.getLastUpdateLocalFilePath(mActivityInterface.getActivity());
            if (!TextUtils.isEmpty(apkPath)) {
                File file = new File(apkPath);
                if (file != null && file.exists()) {
                    if (apkPath.endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        // setFlags replaces any earlier flags, leaving only FLAG_ACTIVITY_NEW_TASK
                        // on the installer intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivityInterface.getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 初始化已经安装应用列表
     */
    private void initInstalledApp() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned instance is not kept; only the call itself on this thread matters,
                // ahead of the later getInstance calls in onGetInstalledApp and
                // requestReportInstalledApps.
                InstalledAppUtils.getInstance(mActivityInterface.getActivity());
            }
        }).start();
    }

    /**
     * 获取已安装的应用
     */
    private String onGetInstalledApp() {

        String data = InstalledAppUtils.getInstance(mActivityInterface.getActivity()).getInstalledAppStr();

        return data;
    }

    /**
     * 获取设备信息
     */
    private String onGetDeviceInfo() {
        // Builds the same fields as requestReportDeviceInfo, but returns the encrypted JSON to the
        // page instead of sending it.
        DeviceInfo.DeviceInforRequest data = new DeviceInfo.DeviceInforRequest();

        data.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
        data.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
        data.setMac(CommonUtils.getMacAddress(mActivityInterface.getActivity()));
        data.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
        data.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
        data.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
        data.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
        data.setIdMd5(CommonUtils.getAndroidIdMd5(mActivityInterface.getActivity()));
        data.setPt(GameSDKAndroid.gethGameMicroClientPtName());
        data.setApp_id(GameSDKAndroid.gethGameMicroClientAppId());


        String dataStr = "";
        // Any serialization or encryption exception is printed, and the method then returns the
        // empty string.
        try {
            dataStr = AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;

    }

    /**
     * 上报设备信息
     */
    private void requestReportDeviceInfo() {
        try {
            ApiRequest<DeviceInfo> request = new ApiRequest<DeviceInfo>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(DeviceInfo data) {
                    super.onSuccess(data);
                }

                @Override
                protected void onFail(int errCode, String errMsg, String data) {
                    super.onFail(errCode, errMsg, data);
                }
            };
            // The field set matches onGetDeviceInfo; the encrypted JSON of this object goes into
            // the info field of DeviceInfo.Input.
            DeviceInfo.DeviceInforRequest parent = new DeviceInfo.DeviceInforRequest();
            parent.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
            parent.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
            parent.setMac(CommonUtils.getMacAddress(mActivityInterface.getActivity()));
            parent.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
            parent.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
            parent.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
            parent.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
            parent.setIdMd5(CommonUtils.getAndroidIdMd5(mActivityInterface.getActivity()));
            parent.setPt(GameSDKAndroid.gethGameMicroClientPtName());
            parent.setApp_id(GameSDKAndroid.gethGameMicroClientAppId());
            DeviceInfo.Input param = new DeviceInfo.Input();

            String info = "";
            // If encryption throws, info stays unset on param and the request is still sent.
            try {
                info = AESCryptHelper.encrypt(GameMCPlugin.AES_KEY, new Gson().toJson(parent));

                param.setInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.callApi(Config.HGAME_REPORT_DEVICE_INFO, param, DeviceInfo.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 上报已安装应用
     */
    private void requestReportInstalledApps() {
        try {
            ApiRequest<InstalledApps> request = new ApiRequest<InstalledApps>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(InstalledApps data) {
                    // Recording the time only on success is what throttles
                    // shouldReportInstalledApps; a failed call stores nothing, so the next
                    // reportInstallapp message retries.
                    CommonUtils.setLasrReportInstalledApps(mActivityInterface.getActivity(), System.currentTimeMillis());


                    super.onSuccess(data);
                }

                @Override
                protected void onFail(int errCode, String errMsg, String data) {
                    super.onFail(errCode, errMsg, data);
                }
            };
            InstalledApps.Input param = new InstalledApps.Input();
            try {
                // The app list string and the device info JSON are each encrypted separately with
                // AES_KEY.
                String apps = InstalledAppUtils.getInstance(mActivityInterface.getActivity()).getInstalledAppStr();
                String listStr = AESCryptHelper.encrypt(GameMCPlugin.AES_KEY, apps);

                param.setList(listStr);

                InstalledApps.InstalledAppDeviceInfo info = new InstalledApps.InstalledAppDeviceInfo();
                info.setApp_id(GameSDKAndroid.gethGameMicroClientAppId());
                info.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
                info.setPt(GameSDKAndroid.gethGameMicroClientPtName());
                info.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));

                String infoStr = new Gson().toJson(info);
                param.setInfo(AESCryptHelper.encrypt(GameMCPlugin.AES_KEY, infoStr));

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.callApi(Config.HGAME_REPORT_INSTALLED_APPS, param, InstalledApps.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否超过24小时进行已安装应用上报
     */
    private boolean shouldReportInstalledApps() {
        long lastReportTime = CommonUtils.getLastReportInstalledApps(mActivityInterface.getActivity());
        long curTime = System.currentTimeMillis();
        // The check is strictly greater: with the last report at T, a check at T + 86,400,000
        // returns false and one at T + 86,400,001 returns true.
        long duration = curTime - lastReportTime;
        return duration > REPORT_INSTALLED_APPS_DURATION;
    }
}
