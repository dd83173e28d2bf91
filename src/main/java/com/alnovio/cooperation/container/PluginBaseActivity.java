/*
 * Base activity whose class loader, resources and theme come from PluginManager, keyed by the
 * package id that each subclass returns. It falls back to the host's own when PluginManager
 * returns null. Explicit startActivity calls are rewritten to launch DefaultActivity under a fixed
 * action, with the target class name carried as the "realClassName" extra.
 */
package com.alnovio.cooperation.container;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.alnovio.cooperation.internal.PluginManager;

public abstract class PluginBaseActivity extends FragmentActivity {

    private static final String ACTION = "com.alnovio.cooperation.action.startactivity";

    // 跳转的TargetActivity , 用这个activity 完成跳转
    @Override
    public void startActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        // An implicit intent names no plugin activity: it starts as it is.
        if (componentName == null) {
            super.startActivity(intent);
            return;
        }
        String className = componentName.getClassName();

        // Keeps the intent's extras, data and flags; the placeholder is named, as data would keep
        // the action alone from matching it.
        Intent action = new Intent(intent).setAction(ACTION).setClass(this, DefaultActivity.class);
        // For example, a target of com.x.FooActivity starts DefaultActivity with realClassName set
        // to "com.x.FooActivity".
        action.putExtra("realClassName",className);
        super.startActivity(action);
    }

    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = PluginManager.getInstance().getClassLoader(getPackageId());
       return classLoader == null ? super.getClassLoader() : classLoader;
    }

    @Override
    public Resources getResources() {
        Resources resources = PluginManager.getInstance().getResource(getPackageId());
        return resources == null ? super.getResources() : resources;
    }

    @Override
    public AssetManager getAssets() {
        // Derived from getResources, so assets always come from the same source as the resources,
        // plugin or host.
        return getResources().getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = PluginManager.getInstance().getTheme(getPackageId());
        return theme == null ? super.getTheme() : theme;
    }

    /**
     * The key for all three PluginManager lookups above. When PluginManager has nothing under it,
     * the host's loader, resources and theme are used.
     */
    protected abstract String getPackageId();
}
