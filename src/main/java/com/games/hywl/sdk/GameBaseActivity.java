/*
 * Hosts a full-screen game web view and connects it to the SDK's plugins and lifecycle. onCreate
 * builds the plugin list and registers this activity with GameSDKAndroid. The web view is built
 * lazily on the first loadUrl call, which creates it, registers plugins, lays it out under a
 * splash image and schedules the splash's removal. Lifecycle events, activity results, plugin
 * results and hardware key presses are forwarded to the web view, mostly only once it exists. The
 * menu key toggles a popup with a cache-refresh item and a notification label.
 */
package com.games.hywl.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.games.hywl.R;
import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.browser.x5webview.GameX5ViewFactory;
import com.games.hywl.sdk.config.GamePreferences;
import com.games.hywl.sdk.plugin.core.GamePluginEntry;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.util.CommonUtils;

import java.util.ArrayList;

public class GameBaseActivity extends Activity implements GameInterface {

    /**
     * The only message code the handler acts on; createViews sends it delayed to remove the
     * splash.
     */
    private final static int DISSMISS_SPLASH = 100;

    /**
     * Null until the first loadUrl, which is why most forwarding methods check it: lifecycle
     * callbacks can arrive before it exists.
     */
    protected GameWebView appView;
    /**
     * Built in loadConfig during onCreate and handed to the web view when it first registers
     * plugins.
     */
    protected ArrayList<GamePluginEntry> pluginEntries;
    private FrameLayout root;
    private ImageView mSplashImageView;

    /**
     * The default constructor binds to the looper of the thread that constructs the activity, so
     * the delayed splash dismissal runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISSMISS_SPLASH:
                    dismissSplashView();
                    break;
            }
        }
    };
    /**
     * Guards dismissSplashView so that a repeated message removes the splash at most once.
     */
    private boolean mSplashShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plugin entries must exist before loadUrl can create the web view and register them.
        loadConfig();
        // Registers this activity as the static target that GameSDKAndroid.onPostResult routes
        // results to; a later activity replaces it.
        GameSDKAndroid.initWithHGameActivity(this);

        // Window features must be requested before any content view is set, which happens later in
        // createViews.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Builds the fixed list of eight plugin entries, each pairing a short name with a class name,
     * then initializes GamePreferences with this activity.
     */
    private void loadConfig() {
        pluginEntries = new ArrayList<>();
        pluginEntries.add(new GamePluginEntry("App", "com.games.hywl.sdk.plugin.GameAppPlugin", true));
        pluginEntries.add(new GamePluginEntry("Pay", "com.games.hywl.sdk.plugin.GamePayPlugin", true));
        pluginEntries.add(new GamePluginEntry("Login", "com.games.hywl.sdk.plugin.GameLoginPlugin", true));
        pluginEntries.add(new GamePluginEntry("ShortCut", "com.games.hywl.sdk.plugin.GameShortCutPlugin", true));
        pluginEntries.add(new GamePluginEntry("Share", "com.games.hywl.sdk.plugin.GameSharePlugin", true));
        pluginEntries.add(new GamePluginEntry("MC", "com.games.hywl.sdk.plugin.GameMCPlugin", true));
        pluginEntries.add(new GamePluginEntry("CpsPromoto", "com.games.hywl.sdk.plugin.GameCpsPromotoPlugin", true));
        pluginEntries.add(new GamePluginEntry("RoleLog", "com.games.hywl.sdk.plugin.GameRoleLogPlugin", true));
        GamePreferences.initialize(this);
    }

    /**
     * Only the first call builds the web view, so coreType and showTitle are ignored once it
     * exists; every call loads the URL and then posts reportDeviceInfo and reportInstallapp to the
     * page.
     */
    public void loadUrl(String url, GameBaseFactory.HGameCoreType coreType, boolean showTitle) {
        if (appView == null) {
            init(coreType, showTitle);
        }
        appView.loadUrl(url);
        appView.postMessage("reportDeviceInfo", null);
        appView.postMessage("reportInstallapp", null);
    }

    /**
     * Order matters: create the view, register plugins unless it already has a plugin manager,
     * attach its content to the layout, then init the manager if one now exists.
     */
    private void init(GameBaseFactory.HGameCoreType coreType, boolean showTitle) {
        appView = new GameX5ViewFactory(this).createWebView(coreType, showTitle);

        if (appView.mPluginManager == null) {
            appView.initPlugins(this, pluginEntries);
        }
        createViews();

        if (appView.mPluginManager != null) {
            appView.mPluginManager.init();
        }
    }

