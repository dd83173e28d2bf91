/*
 * Wraps one android.webkit.WebView for the game page and connects it to the game plugins. The
 * constructor sets JavaScript, DOM storage and the user agent. initPlugins then creates the
 * GamePluginManager and exposes GameExposedJsApi to the page under HGameJsApi. Page calls go
 * through GameBridge to the plugins, and results come back through sendPluginResult as JavaScript
 * calls. Until initPlugins runs, mPluginManager is null and the plugin forwarding methods do
 * nothing.
 */
package com.games.hywl.sdk.browser.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.games.hywl.Config;
import com.games.hywl.MCConfig;
import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.plugin.GameExposedJsApi;
import com.games.hywl.sdk.plugin.core.GameBridge;
import com.games.hywl.sdk.plugin.core.GamePluginEntry;
import com.games.hywl.sdk.plugin.core.GamePluginManager;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.util.LOG;

import java.util.ArrayList;

/**
 * Wraps the web view that shows the game page: the page calls in through GameExposedJsApi, and
 * plugin results reach it as calls of its JS functions.
 */
public class GameWebView {

    /**
     * Name under which the page finds GameExposedJsApi.
     */
    public static final String JS_INTERFACE_NAME = "HGameJsApi";

    /**
     * Public so GameActivity can pass new intents straight to the plugins.
     */
    public GamePluginManager mPluginManager;

    private Activity mActivity;
    private WebView mWebView;
    private boolean mShowTitle;
    private LinearLayout mMainContentView;

    public GameWebView(Activity activity, WebView webView, boolean showTitle) {
        mActivity = activity;
        mWebView = webView;
        mShowTitle = showTitle;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(Config.getUserAgent(activity));
        // With a WebViewClient set, links the page follows load inside this view rather than in an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    public void initPlugins(GameInterface gameInterface, ArrayList<GamePluginEntry> pluginEntries) {
        mPluginManager = new GamePluginManager(this, gameInterface, pluginEntries);
        GameBridge bridge = new GameBridge(mActivity, mPluginManager);
        // A JavaScript interface becomes visible to pages only from the next page load, so this
        // must run before loadUrl.
        mWebView.addJavascriptInterface(new GameExposedJsApi(bridge), JS_INTERFACE_NAME);
    }

    public LinearLayout getMainContentView() {
        // Built once; later calls return the same layout, so the web view is never added to two
        // parents.
        if (mMainContentView == null) {
            mMainContentView = new LinearLayout(mActivity);
            mMainContentView.setOrientation(LinearLayout.VERTICAL);
            if (mShowTitle) {
                TextView title = new TextView(mActivity);
                title.setText(MCConfig.getInstance().getMcName());
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(Color.DKGRAY);
                title.setGravity(Gravity.CENTER);
                mMainContentView.addView(title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Height 0 with weight 1 lets the web view fill all the height that the optional title
            // row leaves.
            mMainContentView.addView(mWebView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return mMainContentView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void postMessage(String id, Object data) {
        if (mPluginManager != null) {
            mPluginManager.postMessage(id, data);
        }
    }

    public void onPostResult(String key, GamePluginResult result) {
        if (mPluginManager != null) {
            mPluginManager.onPostResult(key, result);
        }
    }

    /**
     * Calls the page's function callbackName with the packaged result; safe from any thread.
     */
    public void sendPluginResult(GamePluginResult result, String callbackName, String callbackId) {
        // Example: callbackName onPay and a packaged result {"code":0} give onPay({"code":0}). The
        // result string must already be valid JavaScript.
        final String js = callbackName + "(" + result.getPackageResultStr() + ")";
        LOG.d("GameWebView", "callback " + callbackId + ": " + js);
        // WebView may only be touched on the UI thread, while plugin results can arrive from any
        // thread. evaluateJavascript's return value is discarded.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    public void onReload() {
        mWebView.reload();
    }

    public void resume() {
        mWebView.onResume();
        if (mPluginManager != null) {
            // The web view resumes before the plugins, and in pause it pauses before them.
            mPluginManager.onResume(true);
        }
    }

    public void pause() {
        mWebView.onPause();
        if (mPluginManager != null) {
            mPluginManager.onPause(true);
        }
    }

    public void destroy() {
        if (mPluginManager != null) {
            // Plugins are destroyed first, so their onDestroy can still reach a live web view.
            mPluginManager.onDestroy();
        }
        mWebView.destroy();
    }

    /**
     * Always drops the disk cache; with includeDatabase also the history and form data the web
     * view keeps in its database.
     */
    public void clearCache(boolean includeDatabase) {
        // true also deletes the cache's files on disk, not only the memory cache.
        mWebView.clearCache(true);
        if (includeDatabase) {
            mWebView.clearHistory();
            mWebView.clearFormData();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPluginManager != null) {
            mPluginManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
