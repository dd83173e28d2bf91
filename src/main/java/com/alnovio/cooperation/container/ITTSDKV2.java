/*
 * Contract for the game-facing SDK: setup, login and logout, payment, account getters, data
 * submission, Activity result and lifecycle forwarding, and kick-off. TTSDKV2 implements it as a
 * facade, and the class named by the content plugin's config must also implement it, because
 * TTSDKV2 casts the loaded instance to this type and forwards every call to it. Asynchronous
 * outcomes arrive through SdkCallback with a code and a string.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;

import java.util.Map;

public interface ITTSDKV2 {

     /**
      * Takes a plain Context, but TTSDKV2's implementation rejects anything that is not an
      * Application.
      */
     void prepare(Context context);
     void init(Activity context, GameInfo gameInfo, boolean isDebug, int orientation, SdkCallback<String> callback);
     void uninit(Context context, SdkCallback<String> callback);
     void login(Activity activity, String openId, SdkCallback<String> callback);
     void setLogoutListener(SdkCallback<String> callback);
     void logout(Activity activity);
     void showFloatView(Activity activity);
     void hideFloatView(Activity activity);
     void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback);
     boolean isLogin();
     String getGameId();
     String getUid();
     String getSession();
     String getCpId();
     String getAccountName();
     String getDevicesId();
     String getChnlName();

     void submitExtendData(Activity context, Map<String, String> datas);
     void submitGameRoleInfo(Activity context, String gameId, int serverId, String serverName, String roleID,
                                    String roleName, int roleLevel, int vipInfoId, Long balance, String exInfo);
     void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
     void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

     /**
      * These mirror the Activity callbacks of the same names. TTSDKV2 forwards them only after
      * prepare has set its implementation.
      */
     void onCreate(Activity activity);
     void onRestart(Activity activity);
     void onStart(Activity activity);
     void onResume(Activity activity);
     void onPause(Activity activity);
     void onStop(Activity activity);
     void onDestroy(Activity activity);
     void onNewIntent(Intent intent);

     void kickOff(Activity activity);
}
