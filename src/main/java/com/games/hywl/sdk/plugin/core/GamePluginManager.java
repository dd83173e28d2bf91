/*
 * Owns the plugin instances for one web view. Each GamePluginEntry maps a service to a class name.
 * getPlugin creates an instance by reflection on the first request, wires in the web view and
 * activity interface, caches it by service and only then calls pluginInitialize. exec and syncExec
 * route page calls to that plugin with a fresh callback context each time. The lifecycle and
 * message methods fan out to every plugin created so far, in creation order.
 */
package com.games.hywl.sdk.plugin.core;

import android.content.Intent;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.util.LOG;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * Makes the plugins by class name and routes the page's calls to them by service.
 */
public class GamePluginManager {

    private static final String TAG = "GamePluginManager";

    private GameWebView mWebView;
    private GameInterface mInterface;
    private ArrayList<GamePluginEntry> mEntries;
    /**
     * LinkedHashMap keeps insertion order, so broadcasts and onPostResult visit plugins in the
     * order they were created. Plugins that were never made are not in the map and get no
     * lifecycle calls.
     */
    private LinkedHashMap<String, GamePlugin> mPlugins = new LinkedHashMap<String, GamePlugin>();

    public GamePluginManager(GameWebView webView, GameInterface gameInterface, ArrayList<GamePluginEntry> entries) {
        mWebView = webView;
        mInterface = gameInterface;
        mEntries = entries;
    }

    /**
     * Makes every plugin marked onload; the others are made on their first call.
     */
    public void init() {
        for (GamePluginEntry entry : mEntries) {
            if (entry.onload) {
                // The return value is discarded; the call only creates and caches the plugin.
                getPlugin(entry.service);
            }
        }
    }

    public GamePlugin getPlugin(String service) {
        GamePlugin plugin = mPlugins.get(service);
        if (plugin == null) {
            // The scan is linear, so when two entries share a service name the first one wins.
            for (GamePluginEntry entry : mEntries) {
                if (entry.service.equals(service)) {
                    // If the class cannot be loaded or made, null comes back and nothing is
                    // cached, so later calls try again.
                    plugin = createPlugin(entry);
                    break;
                }
            }
        }
        return plugin;
    }

    private GamePlugin createPlugin(GamePluginEntry entry) {
        GamePlugin plugin = null;
        try {
            // newInstance needs a public no-argument constructor; a class that does not extend
            // GamePlugin fails the cast, and that failure is caught and logged.
            plugin = (GamePlugin) Class.forName(entry.className).newInstance();
            // Both fields are set before pluginInitialize so the hook can use them.
            plugin.mWebView = mWebView;
            plugin.mActivityInterface = mInterface;
            // The plugin is cached before pluginInitialize runs; if that hook throws, the error is
            // logged but the plugin stays cached and is returned.
            mPlugins.put(entry.service, plugin);
            plugin.pluginInitialize();
        } catch (Exception e) {
            LOG.d(TAG, "can not create plugin " + entry.className + ": " + e);
        }
        return plugin;
    }

    /**
     * @return false when no plugin serves the service or the plugin does not handle the action
     */
    public boolean exec(String service, String action, String callbackId, String rawArgs) {
        GamePlugin plugin = getPlugin(service);
        boolean handled = false;
        if (plugin != null) {
            try {
                // Each call gets its own context bound to its callbackId.
                handled = plugin.execute(action, rawArgs, new GamePluginCallbackContext(callbackId, mWebView));
            } catch (JSONException e) {
                LOG.d(TAG, "exec " + service + "." + action + " failed: " + e);
            }
        }
        if (!handled) {
            LOG.d(TAG, "unknown action " + service + "." + action);
        }
        return handled;
    }

    public Object syncExec(String service, String action, String callbackId, String rawArgs) {
        GamePlugin plugin = getPlugin(service);
        Object result = null;
        if (plugin != null) {
            try {
                result = plugin.syncExecute(action, rawArgs, new GamePluginCallbackContext(callbackId, mWebView));
            } catch (JSONException e) {
                LOG.d(TAG, "syncExec " + service + "." + action + " failed: " + e);
            }
        }
        // The result is null when no plugin exists, the action is unhandled or the arguments
        // failed to parse; GameBridge passes that null on to the page.
        return result;
    }

    public void postMessage(String id, Object data) {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onMessage(id, data);
        }
        // The activity interface hears the message after every plugin.
        mInterface.onMessage(id, data);
    }

    /**
     * Stops at the first plugin that handles the key.
     */
    public void onPostResult(String key, GamePluginResult result) {
        for (GamePlugin plugin : mPlugins.values()) {
            // A non-null return claims the result, and later plugins never see it; if no plugin
            // claims it, the result is dropped.
            if (plugin.onPostResult(key, result) != null) {
                return;
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onPause(boolean multitasking) {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onDestroy() {
        for (GamePlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
    }
}
