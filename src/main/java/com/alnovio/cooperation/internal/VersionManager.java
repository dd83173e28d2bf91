package com.alnovio.cooperation.internal;

import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.util.PropertiesUtil;

/**
 * Keeps a plugin's current version, the one before it and its base flag as properties in the
 * PluginDir's config file.
 */
public class VersionManager {

    public static final String CUR_VERSION = "curVersion";
    public static final String IS_BASE = "isBase";

    private static final VersionManager instance = new VersionManager();

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return instance;
    }

    /**
     * @return the current version, or null when none was written
     */
    public String getCurVersion(PluginDir pluginDir) {
        return PropertiesUtil.getProperties(pluginDir.configFile(), CUR_VERSION);
    }

    public void writeCurVersion(PluginDir pluginDir, String version) {
        PropertiesUtil.setProperties(pluginDir.configFile(), CUR_VERSION, version);
    }

    public void writeIsBasePlugin(PluginDir pluginDir, boolean isBase) {
        PropertiesUtil.setProperties(pluginDir.configFile(), IS_BASE, String.valueOf(isBase));
    }

    public boolean isBasePlugin(PluginDir pluginDir) {
        // A missing flag parses as false.
        return Boolean.parseBoolean(PropertiesUtil.getProperties(pluginDir.configFile(), IS_BASE));
    }

    /**
     * The current version becomes the old one, and version the current one.
     */
    public void updateCurVersion(PluginDir pluginDir, String version) {
        // Order matters: the current version is saved as old before curVersion is overwritten.
        String current = getCurVersion(pluginDir);
        // With no current version the stored old version is left as it was.
        if (current != null) {
            PropertiesUtil.setProperties(pluginDir.configFile(), PluginRepositories.OLD_VERSION, current);
        }
        writeCurVersion(pluginDir, version);
    }

    /**
     * Makes the old version current again; nothing happens when there is none.
     */
    public void rollback(PluginDir pluginDir) {
        String old = PropertiesUtil.getProperties(pluginDir.configFile(), PluginRepositories.OLD_VERSION);
        // The old version is kept, so after a rollback curVersion and the old version are equal
        // and a second rollback changes nothing.
        if (old != null) {
            writeCurVersion(pluginDir, old);
        }
    }
}
