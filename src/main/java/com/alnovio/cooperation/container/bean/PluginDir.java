/*
 * Represents one plugin's folder inside the plugin repository. The folder is named by the part of
 * the plugin name before the first dot and is created on construction. It lists and deletes the
 * version subfolders, each wrapped as a PluginVersion that carries the full plugin name, and owns
 * a plugin_config.config file beside them. Current-version, rollback and base-plugin state are
 * handled by the VersionManager singleton, which is handed this folder.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.internal.VersionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginDir extends File {

    /**
     * Name as passed in, dots and all; it is handed to each PluginVersion made here, where it
     * names the APK when no stored config is found.
     */
    private String pluginName;

    //插件目录配置文件
    public static final String PLUGIN_CONFIG_CONFIG = "plugin_config.config";

    public PluginDir(Context context, String pluginName) {
        // prepare creates the repository root first, so mkdirs here only adds the plugin folder;
        // for example "xxx.1.2.3.apk" gives <repo>/xxx.
        super(PluginRepositories.prepare(context), splitName(pluginName));
        this.pluginName = pluginName;

        if (!this.exists()) {
            this.mkdirs();
        }
    }


    /**
     * 去掉版本号，只保留第一个“.”之前的部分
     *
     * @param pluginAll xxx.1.2.3.apk形式
     * @return xxx
     */
    private static String splitName(String pluginAll) {
        String pluginName = "";
        if (!TextUtils.isEmpty(pluginAll)) {
            String[] split = pluginAll.split("\\.");
            if (split.length != 0) {
                pluginName = split[0];

            }
        }
        return pluginName;
    }

    public boolean clean() {
        return FileUtils.deleteDir(this);
    }

    /**
     * getPluginVersion creates the version folder if it is missing, so deleting an absent version
     * makes it and then removes it.
     */
    public boolean deleteVersion(String version) {
        return FileUtils.deleteDir(getPluginVersion(version));
    }

    public List<PluginVersion> listVesion() {

        List<PluginVersion> result = new ArrayList<>();
        File[] files = this.listFiles();
        if (files != null && files.length != 0) {

            // Sorted by path text, so versions come in string order: "1.10" before "1.9". Plain
            // files such as the config file are skipped below.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    PluginVersion pluginVersion = new PluginVersion(PluginDir.this, file.getName(), this.pluginName);
                    result.add(pluginVersion);
                }
            }
        }
        return result;
    }

    public File configFile() {
        File file = new File(this, PLUGIN_CONFIG_CONFIG);
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return file;
    }

    public PluginVersion getPluginVersion(String versionName) {
        return new PluginVersion(this, versionName, pluginName);
    }

    public void writeCurVersion(String currentVersion) {
        VersionManager.getInstance().writeCurVersion(this, currentVersion);
    }

    public void rollback() {
        VersionManager.getInstance().rollback(this);
    }

    public void setBasePlugin(boolean isBase) {
        VersionManager.getInstance().writeIsBasePlugin(this, isBase);
    }

    public boolean isBasePlugin() {
        return VersionManager.getInstance().isBasePlugin(this);
    }


    public void updateCurrentVersion(String version) {
        VersionManager.getInstance().updateCurVersion(this, version);
    }
}
