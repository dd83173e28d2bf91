/*
 * Checks the bridge between the game page and the native plugins: calls made from another thread,
 * key presses, the popup menu, and posted plugin results, each judged by the JavaScript the
 * activity then runs, read back through lastJs. Synchronous calls such as checkPay answer on the
 * calling thread, while actions that touch the WebView are posted to the main looper and show only
 * after GameTestSupport.idle. The later tests check the static action registry, how plugin results
 * are packaged and escaped for the page, and how MCConfig converts stored preferences.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static com.games.hywl.sdk.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.games.hywl.Config;
import com.games.hywl.MCConfig;
import com.games.hywl.R;
import com.games.hywl.sdk.plugin.GamePluginConfig;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.app.AppResult;
import com.games.hywl.sdk.plugin.ext.login.GameLoginResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

    @Test
    public void pageCallsFromTheJsThreadReachPlugins() throws Exception {
        final GameActivity activity = GameTestSupport.startGame();
        final AtomicReference<String> pay = new AtomicReference<>();
        // A plain thread calls the page as the JavaScript thread would, off the main looper.
        Thread js = new Thread(() -> {
            try {
                pay.set(page(activity).checkPay());
                page(activity).goToUrl("http://web.gamesite.example/next");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        // checkPay answers at once on that thread, but goToUrl only posts the load, so until idle
        // runs the main looper the WebView still shows the start URL.
        assertTrue("sync answer on the calling thread", new JSONObject(pay.get()).getBoolean("alipay_sdk"));
        assertEquals("http://web.gamesite.example", shadowOf(webView(activity)).getLastLoadedUrl());
        GameTestSupport.idle();
        assertEquals("http://web.gamesite.example/next", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void checkInterfaceListsTheRegisteredActions() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // The login and share views are listed but false; each other action named below must be
        // listed as true.
        JSONObject actions = new JSONObject(page(activity).checkInterface());
        assertFalse(actions.getBoolean("showLoginView"));
        assertFalse(actions.getBoolean("showShareView"));
        for (String action : new String[]{"goToUrl", "backToApp", "screenshot", "checkPay", "showPayView",
                "createShortCut", "getMicroClientInfo", "promotoVideoExpose", "createRoleLog"}) {
            assertTrue(action, actions.getBoolean(action));
        }
    }

    @Test
    public void screenshotSavesThePictureAndAnswersItsPath() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).screenshot();
        String path = Config.getScreenImagePath(activity);
        // The screenshot is saved during the call: the callback with the quoted file path is
        // already the last script, and the file holds data.
        assertEquals("hdJsConn.screenshotCallback(" + JSONObject.quote(path) + ")", lastJs(activity));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void keysReachThePage() {
        GameActivity activity = GameTestSupport.startGame();
        int[] keys = {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN};
        String[] calls = {"hdJsConn.menuButton()", "hdJsConn.searchButton()", "hdJsConn.volumeButton(\"up\")",
                "hdJsConn.volumeButton(\"down\")"};
        for (int i = 0; i < keys.length; i++) {
            // Each key maps to one page call; the volume keys pass their direction as a quoted
            // string.
            activity.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
            assertEquals(calls[i], lastJs(activity));
        }
    }

    @Test
    public void postedResultsReachThePluginOfTheirKey() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // A result posted under payCallback runs hdJsConn.payCallback with the packaged result:
        // CANCEL becomes status 2, and code and data are kept as given.
        GameSDKAndroid.onPostResult("payCallback",
                new GamePluginResult(GamePluginResult.Status.CANCEL, "cancel", "取消", "d"));
        String js = lastJs(activity);
        assertTrue(js, js.startsWith("hdJsConn.payCallback("));
        JSONObject packaged = new JSONObject(js.substring("hdJsConn.payCallback(".length(), js.length() - 1));
        assertEquals(2, packaged.getInt("status"));
        assertEquals("cancel", packaged.getString("code"));
        assertEquals("d", packaged.getString("data"));

        // A key no plugin handles leaves the last script unchanged.
        GameSDKAndroid.onPostResult("noSuchKey", new GamePluginResult(GamePluginResult.Status.SUCCESS, "", ""));
        assertEquals("an unhandled key reaches no page function", js, lastJs(activity));

        // After initWithHGameActivity(null) no activity is set, so even a handled key runs no
        // script.
        GameSDKAndroid.initWithHGameActivity(null);
        GameSDKAndroid.onPostResult("payCallback", new GamePluginResult(GamePluginResult.Status.SUCCESS, "", ""));
        assertEquals("dropped while no game activity is up", js, lastJs(activity));
    }

    @Test
    public void unknownActionsAnswerNothing() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // An unknown action of a known service runs no script; an unknown service makes exec
        // answer false and syncExec answer null.
        GameTestSupport.gameWebView(activity).mPluginManager.exec("App", "noSuchAction", "1", "");
        assertFalse(GameTestSupport.gameWebView(activity).mPluginManager.exec("NoSuchService", "x", "1", ""));
        assertNull(GameTestSupport.gameWebView(activity).mPluginManager.syncExec("App", "noSuchAction", "1", ""));
        assertNull(lastJs(activity));
    }

    @Test
    public void refreshClearsTheCacheAndTheUserAgentIsConfigs() {
        GameActivity activity = GameTestSupport.startGame();
        assertEquals(Config.getUserAgent(activity), webView(activity).getSettings().getUserAgentString());
        // The user agent starts with the app version taken from the configuration.
        assertTrue(webView(activity).getSettings().getUserAgentString().startsWith("PLAYAPP_WD:1.0.0/0;os:Android/"));
        // Opening the menu shows a popup; clicking refresh clears the WebView cache and closes the
        // popup.
        activity.onMenuOpened(0, null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.menu_item_refresh).performClick();
        ShadowWebView shadow = shadowOf(webView(activity));
        assertTrue(shadow.wasClearCacheCalled());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void actionRegistrationRules() {
        // Nulling the static list resets the registry so earlier tests leave no actions;
        // getActiveActions then answers an empty string.
        GamePluginConfig.mActiveActionList = null;
        assertEquals("", GamePluginConfig.getActiveActions());
        // Login registers showLoginView as false. The empty action name adds no entry, and
        // checkPay under a second service keeps a single entry, which gives the count of 2.
        GamePluginConfig.registerAction("Login", "showLoginView");
        GamePluginConfig.registerAction("Any", "");
        GamePluginConfig.registerAction("Pay", "checkPay");
        GamePluginConfig.registerAction("Other", "checkPay");
        assertEquals(2, GamePluginConfig.getActiveActionList().size());
        assertEquals(Boolean.FALSE, GamePluginConfig.getActiveActionList().get("showLoginView"));
        // Entries are keyed by action alone, so unregistering Pay's checkPay removes it; a name
        // never registered changes nothing, leaving only showLoginView.
        GamePluginConfig.unregisterAction("Pay", "checkPay");
        GamePluginConfig.unregisterAction("Pay", "neverRegistered");
        assertEquals("{\"showLoginView\":false}", GamePluginConfig.getActiveActions());
    }

    @Test
    public void resultPackagingAndEncoding() throws Exception {
        // ERROR packs as status 1 and absent data as an empty string; the result codes equal the
        // pay callback constants' offsets from PAY_CALLBACK_SUCCESS.
        JSONObject packaged = new JSONObject(new GamePluginResult(GamePluginResult.Status.ERROR, "fail", "m").getPackageResultStr());
        assertEquals(1, packaged.getInt("status"));
        assertEquals("", packaged.getString("data"));
        assertEquals(GamePluginResult.RESULT_CODE_FAIL, GameConst.PAY_CALLBACK_FAIL - GameConst.PAY_CALLBACK_SUCCESS);
        assertEquals(GamePluginResult.RESULT_CODE_CANCEL, GameConst.PAY_CALLBACK_CANCEL - GameConst.PAY_CALLBACK_SUCCESS);

        // Quotes, a backslash, a newline and a closing script tag must come back unchanged when
        // the encoded data is read as a JSON value, and the newline must be escaped, so the text
        // can sit inside a script call.
        String tricky = "a'b\"c\\d\n</script>";
        GamePluginResult withData = new GamePluginResult(GamePluginResult.Status.SUCCESS, "c", "m", tricky);
        assertEquals(tricky, new org.json.JSONTokener(withData.getEncodeData()).nextValue());
        assertFalse(withData.getEncodeData().contains("\n"));
        // AppResult packages its message as is, with no JSON around it.
        assertEquals("plain", new AppResult(GamePluginResult.Status.SUCCESS, "plain").getPackageResultStr());

        // The login fail data is turned into JSON text and that text is then quoted as a JSON
        // string, so the page receives a string rather than an object.
        GameLoginResult.GameLoginFailData fail = new GameLoginResult.GameLoginFailData("h5app", GamePluginResult.RESULT_CODE_CANCEL);
        GameLoginResult login = new GameLoginResult(GamePluginResult.Status.CANCEL, fail);
        assertEquals(JSONObject.quote("{\"_from\":\"h5app\",\"code\":2}"), login.getPackageResultStr());
    }

    @Test
    public void preferenceRules() {
        // Keys are matched without regard to case: Debug is read as DEBUG and ratio as Ratio.
        MCConfig config = MCConfig.getInstance();
        config.setPref("Debug", true);
        assertTrue(config.getBoolean("DEBUG", false));
        config.setPref("ratio", 2.0);
        assertEquals(2.0, config.getDouble("Ratio", 0), 0);
        config.setPref("yes", "yes");
        // Stored text counts as true only when it reads true; yes gives false, not the default.
        assertFalse("any text but true is false, not the default", config.getBoolean("yes", true));
        config.setPref("count", "1.5");
        // getInt on text that is no integer throws NumberFormatException instead of falling back
        // to 7; only an absent key gives the default, as the last check shows.
        try {
            config.getInt("count", 7);
            throw new AssertionError("no default for text that is not an int");
        } catch (NumberFormatException expected) {
        }
        assertEquals("dflt", config.getString("absent", "dflt"));
    }
}
