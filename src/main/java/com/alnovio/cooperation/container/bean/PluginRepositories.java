/*
 * Manages the tt_plugins folder under the app's data directory, the root that each PluginDir sits
 * in. Besides one subfolder per plugin, it holds shared files: a client config, a server config, a
 * binary data file and a properties file with the SDK and core versions. Plugin folders are listed
 * in name order and split into base and other plugins by asking VersionManager. Single plugins can
 * be found or deleted by folder name. prepare is the way to obtain an instance, since the
 * constructor is private and prepare also creates the folder.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.PropertiesUtil;
import com.alnovio.cooperation.internal.VersionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginRepositories extends File {
    private static final String TAG = PluginRepositories.class.getSimpleName();
    private static final String TT_PLUGINS = "tt_plugins";

    private static final String TT_CONFIG = "tt_config.json";
    private static final String TT_NEW_CONFIG = "tt_new_config.json";
    private static final String SDKVERSION_CONFIG = "sdk_version.properties";
    public static final String CORE_VERSION="coreVersion";
    public static final String OLD_VERSION="oldVersion";
    public static final String SDK_VERSION="sdkVersion";
    private String sdkVersion;

    private PluginRepositories(Context context) {
        super(context.getApplicationInfo().dataDir, TT_PLUGINS);
    }


    public static PluginRepositories prepare(Context context) {
        PluginRepositories repositories = new PluginRepositories(context);
        if (!repositories.exists()) {
            repositories.mkdirs();
        }
        return repositories;
    }

    /**
     * Checks a fresh instance built from the given context, not this object; a missing or
     * unreadable folder yields a null listing and counts as empty.
     */
    public boolean isEmpty(Context context) {
        PluginRepositories repositories = new PluginRepositories(context);
        File[] files = repositories.listFiles();
        return files == null || files.length == 0;
    }

    /**
     * The JSON config accessors create an empty file on first call; a failure to create is only
     * logged, and the File is still returned.
     */
    public File configFile() {
        File file = new File(this, TT_CONFIG);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public File serverConfigFile() {
        File file = new File(this, TT_NEW_CONFIG);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Unlike the other files, data.bin is not created here, so callers get a path that may not
     * exist yet.
     */
    public File binConfigFile() {
        File file = new File(this, "data.bin");
        return file;
    }


    public File sdkVersionFile() {
        File file = new File(this, SDKVERSION_CONFIG);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Compares against every entry in the root, plain files included, by exact name. Plugin
     * folders are named by the part before the first dot, so "xxx" matches but "xxx.1.2.3.apk"
     * does not.
     */
    public boolean checkPlguinExistsByName(String pluginName) {

        File[] listFiles = this.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return false;
        }

        for (File listFile : listFiles) {
            if (listFile.getName().equals(pluginName)) {
                return true;
            }
        }
        return false;
    }

    public List<PluginDir> getPluginDirs(Context context) {

        List<PluginDir> result = new ArrayList<>();
        File[] files = this.listFiles();
        if (files != null && files.length != 0) {

            // Sorted by name; each subfolder becomes a PluginDir named after that folder, and the
            // config files are skipped as non-directories.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    PluginDir pluginDir = new PluginDir(context, file.getName());
                    result.add(pluginDir);
                }
            }
        }
        return result;
    }

    public List<PluginDir> getBasePluginDirs(Context context) {
        List<PluginDir> result = new ArrayList<>();
        List<PluginDir> pluginDirs = getPluginDirs(context);
        for (PluginDir pluginDir : pluginDirs) {
            if (VersionManager.getInstance().isBasePlugin(pluginDir)) {
                result.add(pluginDir);
            }
        }
        return result;
    }

    /**
     * 获取版本号
     */
    public String getSdkVersion() {
        // Rereads the properties file on every call and caches the result for the comparison in
        // writeSdkVersion.
        sdkVersion = PropertiesUtil.getProperties(sdkVersionFile(), SDK_VERSION);
        return sdkVersion;
    }

    public void writeSdkVersion(String sdkVersion){
        // Compares against the last value read or written; before either the cache is null, so
        // the write always happens. A null argument throws.
        if (!sdkVersion.equals(this.sdkVersion)) {
            PropertiesUtil.setProperties(sdkVersionFile(), SDK_VERSION, sdkVersion);
            this.sdkVersion = sdkVersion;
        }
    }

    public String getCoreVersion() {
        String coreVersion = PropertiesUtil.getProperties(sdkVersionFile(), CORE_VERSION);
        return coreVersion;
    }
    /**
     * Written on every call, with no comparison against a cached value.
     */
    public void writeCoreVersion(String coreVersion){
            PropertiesUtil.setProperties(sdkVersionFile(), CORE_VERSION, coreVersion);
    }

    public List<PluginDir> getOtherPluginDirs(Context context) {
        List<PluginDir> result = new ArrayList<>();
        List<PluginDir> pluginDirs = getPluginDirs(context);
        for (PluginDir pluginDir : pluginDirs) {
            if (!VersionManager.getInstance().isBasePlugin(pluginDir)) {
                result.add(pluginDir);
            }
        }
        return result;
    }

    public boolean cleanRepo(Context context) {
        return FileUtils.deleteDir(this);
    }

    /**
     * Deletes only the first entry whose name equals the argument, whether folder or file; returns
     * false when none matches or the root is empty.
     */
    public boolean deletePlugin(Context context, String pluginNanme) {
        File[] files = this.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (pluginNanme.equals(file.getName())) {
                    return FileUtils.deleteDir(file);
                }
            }
        }
        return false;
    }
}
