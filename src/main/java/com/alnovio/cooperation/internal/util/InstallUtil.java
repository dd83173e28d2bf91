/*
 * Installs a plugin from the app's assets. It records the version and base flag through
 * VersionManager, saves the config as JSON, copies the packaged file into the version's directory,
 * and extracts native libraries from that copy when the config says it has them.
 */
package com.alnovio.cooperation.internal.util;

import android.content.Context;

import com.google.gson.Gson;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.SoLibUtil;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.internal.VersionManager;

public class InstallUtil {

   private static final String TAG="InstallUtil";
    /**
     * @param config 插件的配置信息
     * @return 安装是否成功
     */
    public static boolean installPlugin(final Context context, PluginConfig config) {
        //write version info and config, copy the asset's plugin file into plugin dir, then release so libs
        String pluginName = config.getName();
        PluginDir pluginDir = new PluginDir(context, pluginName);
        final String currentVersion = config.getVersion();

        Logger.d(TAG,"set currentVersion=  "+currentVersion);
        // The version and base flag are written before the copy, so they stay recorded even if the
        // copy later fails.
        VersionManager.getInstance().writeCurVersion(pluginDir,currentVersion);
        VersionManager.getInstance().writeIsBasePlugin(pluginDir,config.isBase());

        Gson gson=new Gson();
        PluginVersion pluginVersion = new PluginVersion(pluginDir, config);
        String configJson = gson.toJson(config);
        FileUtils.writeString2File(pluginVersion.configFile(), configJson);

        //拷贝插件
        String assetsPath=config.getAssetsPath();
        // No separator is added: with assetsPath "plugins/" and name "demo" the asset is
        // "plugins/demo". A null assetsPath means the asset sits at the root.
        String assetFile =assetsPath == null ? pluginName : (assetsPath + pluginName);
        Logger.d(TAG,"assetFile== "+assetFile);
        boolean apkCopied = FileUtils.copyFile4Assets(context, assetFile, pluginVersion.getApk());
        //安装so
        boolean soReleased = true;
        if (config.isHasSoLib()) {
            // Reads the already-copied file, so it must run after the copy. It still runs when the
            // copy returned false.
            soReleased = SoLibUtil.releaseSoFile(context, pluginVersion.getApk(), pluginVersion.getlibDir());
        }
        // soReleased starts true, so plugins without native libraries depend only on the copy.
        return apkCopied && soReleased;
    }
}
