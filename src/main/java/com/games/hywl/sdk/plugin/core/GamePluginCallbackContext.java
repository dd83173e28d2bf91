/*
 * Pairs the page's callback id with a JS function name and forwards results to the web view.
 */
package com.games.hywl.sdk.plugin.core;

import com.games.hywl.sdk.browser.base.GameWebView;

/**
 * Where one call's result goes: the page's JS function named by setCallbackName.
 */
public class GamePluginCallbackContext {

    private String mCallbackId;
    /**
     * Stays null unless setCallbackName runs before sendPluginResult.
     */
    private String mCallbackName;
    private GameWebView mWebView;

    public GamePluginCallbackContext(String callbackId, GameWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }

    public void sendPluginResult(GamePluginResult result) {
        mWebView.sendPluginResult(result, mCallbackName, mCallbackId);
    }
}
