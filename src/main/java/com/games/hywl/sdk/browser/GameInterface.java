package com.games.hywl.sdk.browser;

import android.app.Activity;

import com.games.hywl.sdk.plugin.core.GamePluginResult;

/**
 * What the web view and its plugins need from the activity that hosts the game.
 */
public interface GameInterface {

    Activity getActivity();

    Object onMessage(String id, Object data);

    void onPostResult(String key, GamePluginResult result);

    void onReload();

    void onCloseApp();
}
