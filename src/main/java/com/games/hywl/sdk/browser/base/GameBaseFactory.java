package com.games.hywl.sdk.browser.base;

/**
 * Makes the game's web view for one kind of browser core.
 */
public abstract class GameBaseFactory {

    /**
     * Ordinals match GameConst.WEBVIEW_FLAG_NORMAL, WEBVIEW_FLAG_XWALK and WEBVIEW_FLAG_X5.
     */
    public enum HGameCoreType {
        /**
         * Reordering would change the meaning of stored ordinals such as extra_core_type and
         * getCurrentOpenCoreType.
         */
        SYSTEM_WEB_VIEW, XWALK_WEB_VIEW, X5_WEB_VIEW
    }

    /**
     * showTitle asks for a title bar above the web view, as GameWebView.getMainContentView builds
     * it.
     */
    public abstract GameWebView createWebView(HGameCoreType coreType, boolean showTitle);
}
