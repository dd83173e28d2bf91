package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alnovio.cooperation.container.ITTSDKV2;
import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.util.ReflectUtils;
import com.alnovio.cooperation.content.DefaultSDKApi;
import com.belmedex.HPublicProxy;
import com.games.hywl.sdk.plugin.core.GamePluginResult;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void confirmLogin() {
        // The SDK's confirm dialog is the latest one shown; its positive button accepts the login.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the SDK asks the player", dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
    }

    private static JSONObject loginAnswer(GameActivity activity) throws Exception {
        String js = lastJs(activity);
        assertTrue(js, js.startsWith("AppLoginCallback("));
        // The argument is a JSON string literal holding JSON, as in
        // AppLoginCallback("{\"code\":0}"), so it is unquoted first and parsed second.
        String data = (String) new JSONTokener(js.substring("AppLoginCallback(".length(), js.length() - 1)).nextValue();
        return new JSONObject(data);
    }

    @Test
    public void confirmedLoginReachesThePage() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).showLoginView();
        GameTestSupport.idle();
        confirmLogin();
        JSONObject user = loginAnswer(activity);
        assertEquals(TTSDKV2.getInstance().getUid(), user.getString("thirdUserId"));
        assertEquals(TTSDKV2.getInstance().getAccountName(), user.getString("thirdNickname"));
        assertEquals(TTSDKV2.getInstance().getSession(), user.getString("thirdSign"));
    }

    @Test
    public void failedLoginReachesThePageAsAFailure() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).showLoginView();
        GameTestSupport.idle();
        TTSDKV2 sdk = TTSDKV2.getInstance();
        Object realImpl = ReflectUtils.getFieldValues(sdk, "sdkImpl");
        // Fails login through the callback in its third argument with code -1.
        ITTSDKV2 failing = (ITTSDKV2) Proxy.newProxyInstance(ITTSDKV2.class.getClassLoader(), new Class[]{ITTSDKV2.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("login")) {
                        ((SdkCallback<String>) args[2]).onCallback(-1, "login failed");
                    }
                    // A proxy returning null for a primitive boolean would throw, so boolean
                    // methods answer false.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        try {
            ReflectUtils.setFieldValues(sdk, "sdkImpl", failing);
            // afterInit runs with the failing implementation in place; its login answer must reach
            // the page as a failure.
            HPublicProxy.getInstance().afterInit(activity);
            GameTestSupport.idle();
        } finally {
            // Restored in finally because TTSDKV2 is one instance shared by every test.
            ReflectUtils.setFieldValues(sdk, "sdkImpl", realImpl);
        }
        assertEquals(GamePluginResult.RESULT_CODE_FAIL, loginAnswer(activity).getInt("code"));
    }

    @Test
    public void signOutFromTheSdkRefreshesAndTheNextLoginInitsAgain() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).showLoginView();
        GameTestSupport.idle();
        confirmLogin();
        String firstUid = loginAnswer(activity).getString("thirdUserId");

        // Signing out from the SDK sends the page a refresh callback with an object and leaves the
        // SDK logged out.
        TTSDKV2.getInstance().kickOff(activity);
        assertTrue(lastJs(activity).startsWith("AppLoginRefreshCallback({"));
        assertFalse(TTSDKV2.getInstance().isLogin());

        page(activity).showLoginView();
        GameTestSupport.idle();
        confirmLogin();
        String secondUid = loginAnswer(activity).getString("thirdUserId");
        // The next login must come back as a different user.
        assertFalse(firstUid.equals(secondUid));
    }

    @Test
    public void roleLogsReachTheSdk() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        ShadowLog.clear();
        String role = "{\"server_id\":12,\"server_name\":\"S12\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"role_level\":30,\"role_vip_level\":2,\"score\":900}";
        page(activity).createRoleLog(role);
        page(activity).enterGameLog(role);
        page(activity).levelUpLog(role);
        // Only three lines are logged: this partial role and newCommerLog produce none.
        page(activity).levelUpLog("{\"server_id\":12}");
        page(activity).newCommerLog(role);
        GameTestSupport.idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DefaultSDKApi.TAG)) {
            logged.add(item.msg);
        }
        // score is reported as balance, and exInfo carries the server id as zoneId.
        String values = " serverId=12 serverName=S12 roleId=r1 roleName=Hero roleLevel=30 vip=2 balance=900"
                + " exInfo={\"zoneId\": \"12\"}";
        assertEquals(3, logged.size());
        assertEquals("submitGameRoleInfo create" + values, logged.get(0));
        assertEquals("submitGameRoleInfo enter" + values, logged.get(1));
        assertEquals("submitGameRoleInfo upgrade" + values, logged.get(2));
    }

    @Test
    public void floatViewShowsOnResumeWhileLoggedInAndHidesOnPause() {
        // This start shows the login dialog without the page asking for it.
        ActivityController<GameActivity> controller = GameTestSupport.start(new android.content.Intent());
        GameActivity activity = controller.get();
        confirmLogin();
        assertNotNull(floatView(activity));
        controller.pause();
        assertNull(floatView(activity));
        controller.resume();
        assertNotNull(floatView(activity));
        // After logout, a pause and resume no longer show the float view.
        TTSDKV2.getInstance().logout(activity);
        controller.pause().resume();
        assertNull(floatView(activity));
    }

    private static View floatView(Activity activity) {
        return activity.findViewById(android.R.id.content).findViewWithTag(DefaultSDKApi.FLOAT_VIEW_TAG);
    }

    @Test
    public void backToAppExitsThroughTheSdk() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).backToApp();
        GameTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbackChainRunsNewestFirstAndStopsOnTrue() {
        final List<String> order = new ArrayList<>();
        // Callbacks added later run first, and the first onResult that returns true stops the
        // rest.
        SdkCallback<String> main = callback("main", false, order);
        main.setCallback(callback("first", false, order));
        main.setCallback(callback("second", false, order));
        main.onCallback(0, "x");
        assertEquals("[second, first, main]", order.toString());

        order.clear();
        main.setCallback(callback("stopper", true, order));
        main.onCallback(0, "x");
        assertEquals("[stopper]", order.toString());
    }

    private static SdkCallback<String> callback(final String name, final boolean stop, final List<String> order) {
        return new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String s) {
                order.add(name);
                return stop;
            }
        };
    }

    @Test
    public void initReachesThePluginOnceAndAFailedInitIsRetried() throws Exception {
        GameTestSupport.startGame();
        TTSDKV2 sdk = TTSDKV2.getInstance();
        Object realImpl = ReflectUtils.getFieldValues(sdk, "sdkImpl");
        // The first init answers -1 and the second 0; a third plugin call would index past the
        // array.
        final int[] answers = {-1, 0};
        final List<Integer> initCalls = new ArrayList<>();
        ITTSDKV2 counting = (ITTSDKV2) Proxy.newProxyInstance(ITTSDKV2.class.getClassLoader(), new Class[]{ITTSDKV2.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("init")) {
                        initCalls.add(answers[initCalls.size()]);
                        ((SdkCallback<String>) args[4]).onCallback(initCalls.get(initCalls.size() - 1), "");
                    }
                    return null;
                });
        try {
            ReflectUtils.setFieldValues(sdk, "sdkImpl", counting);
            // Reset so the init from startGame cannot short-circuit these calls.
            ReflectUtils.setFieldValues(sdk, "isInit", false);
            final List<Integer> codes = new ArrayList<>();
            SdkCallback<String> record = new SdkCallback<String>() {
                @Override
                protected boolean onResult(int code, String s) {
                    codes.add(code);
                    return false;
                }
            };
            // A failed init leaves the SDK uninitialised, so the second call reaches the plugin
            // again; after it succeeds, the third is answered 0 without the plugin.
            sdk.init(null, null, false, TTSDKV2.ORIENTATION_PORTRAIT, record);
            sdk.init(null, new GameInfo(), false, TTSDKV2.ORIENTATION_PORTRAIT, record);
            sdk.init(null, new GameInfo(), false, TTSDKV2.ORIENTATION_PORTRAIT, record);
            assertEquals("failed, retried and done, then answered without the plugin", "[-1, 0, 0]", codes.toString());
            assertEquals(2, initCalls.size());
        } finally {
            ReflectUtils.setFieldValues(sdk, "sdkImpl", realImpl);
        }
    }
}
