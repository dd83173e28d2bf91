/*
 * Process-wide holder for the settings read from the app's config XML. It keeps scalar content and
 * icon fields, three maps of share, pay and promotion items keyed by item name, and a free-form
 * string preference map. MCConfigXmlParser fills it through getInstance, and other code reads it
 * later, so reads made before parsing see nulls and defaults. Preferences are stored as text under
 * lower-cased names and converted to the requested type on each read.
 */
package com.games.hywl;

import java.util.HashMap;

public class MCConfig {
    /**
     * Holds one share entry. The constructor order is name, id, key, callback, scope, so callback
     * comes before scope.
     */
    public static class MCShareItem {
        private String name;
        private String id;
        private String key;
        private String callback;
        private String scope;
        public MCShareItem(String n, String i, String k, String c, String s) {
            name = n;
            id = i;
            key = k;
            callback = c;
            scope = s;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCallback() {
            return callback;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Holds one promotion entry. Constructor argument i becomes cpsId, k becomes cpsGameId, v the
     * video key and b the banner key.
     */
    public static class MCCpsPromotoItem {
        private String name;
        private String cpsId;
        private String cpsGameId;
        private String videoKey;
        private String bannerKey;
        public MCCpsPromotoItem(String n, String i, String k, String v, String b) {
            name = n;
            cpsId = i;
            cpsGameId = k;
            videoKey = v;
            bannerKey = b;
        }
        public String getName() {
            return name;
        }

        public String getCpsId() {
            return cpsId;
        }

        public String getCpsGameId () {
            return cpsGameId;
        }
        public String getVideoKey() {
            return videoKey;
        }

        public String getBannerKey() {
            return bannerKey;
        }
    }

    /**
     * Holds one pay entry: name, id, key and scope, in constructor order.
     */
    public static class MCPayItem {
        private String name;
        private String id;
        private String key;
        private String scope;
        public MCPayItem(String n, String i, String k, String s) {
            name = n;
            id = i;
            key = k;
            scope = s;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static MCConfig mInstance;

    private String mcAdid;
    private String mcName;
    private String mcVersion;
    private String mcDescription;

    private String mcAppVersion;
    private String mcGameId;
    private String mcAppId;

    private String mcIndexUrl;
    private String mcCoreType;
    private String iconName;
    private String iconType;
    private String iconSuffix;
    private String mcOpenGameType;

    /**
     * Each map is keyed by the item's name, so adding a second item with the same name replaces
     * the first.
     */
    private HashMap<String, MCShareItem> sharePrefs;
    private HashMap<String, MCCpsPromotoItem> cpsPromotoPrefs;
    private HashMap<String, MCPayItem> payPrefs;

    public static final String MC_CORE_TYPE_XWALK = "xwalk";
    public static final String MC_CORE_TYPE_NORMAL = "webview";
    public static final String MC_OPEN_GAME_TYPE_X5 = "x5";
    public static final String MC_OPEN_GAME_TYPE_XWALK = "xwalk";
    public static final String MC_OPEN_GAME_TYPE_NORMAL = "webview";

    /**
     * Values are strings. setPref lower-cases keys, and every typed getter lower-cases the name
     * before lookup. Values can be null, and each getter treats a null value as absent.
     */
    public HashMap<String, String> prefs = new HashMap<String, String>();

    /**
     * The three maps are created here and never reassigned, so the null checks in the add and get
     * methods always find them present.
     */
    private MCConfig() {
        sharePrefs = new HashMap<String, MCShareItem>();
        payPrefs = new HashMap<String, MCPayItem>();
        cpsPromotoPrefs = new HashMap<String, MCCpsPromotoItem> ();
    }

    /**
     * The first call creates the object, and later calls return that same object, so all settings
     * live in one shared place.
     */
    public static MCConfig getInstance() {
        if (mInstance == null) {
            mInstance = new MCConfig();
        }
        return mInstance;
    }

    public String getMcAdid() {
        return mcAdid;
    }

    public void setMcAdid(String mcAdid) {
        this.mcAdid = mcAdid;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public void setMcVersion(String mcVersion) {
        this.mcVersion = mcVersion;
    }

    public String getMcDescription() {
        return mcDescription;
    }

    public void setMcDescription(String mcDescription) {
        this.mcDescription = mcDescription;
    }

    public String getMcAppVersion() {
        return mcAppVersion;
    }

    public void setMcAppVersion(String mcAppVersion) {
        this.mcAppVersion = mcAppVersion;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public void setMcGameId(String mcGameId) {
        this.mcGameId = mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public void setMcCoreType(String mcCoreType) {
        this.mcCoreType = mcCoreType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMcOpenGameType() {
        return mcOpenGameType;
    }

    public void setMcOpenGameType(String openType) {
        this.mcOpenGameType = openType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconSuffix() {
        return iconSuffix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }

    public HashMap<String, MCShareItem> getSharePrefs() {
        return sharePrefs;
    }

    public HashMap<String, MCPayItem> getPayPrefs() {
        return payPrefs;
    }

    public HashMap<String, MCCpsPromotoItem> getCpsPromotoPrefs() {
        return cpsPromotoPrefs;
    }

    public void addShareItem(MCShareItem item) {
        if (sharePrefs != null) {
            // A null item name is accepted as a HashMap key, so an entry without a name attribute
            // is stored under null.
            sharePrefs.put(item.getName(), item);
        }
    }

    /**
     * Returns null when no item has that name, the same as for the other two lookups.
     */
    public MCShareItem getShareItem(String name) {
        MCShareItem ret = null;
        if (sharePrefs != null) {
            ret = sharePrefs.get(name);
        }
        return ret;
    }

    public void addPayItem(MCPayItem item) {
        if (payPrefs != null) {
            payPrefs.put(item.getName(), item);
        }
    }

    public MCPayItem getPayItem(String name) {
        MCPayItem ret = null;
        if (payPrefs != null) {
            ret = payPrefs.get(name);
        }
        return ret;
    }

    public void addCpsPromotoItem(MCCpsPromotoItem item) {
        if (cpsPromotoPrefs != null) {
            cpsPromotoPrefs.put(item.getName(), item);
        }
    }

    public MCCpsPromotoItem getCpsPromotoItem(String name) {
        MCCpsPromotoItem ret = null;
        if (cpsPromotoPrefs != null) {
            ret = cpsPromotoPrefs.get(name);
        }
        return ret;
    }

    /**
     * The typed overloads store String.valueOf of the value; for example setPref("Fullscreen",
     * true) stores "true" under "fullscreen".
     */
    public void setPref(String name, boolean value) {
        setPref(name, String.valueOf(value));
    }

    public void setPref(String name, int value) {
        setPref(name, String.valueOf(value));
    }

    public void setPref(String name, double value) {
        setPref(name, String.valueOf(value));
    }

    public void setPref(String name, String value) {
        // Lower-casing makes names case-insensitive: setPref("Orientation", v) and
        // getString("ORIENTATION", d) use the same key. A null name throws NullPointerException
        // here.
        name = name.toLowerCase();
        prefs.put(name, value);
    }

    public boolean getBoolean(String name, boolean def_value) {
        name = name.toLowerCase();
        String str_value = prefs.get(name);
        // Boolean.parseBoolean gives true only for "true" in any letter case. Other stored text,
        // such as "yes", yields false rather than def_value.
        if (str_value != null)
            return Boolean.parseBoolean(str_value);
        else
            return def_value;
    }

    public int getInt(String name, int def_value) {
        name = name.toLowerCase();
        String str_value = prefs.get(name);
        // The default applies only when the key is absent. Stored text that is not a decimal
        // integer, such as "1.5", makes Integer.parseInt throw NumberFormatException.
        if (str_value != null)
            return Integer.parseInt(str_value);
        else
            return def_value;
    }

    public double getDouble(String name, double def_value) {
        name = name.toLowerCase();
        String str_value = prefs.get(name);
        // Integer text also parses here, so a stored "3" returns 3.0. Non-numeric text throws
        // NumberFormatException.
        if (str_value != null)
            return Double.parseDouble(str_value);
        else
            return def_value;
    }

    public String getString(String name, String def_value) {
        name = name.toLowerCase();
        String str_value = prefs.get(name);
        // Only an absent key, or a stored null, yields def_value. A stored empty string is
        // returned as is.
        if (str_value == null)
            str_value = def_value;
        return str_value;
    }
}
