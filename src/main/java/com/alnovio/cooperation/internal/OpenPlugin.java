/*
 * Starts the plugin system. prepare has PluginManager set up the plugins, then swaps the current
 * ActivityThread's Instrumentation for a PluginInstrumentation. It then sets the app's package
 * class loader to PluginManager's dispatch loader, both swaps being done by reflection, so later
 * activity creation and class loading through those objects can reach plugin classes.
 */
package com.alnovio.cooperation.internal;

import android.app.Instrumentation;
import android.content.Context;

import com.alnovio.cooperation.container.util.ReflectUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OpenPlugin {

    private static final String TAG = "OpenPlugin";

    public static void prepare(Context context, boolean isDebug) {
        if (isDebug) {
            // Debug mode only adds a timing of PluginManager.prepare, logged at DEBUG; the work
            // done is the same.
            long start = System.currentTimeMillis();
            PluginManager.getInstance().prepare(context, isDebug);
            long time = System.currentTimeMillis() - start;
            Logger.d(TAG, "prepare plugin cost time= " + time);
        } else {
            PluginManager.getInstance().prepare(context, isDebug);
        }


        // A failed instrumentation swap is only printed, while the class loader swap below throws
        // a RuntimeException on failure, so a caller sees only the second kind of failure.
        replaceInstrumentation();
        changeSystemClassLoader(context);
    }

    /**
     * 将应用 mBase.mPackageInfo 中的 mClassLoader 替换为分发类加载器
     * @param appContext
     */
    private static void changeSystemClassLoader(Context appContext) {

        ClassLoader pluginClassLoader = PluginManager.getInstance().getDispatchClassLoader();

        try {

            // The context passed in must have an mBase field whose value has mPackageInfo;
            // otherwise the reflection throws, and the error is rethrown below as a
            // RuntimeException keeping only the message.
            Object obj = ReflectUtils.getFieldValues(appContext, "mBase.mPackageInfo");
            ReflectUtils.setFieldValues(obj,"mClassLoader",pluginClassLoader);
            Logger.d(TAG, "update application classloader succ");

        } catch (Exception e) {
            throw new RuntimeException("can not chanage application classloader " +e.getMessage());
        }
    }

    /**
     * 替换ActivityThread 中的Instrumentation，用于创建插件中的Activity
     */
    private static void replaceInstrumentation() {
        try {
            // currentActivityThread gives the process's ActivityThread; its private
            // mInstrumentation field is read and then replaced, with the old instance kept inside
            // the wrapper so calls can be passed on to it.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread", (Class<?>[]) null);
            Object activityThread = method.invoke(null, (Object[]) null);
            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation base = (Instrumentation) mInstrumentationField.get(activityThread);

            PluginInstrumentation instrumentation = new PluginInstrumentation(base);
            mInstrumentationField.set(activityThread, instrumentation);
            Logger.d(TAG, "replace instrumentation succ");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
