/*
 * Represents one version folder inside a plugin folder, created on construction, and gives the
 * paths to its contents: the APK file, an opt folder, a lib folder and a plugin_desc.config file.
 * The APK's file name comes from the PluginConfig passed in or, failing that, from the JSON stored
 * in plugin_desc.config, read with Gson and cached.
 */
package com.alnovio.cooperation.container.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class PluginVersion extends File {

    /**
     * Set by the public constructor or lazily by getApk; once set, later getApk calls reuse it
     * without rereading.
     */
    private PluginConfig mConfig;

    private String pluginName;

    public PluginVersion(PluginDir pluginDir, PluginConfig pluginConfig) {

        // The folder name is the config's version, and the APK name is the config's name.
        this(pluginDir, pluginConfig.getVersion(), pluginConfig.getName());
        mConfig = pluginConfig;
    }

    PluginVersion(PluginDir pluginDir, String version, String pluginName) {
        super(pluginDir, version);
        this.pluginName = pluginName;

        if (!this.exists()) {
            this.mkdirs();
        }
    }

    public File getApk() {
        File result;
        String apkName;
        // Without a config, the one stored at install names the APK; a version directory listed
        // under its trimmed name would else look for a file of that name.
        if (mConfig == null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(configFile()), "UTF-8")) {
                mConfig = new Gson().fromJson(reader, PluginConfig.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        // With none stored, the APK file takes the full plugin name passed in.
        if (mConfig == null) {
            apkName = pluginName;
        } else {
            apkName = mConfig.getName();
        }
        // An empty file is created if none exists, so callers get an existing path even before the
        // APK is copied in.
        result = new File(this, apkName);
        if (!result.exists()) {
            try {
                result.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getApkPath() {
        File apk = getApk();
        return apk == null ? "" : apk.getAbsolutePath();
    }

    /**
     * Both folder getters create their folder on demand and return its absolute path.
     */
    public String getOptDir() {
        File optDir = new File(this, "opt");
        if (!optDir.exists()) {
            optDir.mkdirs();
        }
        return optDir.getAbsolutePath();
    }

    public String getlibDir() {
        File libDir = new File(this, "lib");
        if (!libDir.exists()) {
            libDir.mkdirs();
        }
        return libDir.getAbsolutePath();
    }

    public File configFile() {
        File file;
        try {
            file = new File(this, "plugin_desc.config");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
