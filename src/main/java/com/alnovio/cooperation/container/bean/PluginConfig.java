/*
 * Describes one plugin: its name, version, download location, md5, entry class, assets path,
 * package id and content flags. Static helpers parse such configs from JSON with Gson, either as a
 * plain list or as an AllPluginConfig of named base and other maps. Other helpers open config
 * files in the app's assets and read the sdk and core version keys from a properties file. TTSDKV2
 * reads getEnter from the content plugin's config to choose the class it instantiates.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class PluginConfig {

    /**
     * The three results compareConfig can return; a name mismatch takes precedence over any
     * version result.
     */
    public static final int NAME_NOT_EQUALS = 0X001;
    public static final int VERSON_SAME = 0X002;
    public static final int VERSION_NOT_EQUALS = 0X003;

    /**
     * Paths relative to the assets root, opened through the Context's AssetManager.
     */
    public static final String SDK_VERSION_PATH = "xtt_config/xtt_version.config";
    public static final String SDK_ICON = "xtt_config/super_sdk_logo_icon.png";
    public static final String TT_CONFIG_JSON = "xtt_config/tt_config.json";


    //插件名
    private String name;
    //版本
    private String version;
    //下载地址
    private String downloadUrl;
    // 插件文件的md5
    private String md5;
    //插件文件入口
    private String enter;
    //assets目录名称
    private String assetsPath;

    private String packageId;

    private boolean isBase;

    private boolean hasSoLib;
    private boolean hasRes;
    private boolean hasCode;

    public boolean isBase() {
        return isBase;
    }

    /**
     * Several setters are package-private, so outside this package these fields are filled only by
     * Gson, which writes fields directly by reflection rather than through setters.
     */
    void setBase(boolean base) {
        isBase = base;
    }

    public boolean isHasSoLib() {
        return hasSoLib;
    }

    public void setHasSoLib(boolean hasSoLib) {
        this.hasSoLib = hasSoLib;
    }

    public boolean isHasRes() {
        return hasRes;
    }

    public void setHasRes(boolean hasRes) {
        this.hasRes = hasRes;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getEnter() {
        return enter;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    void setMd5(String md5) {
        this.md5 = md5;
    }


    void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        return "PluginItemConfig{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", enter='" + enter + '\'' +
                ", assetsPath='" + assetsPath + '\'' +
                ", packageId='" + packageId + '\'' +
                '}';
    }

    /**
     * 比较名称和版本
     */
    public static int compareConfig(PluginConfig oldPluginConfig, PluginConfig newPluginConfig) {
        // Both names and the old version must be non-null, or this throws NullPointerException.
        // Versions are compared as exact strings, so "001" against "1" returns VERSION_NOT_EQUALS
        // even though they may be numerically equal.
        if (!oldPluginConfig.getName().equals(newPluginConfig.getName()))
            return NAME_NOT_EQUALS;
        if (oldPluginConfig.getVersion().equals(newPluginConfig.getVersion()))
            return VERSON_SAME;
        return VERSION_NOT_EQUALS;
    }

    public static List<PluginConfig> parseConfig(String json) {
        Gson gson = new Gson();
        // Expects a JSON array of plugin objects. The TypeToken keeps the element type, so Gson
        // builds PluginConfig instances rather than maps.
        List<PluginConfig> pluginConfigList = gson.fromJson(json, new TypeToken<List<PluginConfig>>() {
        }.getType());
        return pluginConfigList;
    }

    public static AllPluginConfig parseConfig(Reader json) {
        Gson gson = new Gson();
        // Expects an object with base and other maps. AllPluginConfig has no no-argument
        // constructor, so Gson creates it without running the constructor, and the merge of other
        // into base does not happen for parsed input.
        AllPluginConfig allPluginConfig = gson.fromJson(json, AllPluginConfig.class);
        return allPluginConfig;
    }

    /**
     * Builds a two-plugin sample and serializes it. Because the AllPluginConfig constructor merges
     * other into base, the JSON's base map holds both "content" and "replace", while other holds
     * only "replace".
     */
    public static String GenerateJsonFromConfig() {
        PluginConfig aplugin = new PluginConfig();
        aplugin.setName("content.apk");
        aplugin.setPackageId("com.alnovio.cooperation.content");
        aplugin.setAssetsPath("xapk/");
        aplugin.setVersion("001");
        aplugin.setMd5("xxxxx");
        aplugin.setDownloadUrl("http://3333");
        aplugin.setEnter("com.alnovio.cooperation.content.DefaultSDKApi");
        aplugin.setBase(true);

        PluginConfig replace = new PluginConfig();
        replace.setName("replace.apk");
        replace.setPackageId("com.alnovio.cooperation.replace");
        replace.setAssetsPath("xapk/");
        replace.setVersion("001");
        replace.setMd5("xxxxx");
        replace.setDownloadUrl("http://3333");
        replace.setEnter("com.alnovio.cooperation.replace.DefaultReplaceApi");

        // TreeMap keeps keys sorted, so the generated JSON lists map entries in a stable
        // alphabetical order.
        Map<String, PluginConfig> base = new TreeMap<>();
        base.put("content", aplugin);
        Map<String, PluginConfig> other = new TreeMap<>();
        other.put("replace", replace);
        AllPluginConfig allPluginConfig = new AllPluginConfig(base, other);

        Gson g = new Gson();
        String json = g.toJson(allPluginConfig);
        return json;
    }

    public static void main(String[] args) {
        String jsonFromConfig = PluginConfig.GenerateJsonFromConfig();
        System.out.println("jsonFromConfig = " + jsonFromConfig);
    }

    public static Reader parseConfig4Assets(Context context, String configPath) {
        InputStream assetsConfig;
        Reader reader = null;
        try {
            assetsConfig = context.getAssets().open(configPath);
            // The caller owns the returned reader and must close it. It decodes with the platform
            // default charset, and it is null when the asset cannot be opened.
            reader = new InputStreamReader(assetsConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reader;
    }

    public static String parseSdk4Assets(Context context) {

        String sdkVer = null;
        // try-with-resources closes the stream. A missing file or a missing sdkVersion key both
        // yield null.
        try (InputStream assetsConfig = context.getAssets().open(SDK_VERSION_PATH)) {
            Properties properties = new Properties();
            properties.load(assetsConfig);
            sdkVer = properties.getProperty("sdkVersion");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sdkVer;
    }

    public static String parseCoreVersion4Assets(Context context) {

        String coreVersion = null;
        // Opens the same properties file again on its own, so a missing file or a missing
        // coreVersion key yields null, just as above.
        try (InputStream assetsConfig = context.getAssets().open(SDK_VERSION_PATH)) {
            Properties properties = new Properties();
            properties.load(assetsConfig);
            coreVersion = properties.getProperty("coreVersion");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return coreVersion;
    }

    public static class AllPluginConfig {

        private Map<String, PluginConfig> base;
        private Map<String, PluginConfig> other;

        public AllPluginConfig(Map<String, PluginConfig> base, Map<String, PluginConfig> other) {
            this.base = base;
            this.other = other;
            // The passed base map is changed in place, and an entry in other replaces a base entry
            // with the same key. For example, base {content} and other {replace} leave base
            // holding {content, replace}, so getBase returns the merged map.
            base.putAll(other);
        }

        public Map<String, PluginConfig> getBase() {
            return base;
        }

        public Map<String, PluginConfig> getOther() {
            return other;
        }
    }
}
