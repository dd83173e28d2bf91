/*
 * Process-wide singleton that reads the plugin list from an assets JSON and installs each plugin
 * whose recorded version differs from the configured one. It then builds a class loader and
 * resources for each plugin through PluginLoader. prepare must run before the lookups; until then
 * they find nothing and getDispatchClassLoader answers null. Lookups go by packageId, while
 * install state on disk is kept per plugin name in its PluginDir.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.Resources;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.internal.util.InstallUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Installs the plugins listed in the assets config and keeps them, keyed by packageId.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final PluginManager instance = new PluginManager();

    private Map<String, Plugin> mPlugins = new LinkedHashMap<>();
    private DispatchClassLoader mDispatchClassLoader;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * Installs every plugin of the assets config that is not yet at its configured version, then
     * builds each with its loader.
     */
    public void prepare(Context context, boolean isDebug) {
        PluginConfig.AllPluginConfig allConfig;
        Reader reader = PluginConfig.parseConfig4Assets(context, PluginConfig.TT_CONFIG_JSON);
        if (reader == null) {
            throw new SDKException("no plugin config in assets: " + PluginConfig.TT_CONFIG_JSON);
        }
        try {
            allConfig = PluginConfig.parseConfig(reader);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        // Base plugins are added first. An entry of other with the same key replaces the base one
        // but, as in any LinkedHashMap, keeps the base entry's position.
        Map<String, PluginConfig> configs = new LinkedHashMap<>();
        if (allConfig.getBase() != null) {
            configs.putAll(allConfig.getBase());
        }
        if (allConfig.getOther() != null) {
            configs.putAll(allConfig.getOther());
        }

        Map<String, Plugin> plugins = new LinkedHashMap<>();
        for (PluginConfig config : configs.values()) {
            PluginDir pluginDir = new PluginDir(context, config.getName());
            String installed = VersionManager.getInstance().getCurVersion(pluginDir);
            // Example: with 1.0 recorded and 1.1 configured, the config file gets the old version
            // 1.0 and curVersion 1.1, then the install runs. With nothing recorded, on a first
            // run, the install runs without a version being written here.
            if (!config.getVersion().equals(installed)) {
                if (installed != null) {
                    VersionManager.getInstance().updateCurVersion(pluginDir, config.getVersion());
                }
                // The install result is only logged; the plugin is prepared and loaded below
                // whether or not the install succeeded.
                boolean ok = InstallUtil.installPlugin(context, config);
                Logger.d(TAG, "install " + config.getName() + " " + config.getVersion() + ": " + ok);
            } else if (isDebug) {
                Logger.d(TAG, config.getName() + " is at " + installed);
            }
            Plugin plugin = Plugin.prepare(context, config);
            // The loader is not kept here; its constructor stores the class loader, the resources
            // and itself into plugin.
            new PluginLoader(context, plugin);
            // A repeated packageId replaces the earlier plugin.
            plugins.put(config.getPackageId(), plugin);
        }
        // The map is swapped in only after every plugin is built, so a throw inside the loop
        // leaves the earlier map in place.
        mPlugins = plugins;
        mDispatchClassLoader = new DispatchClassLoader(context.getClassLoader());
    }

    public Plugin getPlugin(String packageId) {
        return mPlugins.get(packageId);
    }

    public Map<String, Plugin> getPlugins() {
        return mPlugins;
    }

    public ClassLoader getClassLoader(String packageId) {
        Plugin plugin = mPlugins.get(packageId);
        return plugin == null ? null : plugin.getClassLoader();
    }

    public Resources getResource(String packageId) {
        Plugin plugin = mPlugins.get(packageId);
        return plugin == null ? null : plugin.getResources();
    }

    public Resources.Theme getTheme(String packageId) {
        Plugin plugin = mPlugins.get(packageId);
        return plugin == null ? null : plugin.getTheme();
    }

    public DispatchClassLoader getDispatchClassLoader() {
        return mDispatchClassLoader;
    }
}
