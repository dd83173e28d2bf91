/*
 * Holds app-wide constants, such as the server base URL and report paths, and picks a directory
 * for local files. getLocalPathRoot uses the external cache only when storage is mounted writable
 * and that directory can be read and written. Otherwise it uses the internal cache.
 * getScreenImagePath appends a file name to that choice. getUserAgent builds a descriptive string
 * from SystemSettings values, with a fixed fallback when no instance is returned.
 */
package com.games.hywl;

import android.content.Context;
import android.os.Environment;

import com.games.hywl.sdk.util.SystemSettings;

import java.io.File;

public class Config {
	public static boolean DEBUG = false;
	public static int GAME_ID = 100000;
	public static int APP_ID = 1000;
	public static String MC_CORE_TYPE_XWALK = "xwalk";
    public static String BASE_URL = "web.gamesite.example/";
    /**
     * Both storage flags are computed once, when the class loads, so later mount or unmount
     * changes are not seen by getLocalPathRoot.
     */
    private static boolean hasExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    private static boolean isReadOnlyStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

	public static final String SHARE_PREFERENCES_NAME_CAREEN_IMAGE_URL = "screenimageurl";
	/**
	 * Report paths on the game server, after BASE_URL.
	 */
	public static final String HGAME_REPORT_DEVICE_INFO = "api/report/device_info";
	public static final String HGAME_REPORT_INSTALLED_APPS = "api/report/installed_apps";

    public static String getLocalPathRoot(Context c)
    {
        String ret = "";
        if ((!hasExternalStorage) || (isReadOnlyStorage))
        {
            ret = getInternalLocalPathRoot(c);
        } else
        {
            String ext_root = getExternalLocalPathRoot(c);
            File out = new File(ext_root);
            // File.canRead and canWrite return false for a directory that does not exist yet, so a
            // missing external cache also falls back to internal.
            if(out.canRead() && out.canWrite()) {
                ret = ext_root;
            }
            else {
                ret = getInternalLocalPathRoot(c);
            }
        }
        return ret;
    }

    public static String getInternalLocalPathRoot(Context c)
    {
        return c.getCacheDir().getPath() + File.separator;
    }

	public static String getExternalLocalPathRoot(Context c)
    {
        File externalCacheDir = c.getExternalCacheDir();
        // When getExternalCacheDir returns null, the path is built by hand under
        // Android/data/<package>/cache/. Both branches end in a separator, so callers can append a
        // file name directly.
        return externalCacheDir == null ? Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName() + "/cache/" : externalCacheDir.getPath() + File.separator;
    }

    public static String getScreenImagePath(Context c)
    {
        return getLocalPathRoot(c) + "screenimg";
    }

    public static String getUserAgent(Context context) {
		SystemSettings settings = SystemSettings.getInstance(context);
		if (settings != null) {
			// Nine values fill the placeholders in order, as slash-joined pairs separated by ';':
			// app version and channel, "Android" and system version, brand and model, SIM operator
			// and network type, then the equipment id.
			return String.format("PLAYAPP_WD:%s/%s;os:%s/%s;hardware:%s/%s;net:%s/%s;e:%s;", settings.getAppVersion(), settings.getChannelId(),
					"Android", settings.getSystemVersion(), settings.getCellBrand(), settings.getCellModel(),
					settings.getSimOperatorName(), settings.getCurrentNetType(), settings.getEquipmentId());
		} else {
			return "Strong:Android";
		}
	}
}
