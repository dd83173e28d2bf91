package com.games.hywl.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.games.hywl.Config;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.plugin.GameExposedJsApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Starts the game as the launcher would and reads what the page sees.
 */
public class GameTestSupport {

    /** Where the game's reports go unless a test starts its own server: a closed port here. */
    public static final String NO_SERVER = "http://127.0.0.1:9/";

    public static ActivityController<GameActivity> start(Intent intent) {
        // A local test server's address is kept; anything else is pointed at a closed port so
        // reports fail at once without network.
        if (!Config.BASE_URL.startsWith("http://127.0.0.1")) {
            Config.BASE_URL = NO_SERVER;
        }
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    public static GameActivity startGame() {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    public static GameWebView gameWebView(GameBaseActivity activity) {
        return activity.appView;
    }

    public static WebView webView(GameBaseActivity activity) {
        return activity.appView.getWebView();
    }

    /** The page's JS interface, as the page finds it. */
    public static GameExposedJsApi page(GameBaseActivity activity) {
        // The interface is looked up under the same name the web view registered it with.
        return (GameExposedJsApi) shadowOf(webView(activity)).getJavascriptInterface(GameWebView.JS_INTERFACE_NAME);
    }

    /** The last JS the app ran in the page, after the main looper ran what was queued. */
    public static String lastJs(GameBaseActivity activity) {
        idle();
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 10 s, running the main looper before each check so results posted from other
        // threads are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
