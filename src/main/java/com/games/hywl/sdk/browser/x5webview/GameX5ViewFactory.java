package com.games.hywl.sdk.browser.x5webview;

import android.app.Activity;
import android.webkit.WebView;

import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.browser.base.GameWebView;

/**
 * The X5 engine is not available here; Android's own WebView stands in for it, as X5 itself
 * falls back to the system web view.
 */
public class GameX5ViewFactory extends GameBaseFactory {

    private Activity mActivity;

    public GameX5ViewFactory(Activity activity) {
        mActivity = activity;
    }

    @Override
    public GameWebView createWebView(HGameCoreType coreType, boolean showTitle) {
        // Every core type gets a new system WebView bound to this factory's activity.
        return new GameWebView(mActivity, new WebView(mActivity), showTitle);
    }
}
