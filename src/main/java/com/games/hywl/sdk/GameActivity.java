/*
 * Launcher activity of the game shell. onCreate parses config.xml and passes its share keys,
 * client info and icon to GameSDKAndroid. It then initialises the platform SDK through
 * HPublicSDKHelper, picks the game URL and browser core, and loads them through the inherited
 * loadUrl. From onStart on, each lifecycle, result, permission, window and state callback calls
 * the superclass first and then forwards the same arguments to HPublicSDKHelper, so the SDK sees
 * each event after the shell has handled it. The core type used is kept in a static field that
 * other code can read.
 */
package com.games.hywl.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.belmedex.hpublic.HPublicSDKListener;
import com.games.hywl.MCConfig;
import com.games.hywl.MCConfigXmlParser;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.util.CommonUtils;

/**
 * The game's start: reads res/xml/config.xml, sets up GameSDKAndroid and the platform SDK, then
 * loads the game page given by the intent (extras or a shortcut's hgame:// data) or by config.xml.
 */
public class GameActivity extends GameBaseActivity {

    /**
     * Static, so it outlives the activity; it starts as the system web view and each openGame
     * overwrites it.
     */
    private static int sCurrentOpenCoreType = GameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal();

    /**
     * The ordinal of the HGameCoreType the game page was last opened with.
     */
    public static int getCurrentOpenCoreType() {
        return sCurrentOpenCoreType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initGameSDK and openGame both read MCConfig.getInstance(), so the parse runs before
        // them.
        new MCConfigXmlParser().parse(this);
        initGameSDK();

        HPublicSDKHelper.init(this, new HPublicSDKListener() {
            @Override
            public void publicSDKListener(int code, String data) {
                HPublicDebugLog.logInfo("sdk listener: code_" + code + ", data: " + data);
            }
        });

        // Only onCreate opens the game; onNewIntent records the new intent but does not load it
        // again.
        openGame(getIntent());
    }

    private void initGameSDK() {
        MCConfig config = MCConfig.getInstance();
        MCConfig.MCShareItem wx = config.getShareItem("wx");
        // Each share platform is initialised only when config.xml has an item for it; a missing
        // item is skipped.
        if (wx != null) {
            GameSDKAndroid.initWX(wx.getId(), wx.getKey());
        }
        MCConfig.MCShareItem qq = config.getShareItem("qq");
        if (qq != null) {
            GameSDKAndroid.initQQ(qq.getId(), qq.getScope());
        }
        MCConfig.MCShareItem weibo = config.getShareItem("weibo");
        if (weibo != null) {
            GameSDKAndroid.initWeibo(weibo.getId(), weibo.getCallback(), weibo.getScope());
        }
        GameSDKAndroid.setMicroClientInfo(config.getMcName(), config.getMcAppVersion(), config.getMcGameId(),
                config.getMcAppId(), config.getMcCoreType(), config.getMcOpenGameType());
        if (!TextUtils.isEmpty(config.getIconName())) {
            // getIdentifier looks the icon up by name in this package, with the type defaulting to
            // drawable; an unknown name gives 0.
            GameSDKAndroid.setIcon(getResources().getIdentifier(config.getIconName(),
                    TextUtils.isEmpty(config.getIconType()) ? "drawable" : config.getIconType(), getPackageName()));
        }
    }

    /**
     * The extras of GameSDKAndroid.openGameView come first, then a shortcut's
     * hgame://&lt;url&gt; data, then config.xml's index URL and open type.
     */
    private void openGame(Intent intent) {
        String url = intent.getStringExtra(" extra_url");
        GameBaseFactory.HGameCoreType coreType = coreTypeOf(MCConfig.getInstance().getMcOpenGameType());
        boolean showTitle = false;
        if (!TextUtils.isEmpty(url)) {
            // The flag is an ordinal of HGameCoreType, so it must lie in 0..2. When the extra is
            // absent, the type from config.xml is kept.
            int flag = intent.getIntExtra("extra_core_type", coreType.ordinal());
            coreType = GameBaseFactory.HGameCoreType.values()[flag];
            showTitle = intent.getBooleanExtra("extra_show_title", false);
        } else if (intent.getData() != null && GameConst.INTENT_DATA_SCHEME.equals(intent.getData().getScheme())) {
            url = intent.getDataString().substring((GameConst.INTENT_DATA_SCHEME + "://").length());
        } else {
            url = MCConfig.getInstance().getMcIndexUrl();
        }
        // Recorded before loading, so it matches the core passed to loadUrl.
        sCurrentOpenCoreType = coreType.ordinal();
        loadUrl(CommonUtils.getRealUrl(this, url), coreType, showTitle);
    }

    private static GameBaseFactory.HGameCoreType coreTypeOf(String openGameType) {
        // The constant comes first, so a null open type falls through to the system web view.
        if (MCConfig.MC_OPEN_GAME_TYPE_X5.equals(openGameType)) {
            return GameBaseFactory.HGameCoreType.X5_WEB_VIEW;
        } else if (MCConfig.MC_OPEN_GAME_TYPE_XWALK.equals(openGameType)) {
            return GameBaseFactory.HGameCoreType.XWALK_WEB_VIEW;
        }
        return GameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW;
    }

    /**
     * Leaving the game goes through the SDK's exit dialog when it has one.
     */
    @Override
    public void onCloseApp() {
        if (HPublicSDKHelper.hasExitDialog()) {
            HPublicSDKHelper.showExitDialog();
        } else {
            super.onCloseApp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        HPublicSDKHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HPublicSDKHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HPublicSDKHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HPublicSDKHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HPublicSDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HPublicSDKHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent);
        // appView may still be null here, so the plugins hear of the intent only once a game view
        // exists.
        if (appView != null) {
            appView.mPluginManager.onNewIntent(intent);
        }
        HPublicSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        HPublicSDKHelper.onActivityResult(reqCode, resCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HPublicSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HPublicSDKHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK writes its own state into the same Bundle after the activity has saved its
        // state.
        HPublicSDKHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HPublicSDKHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HPublicSDKHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        HPublicSDKHelper.onWindowAttributesChanged(params);
    }
}
