package com.alnovio.cooperation.content;

// Stand-in for the platform's sign-in and payment SDK, the entry class of the content plugin.
// It is not the real SDK: login is a plain guest dialog, pay always answers unpaid.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnovio.cooperation.container.ITTSDKV2;
import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;

import java.util.Map;
import java.util.UUID;

public class DefaultSDKApi implements ITTSDKV2 {

    public static final String TAG = "DefaultSDKApi";
    public static final String FLOAT_VIEW_TAG = "sdk_float_view";

    private SdkCallback<String> logoutListener;
    private String uid;
    private String accountName;
    private String session;

    @Override
    public void prepare(Context context) {
        Log.i(TAG, "prepared for " + context.getPackageName());
    }

    @Override
    public void init(Activity context, GameInfo gameInfo, boolean isDebug, int orientation, SdkCallback<String> callback) {
        callback.onCallback(0, "init success");
    }

    @Override
    public void uninit(Context context, SdkCallback<String> callback) {
        callback.onCallback(0, "uninit success");
    }

    /**
     * Answers 0 with a new guest account once the player confirms the dialog.
     */
    @Override
    public void login(Activity activity, String openId, final SdkCallback<String> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Guest login")
                .setMessage("Play as a guest?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = UUID.randomUUID().toString().replace("-", "");
                        uid = id.substring(0, 12);
                        accountName = "guest_" + uid.substring(0, 6);
                        session = id;
                        callback.onCallback(0, "{\"uid\":\"" + uid + "\"}");
                    }
                })
                .show();
    }

    @Override
    public void setLogoutListener(SdkCallback<String> callback) {
        logoutListener = callback;
    }

    @Override
    public void logout(Activity activity) {
        uid = null;
        accountName = null;
        session = null;
    }

    /**
     * A sign-out from inside the SDK: the logout listener hears code 0.
     */
    @Override
    public void kickOff(Activity activity) {
        if (logoutListener != null) {
            logoutListener.onCallback(0, "kick off");
        }
    }

    @Override
    public void showFloatView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(FLOAT_VIEW_TAG) != null) {
            return;
        }
        TextView floatView = new TextView(activity);
        floatView.setTag(FLOAT_VIEW_TAG);
        floatView.setText("SDK");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(0xE0, 0x40, 0x40));
        floatView.setGravity(Gravity.CENTER);
        content.addView(floatView, new FrameLayout.LayoutParams(120, 120, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void hideFloatView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View floatView = content == null ? null : content.findViewWithTag(FLOAT_VIEW_TAG);
        if (floatView != null) {
            content.removeView(floatView);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        callback.onCallback(-1, "unpaid");
    }

    @Override
    public boolean isLogin() {
        return session != null;
    }

    @Override
    public String getGameId() {
        return null;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getCpId() {
        return null;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getDevicesId() {
        return null;
    }

    @Override
    public String getChnlName() {
        return null;
    }

    @Override
    public void submitExtendData(Activity context, Map<String, String> datas) {
    }

    @Override
    public void submitGameRoleInfo(Activity context, String gameId, int serverId, String serverName, String roleID,
                                   String roleName, int roleLevel, int vipInfoId, Long balance, String exInfo) {
        Log.i(TAG, "submitGameRoleInfo " + gameId + " serverId=" + serverId + " serverName=" + serverName
                + " roleId=" + roleID + " roleName=" + roleName + " roleLevel=" + roleLevel + " vip=" + vipInfoId
                + " balance=" + balance + " exInfo=" + exInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
