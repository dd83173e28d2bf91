/*
 * Builds the runtime parts of one Plugin: a PluginClassLoader over the plugin file, its opt and
 * lib paths, with the host's class loader as parent. When the config says the plugin has
 * resources, it also builds an AssetManager, Resources and Theme. Everything is stored into the
 * Plugin, and the loader registers itself there too.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.alnovio.cooperation.container.util.log.Logger;

/**
 * Gives a plugin its class loader over its plugin file, and its resources and theme when it has
 * any.
 */
public class PluginLoader {

    private static final String TAG = "PluginLoader";

    private PluginClassLoader mClassLoader;

    public PluginLoader(Context context, Plugin plugin) {
        mClassLoader = new PluginClassLoader(plugin.getPlguinFile().getAbsolutePath(), plugin.getOptPath(),
                plugin.getLibPath(), context.getClassLoader());
        plugin.setClassLoader(mClassLoader);
        if (plugin.getConfig().isHasRes()) {
            loadResources(context, plugin);
        }
        plugin.setmLoader(this);
    }

    private void loadResources(Context context, Plugin plugin) {
        try {
            // AssetManager's constructor and addAssetPath are not public API, so both are reached
            // through reflection. Any failure is logged and the plugin keeps no resources, because
            // the setters below are never reached.
            AssetManager assetManager = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(assetManager, plugin.getPlguinFile().getAbsolutePath());
            Resources host = context.getResources();
            // The host's display metrics and configuration make plugin resources resolve for the
            // same screen density, size and locale.
            Resources resources = new Resources(assetManager, host.getDisplayMetrics(), host.getConfiguration());
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(android.R.style.Theme_DeviceDefault, true);
            plugin.setAssetManager(assetManager);
            plugin.setResources(resources);
            plugin.setTheme(theme);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }
}
