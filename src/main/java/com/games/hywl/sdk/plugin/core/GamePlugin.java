package com.games.hywl.sdk.plugin.core;

import android.content.Intent;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;

import org.json.JSONException;

/**
 * Base of the plugins that answer the page's calls. Every hook does nothing here.
 */
public class GamePlugin {

    /**
     * Both fields are set by GamePluginManager right after construction, before pluginInitialize.
     */
    protected GameWebView mWebView;
    protected GameInterface mActivityInterface;

    /**
     * Called once, after mWebView and mActivityInterface are set.
     */
    public void pluginInitialize() {
    }

    /**
     * @return false when the action is not handled
     */
    public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        return false;
    }

    /**
     * @return the answer handed back to the page, or null when the action is not handled
     */
    public Object syncExecute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        return null;
    }

    /**
     * @return null when this plugin does not handle the key
     */
    public Object onPostResult(String key, GamePluginResult result) {
        // A non-null answer stops the manager from offering the key to later plugins.
        return null;
    }

    /**
     * Every plugin that has been made receives every message; GamePluginManager ignores the return
     * value.
     */
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onDestroy() {
    }
}
