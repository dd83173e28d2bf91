/*
 * Wraps the app's original Instrumentation and changes how activities are created. A launch of the
 * stub DefaultActivity becomes an instance of the plugin class named in the intent's realClassName
 * extra. Every other class name, and any stub whose real class no plugin can load, goes to the
 * wrapped instance.
 */
package com.alnovio.cooperation.internal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public class PluginInstrumentation extends Instrumentation{

    public static final String REAL_CLASSNAME = "realClassName";

    private static final String DEFAULT_ACTIVITY_NAME = "com.alnovio.cooperation.container.DefaultActivity";

    /**
     * Only newActivity and finish reach this base; the other Instrumentation methods run the
     * superclass code on this object.
     */
    Instrumentation mBase;


    public PluginInstrumentation(Instrumentation base) {
        mBase = base;
    }

    @NonNull
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // 占位Activity 根据 intent 中的真实类名从对应插件中创建
        if (className.equals(DEFAULT_ACTIVITY_NAME)) {
            String realClassName = intent.getStringExtra(REAL_CLASSNAME);

            Map<String, Plugin> plugins = PluginManager.getInstance().getPlugins();

            Set<String> ids = plugins.keySet();

            // Each id that prefixes the real class name is tried in map order; a
            // ClassNotFoundException only moves on to the next id, and the first class found is
            // created through its no-argument constructor.
            for (String id : ids) {

                if (realClassName.startsWith(id)) {
                    Plugin plugin = plugins.get(id);
                    try {
                        Class<?> clazz = plugin.getClassLoader().loadClass(realClassName);
                        return (Activity) clazz.newInstance();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

        return mBase.newActivity(cl, className, intent);
    }

    /**
     * The host ends the app through the instrumentation it installed, which this one wraps.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        mBase.finish(resultCode, results);
    }
}
