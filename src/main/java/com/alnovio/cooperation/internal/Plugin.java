/*
 * Represents one plugin named by its PluginConfig. Building it through prepare finds the plugin's
 * directory and its current version directory, creates the latter if missing, and sets isInstall
 * to false when no version is listed or no plugin file is there. install copies a new plugin file
 * in and resets the flag from the result of the copy. The object also holds the plugin's class
 * loader, resources, asset manager, theme and PluginLoader, which stay null until a caller sets
 * them.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * plugin结构:
 * |-plugin目录
 * |--版本目录
 * -plugin文件
 * -opt 优化类class文件输出目录
 * -lib  so目录
 */

public class Plugin {

    private static final String TAG = "Plugin";
    private AssetManager assetManager;
    private Resources resources;
    private ClassLoader classLoader;
    private Resources.Theme theme;

    private PluginLoader mLoader;

    /**
     * 获得 plugin 配置
     *
     * @return
     */
    public PluginConfig getConfig() {
        return mConfig;
    }

    PluginConfig mConfig;
    /**
     * 当前应用context
     */
    private Context appContext;

    /**
     * 插件文件
     */
    private File plguinFile;


    /**
     * plugin当前版本目录
     */
    private PluginVersion pluginVersion;


    /**
     * 当前plugin是否存在可用版本
     */
    private boolean isInstall = true;


    /**
     * 基于指定的plugin描述准备plugin
     */
    private Plugin(@NonNull Context context, @NonNull PluginConfig config) {
        // init reads both appContext and mConfig, so both must be set before it runs.
        this.appContext = context.getApplicationContext();
        mConfig = config;
        init();
    }

    /**
     * @param context
     * @param config
     * @return
     */
    public static Plugin prepare(@NonNull Context context, @NonNull PluginConfig config) {
        return new Plugin(context, config);
    }


    public void install(@NonNull InputStream is) {
        // Copies into the current version's plugin file, whose directory init created. A failed
        // copy marks the plugin not installed even if an earlier file was present; a successful
        // one marks it installed even when no version was listed.
        boolean ret = FileUtils.copytoFile(is, plguinFile);
        isInstall = ret;
        Logger.d(TAG, "install plugin to dest ret" + ret);
    }


    private void init() {
        //生成 版本管理目录
        PluginDir dir = new PluginDir(appContext, mConfig.getName());

        // An empty version list marks the plugin unusable, but the version directory below is
        // still created, so a later install has a place to write.
        List<PluginVersion> versions = dir.listVesion();
        if (versions.size() == 0) {
            //没有安装版本, 当前plugin 将不可用
            isInstall = false;
        }
        pluginVersion = new PluginVersion(dir, mConfig);

        if (!pluginVersion.exists()) pluginVersion.mkdirs();

        plguinFile = new File(pluginVersion, mConfig.getName());
        // Another version's directory, or an empty current one, holds no usable plugin file.
        if (!plguinFile.exists()) isInstall = false;

    }


    /**
     * 当前版本是否已安装，
     *
     * @return
     */
    public boolean isInstall() {
        return isInstall;
    }

    /**
     * 获得当前插件使用版本
     *
     * @return
     */
    public String getVersion() {
        // Empty only when mConfig is null; the constructor sets it from the config given to
        // prepare.
        return mConfig == null ? "" : mConfig.getVersion();
    }

    /**
     * These two give what a class loader for this plugin needs: where optimized classes are
     * written and where native libraries are searched.
     */
    public String getOptPath() {
        return pluginVersion.getOptDir();
    }

    public String getLibPath() {
        return pluginVersion.getlibDir();
    }

    public File getPlguinFile() {
        return plguinFile;
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public void setTheme(Resources.Theme theme) {
        this.theme = theme;
    }

    public PluginLoader getmLoader() {
        return mLoader;
    }

    public void setmLoader(PluginLoader mLoader) {
        this.mLoader = mLoader;
    }


    /**
     * DispatchClassLoader casts this to PluginClassLoader, so it must be one; PluginContextWrapper
     * and PluginInstrumentation also load plugin classes through it.
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "mConfig=" + mConfig +
                '}';
    }
}
