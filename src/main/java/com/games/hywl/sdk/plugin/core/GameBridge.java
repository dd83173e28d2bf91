package com.games.hywl.sdk.plugin.core;

import android.app.Activity;

/**
 * Hands the page's calls, which arrive on the web view's JS thread, to the plugin manager.
 */
public class GameBridge {

    private Activity mActivity;
    private GamePluginManager mPluginManager;

    public GameBridge(Activity activity, GamePluginManager pluginManager) {
        mActivity = activity;
        mPluginManager = pluginManager;
    }

    /**
     * Runs the plugin on the UI thread, since the handlers build Handlers and touch views.
     */
    public void jsExec(final String service, final String action, final String callbackId, final String args) {
        // Returns at once. The result reaches the page later, through the call's callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPluginManager.exec(service, action, callbackId, args);
            }
        });
    }

    /**
     * @return the plugin's answer as text, or null when nothing answers
     */
    public String jsExecSync(String service, String action, String callbackId, String args) {
        // This runs on the calling JS thread, not the UI thread, so syncExecute must not touch
        // views.
        Object result = mPluginManager.syncExec(service, action, callbackId, args);
        // Any non-null answer is sent as its String.valueOf text.
        return result == null ? null : String.valueOf(result);
    }
}
