/*
 * Gives plugin code a Context whose resources, assets, theme and class loader belong to the plugin
 * with the given id, while calls that are not overridden go to the wrapped base context. Resources
 * are fetched from PluginManager on every call, assets come from those resources, and the theme is
 * built from them only once.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.alnovio.cooperation.container.util.log.Logger;

public class PluginContextWrapper extends ContextWrapper{

    private static final String TAG = "PluginContextWrapper";

    /**
     * Key into PluginManager's plugin map; getClassLoader needs it to be present there.
     */
    private String packageId;
    private Resources.Theme theme;
    Context contextImpl;
    public PluginContextWrapper(Context base,String packageId) {
        super(base);
        contextImpl = base;
        this.packageId = packageId;
    }

    @Override
    public Resources getResources() {

        return PluginManager.getInstance().getResource(packageId);
    }

    @Override
    public AssetManager getAssets() {

        // Goes through the overridden getResources, so these are the plugin's assets rather than
        // the base context's.
        return getResources().getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        Logger.d(TAG, "getTheme");
        // The first call builds the theme from the plugin resources, based on the device default
        // style; later calls get that same theme, with any style applied since.
        if (theme != null) return theme;
        theme = getResources().newTheme();
        int defaultTheme = 0;
        // Theme_DeviceDefault exists from API 14, so older devices use the plain Theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
           defaultTheme = android.R.style.Theme_DeviceDefault;
        }else{
            defaultTheme = android.R.style.Theme;
        }

        try {
            theme.applyStyle(defaultTheme,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theme;
    }


    @Override
    public ClassLoader getClassLoader() {
        Logger.d(TAG, "getClassLoader");
        return PluginManager.getInstance().getPlugins().get(packageId).getClassLoader();
    }
}
