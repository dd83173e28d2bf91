/*
 * Loads a plugin's classes from its dex, jar or apk files, looking in the plugin first for any
 * name not starting with android and going only to the parent for the rest. loadClassFromPlugin
 * offers a lookup in the plugin alone that returns null on a miss.
 */
package com.alnovio.cooperation.internal;

import dalvik.system.DexClassLoader;

/**
 * 插件类加载器，非android类优先从插件中加载
 */

public class PluginClassLoader extends DexClassLoader {
    private static final String TAG = "PluginClassLoader";

    private ClassLoader parent;


    /**
     * @param dexPath            可以包含多个dex，jar，zip如： "/mnt/A.apk:/mnt/B.apk:"
     * @param optimizedDirectory 不能在external sd上
     * @param librarySearchPath  native library path可为Null
     * @param parent
     */
    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.parent = parent;
    }


    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        Class<?> clazz;

        // The prefix check is on the raw string, so androidx. names also go only to the parent.
        if (name.startsWith("android")) {
            //系统自身类只需要用父loader加载
            clazz = parent.loadClass(name);

        } else {

            try {
                // findClass searches only this loader's own dex path, skipping the usual
                // parent-first order, so a plugin class shadows a parent class of the same name.
                clazz = findClass(name);
            } catch (ClassNotFoundException e) {
                //插件中找不到时交给父loader加载
                clazz = parent.loadClass(name);
            }
        }

        return clazz;
    }

    /**
     * 从插件加载class
     *
     * @param name
     * @return
     */
    public Class<?> loadClassFromPlugin(String name) {

        Class<?> clazz = null;
        try {
            clazz = findClass(name);
        } catch (ClassNotFoundException ignored) {
        }
        return clazz;
    }
}