    private void createViews() {
        // Create Main View start
        root = new FrameLayout(this);
        root.setId(2019666);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);

        LinearLayout mainContentView = appView.getMainContentView();
        FrameLayout.LayoutParams mainContentLayoutParams
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        mainContentView.setLayoutParams(mainContentLayoutParams);

        // A view can have only one parent, so the addView below would throw if the content view
        // were still attached elsewhere; detaching it first avoids that.
        ViewParent parentView = mainContentView.getParent();
        if (parentView != null && parentView != root) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            viewGroup.removeView(mainContentView);
        }


        root.addView(mainContentView);
        setContentView(root);

        // Show the splash image
        showSplashView();
        root.setBackgroundColor(Color.BLACK);

        try {
            // FLAG_NEEDS_MENU_KEY is looked up by reflection; if the field is absent or
            // inaccessible, the exception is printed and the window keeps its flags.
            getWindow().addFlags((Integer) WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").get(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Removes the splash 2500 ms after the views are built, independent of how far the page
        // has loaded.
        mHandler.sendEmptyMessageDelayed(DISSMISS_SPLASH, 2500);
    }

    /**
     * Added as the last child of root, so it draws over the web content; below API 16 it is added
     * with no background drawable.
     */
    private void showSplashView() {
        mSplashImageView = new ImageView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSplashImageView.setBackground(getResources().getDrawable(R.drawable.load_page));
        }

        root.addView(mSplashImageView);
        mSplashShowing = true;
    }

    /**
     * Does nothing when the splash was never created or is already gone.
     */
    private void dismissSplashView() {
        if (mSplashImageView != null) {
            if (mSplashShowing) {
                mSplashImageView.setVisibility(View.GONE);
                root.removeView(mSplashImageView);
                mSplashShowing = false;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns null for every id and data.
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void onPostResult(String key, GamePluginResult result) {
        // Results that arrive before the web view exists are dropped.
        if (appView != null)
            appView.onPostResult(key, result);
    }

    @Override
    public void onReload() {
        appView.onReload();
    }
    @Override
    public void onCloseApp() {
        // Finishing leads to onDestroy, which destroys the web view.
        finish();
    }

    @Override
    protected void onResume() {
        if (appView != null) {
            appView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (appView != null) {
            appView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Releases the web view before the activity is torn down; it is null if no URL was ever
        // loaded.
        if (appView != null) {
            appView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back button is consumed after being posted to the web view;
        // other keys are posted and then get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and left to the page, so the default back handling that
            // would finish the activity never runs.
            appView.postMessage("backButton", null);
            return true;
        }
        // Menu, search and volume keys are only reported to the page; falling through to super
        // keeps their default behaviour, such as changing the volume.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (appView != null) {
                appView.postMessage("menuButton", null);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (appView != null) {
                appView.postMessage("searchButton", null);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (appView != null) {
                appView.postMessage("volumeButton", "up");
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (appView != null) {
                appView.postMessage("volumeButton", "down");
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilt by initPopupWindow each time the menu opens while no popup is showing.
     */
    private PopupWindow mPopupWindow;
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Toggles the popup: a showing popup is dismissed, otherwise a fresh one is built and
        // anchored at the bottom centre of the web content. Returning false tells the framework
        // not to show its own menu panel.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        else {
            initPopupWindow();
            mPopupWindow.showAtLocation(appView.getMainContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return false;
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);
        View itemView = contentView.findViewById(R.id.menu_item_refresh);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true to the web view's clearCache, then closes the popup if it is still
                // showing.
                appView.clearCache(true);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        itemView = contentView.findViewById(R.id.menu_item_close_noti);
        TextView tv = (TextView) itemView.findViewById(R.id.menu_item_close_noti_title);
        // The label offers the opposite of the current setting: "turn on notifications" when the
        // user has turned them off, otherwise "turn off notifications".
        if (CommonUtils.isUserCloseNotify(this)) {
            tv.setText("打开消息通知");
        }
        else {
            tv.setText("关闭消息通知");
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Focusable and outside-touchable, with a background set, so a tap outside the popup
        // dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared and refilled on every preparation, so the only item shown is "Refresh" with id
        // 2; it replaces the item added in onCreateOptionsMenu.
        menu.clear();
        menu.add(Menu.NONE, 2, Menu.NONE, "刷新");
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add("menu");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, and no item triggers an action here.
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Forwarded only once the web view exists; results that arrive earlier reach only the
        // superclass.
        if (appView != null) {
            appView.onActivityResult(reqCode, resCode, data);
        }
    }
}
