/*
 * Loads classes for the app by asking its parent first and falling back in two ways. A missing
 * android.view class is retried under android.widget., android.webkit. and android.app., in that
 * order. Any other missing class is looked up in the plugin whose id is a prefix of the class
 * name, using the plugins held by PluginManager.
 */
package com.alnovio.cooperation.internal;

import java.util.Map;

public class DispatchClassLoader extends ClassLoader {

    private static final String TAG = "DispatchClassLoader";

    private ClassLoader parent;

    public DispatchClassLoader(ClassLoader parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {

        Class<?> clazz;
        try {

            clazz = parent.loadClass(name);

        } catch (ClassNotFoundException e) {

            // Example: android.view.WebView is not found by the parent, so android.widget.WebView
            // is tried and fails, and then android.webkit.WebView is returned.
            if (name.startsWith("android.view")) {

                String viewName = name.split("android.view.")[1];
                for (String prefix : sClassPrefixList) {
                    clazz = loadViewClass(prefix, viewName);
                    if (clazz != null) {
                        return clazz;
                    }
                }
                throw new ClassNotFoundException("can not found class " + name);
            } else {

                clazz = loadPluginClass(name);
            }
        }

        return clazz;
    }


    //系统类的前缀列表
    private static final String[] sClassPrefixList =
            new String[]{
                    "android.widget.",
                    "android.webkit.",
                    "android.app."
            };

    private Class<?> loadViewClass(String prefix, String viewName) {
        Class<?> clazz = null;
        try {
            clazz = parent.loadClass(prefix + viewName);
        } catch (ClassNotFoundException ignored) {
        }
        return clazz;
    }

    //按包名前缀在各插件中查找类
    public Class<?> loadPluginClass(String name) throws ClassNotFoundException {
        Map<String, Plugin> plugins = PluginManager.getInstance().getPlugins();

        // Keys act as package prefixes; when several match, map iteration order decides which
        // plugin is asked first, and the first to return a class wins.
        for (String key : plugins.keySet()) {

            if (name.startsWith(key)) {
                Plugin plugin = plugins.get(key);
                // Each plugin's loader must be a PluginClassLoader; loadClassFromPlugin searches
                // only that plugin's own dex and returns null instead of falling back to its
                // parent.
                Class<?> clazz = ((PluginClassLoader) plugin.getClassLoader()).loadClassFromPlugin(name);
                if (clazz != null) {
                    return clazz;
                }
            }
        }

        throw new ClassNotFoundException("can not found class " + name);
    }
}
