/*
 * Holds a class loader, asset manager, resources and theme in private fields, with no accessors.
 */
package com.alnovio.cooperation.internal;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class PluginInfo {

    private ClassLoader classLoader;
    private AssetManager assetManager;
    private Resources resources;
    private Resources.Theme theme;
}
