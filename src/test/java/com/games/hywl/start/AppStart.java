/*
 * Prints a report instead of asserting. It serves src/main/res/drawable from a local GameServer
 * and points Config.BASE_URL at it. It then resolves the launcher activity from the manifest and
 * drives it through setup(). The WebView is found by walking the view tree, then the page,
 * interface, plugin and dialog state is printed. The splash is checked before and after 2.5 s of
 * looper time, and the test then polls for two server reports. The server is stopped in finally,
 * whatever fails.
 */
package com.games.hywl.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.games.hywl.Config;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.plugin.GamePluginConfig;
import com.games.hywl.stub.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, under Robolectric: the Application from the manifest, then
 * the launcher activity; the game server stand-in answers on 127.0.0.1. Prints what the screen
 * holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(new File("src/main/res/drawable"));
        // Must be set before the activity is built so that anything reading it uses the local
        // server; the field is static, so the new value lasts for the rest of the JVM.
        Config.BASE_URL = server.baseUrl();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            // The class comes from the manifest through resolveActivity, so a different launcher
            // activity needs no change here; info is null, and this line throws, if nothing
            // matches.
            Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible in order, as a real
            // launch would.
            Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            WebView webView = find(activity.getWindow().getDecorView());

            System.out.println("== HGame under Robolectric ==");
            System.out.println("application:   " + app.getClass().getName());
            // list() returns null if tt_plugins does not exist, and String.join would then throw;
            // the report relies on the Application having created the folder.
            System.out.println("plugins:       " + new File(app.getApplicationInfo().dataDir, "tt_plugins").getPath()
                    + " " + String.join(",", new File(app.getApplicationInfo().dataDir, "tt_plugins").list()));
            System.out.println("activity:      " + activity.getClass().getName());
            System.out.println("page URL:      " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("JS interface:  " + GameWebView.JS_INTERFACE_NAME + " -> "
                    + shadowOf(webView).getJavascriptInterface(GameWebView.JS_INTERFACE_NAME).getClass().getName());
            System.out.println("user agent:    " + webView.getSettings().getUserAgentString());
            System.out.println("actions:       " + GamePluginConfig.getActiveActions());
            System.out.println("SDK dialog:    " + (ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing() ? "guest login asked" : "none"));
            System.out.println("splash shown:  " + splashShowing(activity));
            // idleFor moves the paused main looper's clock forward and runs every task that falls
            // due, so the splash's delayed removal happens without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
            System.out.println("after 2.5 s:   splash shown " + splashShowing(activity));
            // The server takes requests over real sockets, so this waits in wall-clock time. Each
            // round runs pending main-thread tasks and sleeps 20 ms, until two reports arrive or 5
            // s pass; fewer reports are just printed as a lower count.
            long end = System.currentTimeMillis() + 5000;
            while (server.reports.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("server:        " + server.baseUrl() + " got " + server.reports.size() + " reports");
        } finally {
            server.stop();
        }
    }

    /**
     * Shown while child 1 of the root is an ImageView; ViewGroup.getChildAt gives null past the
     * last child, and instanceof is false for null.
     */
    private static boolean splashShowing(Activity activity) {
        ViewGroup root = activity.findViewById(2019666);
        return root.getChildAt(1) instanceof android.widget.ImageView;
    }

    /**
     * Depth-first search in child order that returns the first WebView or null; the children of a
     * WebView are not searched.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
