/*
 * Robolectric tests of how the game activity starts. The first test checks the content plugin
 * installed by the Application, the first page load with its JavaScript interface, the splash over
 * the page, and the back and menu keys. The second test opens a page through openGameView.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.games.hywl.R;
import com.games.hywl.sdk.browser.base.GameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsSplashOverTheGamePageThenRemovesIt() {
        File plugin = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                "tt_plugins/content/001/content.apk");
        // File.length() is 0 for a missing file, so this fails when nothing was installed as well
        // as when the file is empty.
        assertTrue("the Application installed the content plugin", plugin.length() > 0);

        GameActivity activity = GameTestSupport.startGame();
        assertEquals("http://web.gamesite.example", shadowOf(webView(activity)).getLastLoadedUrl());
        assertNotNull(shadowOf(webView(activity)).getJavascriptInterface(GameWebView.JS_INTERFACE_NAME));

        // The root frame is found by this fixed id; child 1 is cast to ImageView and taken as the
        // splash.
        FrameLayout root = activity.findViewById(2019666);
        ImageView splash = (ImageView) root.getChildAt(1);
        assertNotNull(splash.getBackground());

        // Time moves in two steps to bracket the removal: the splash is still attached at 2.4 s
        // and detached by 2.6 s.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertEquals(root, splash.getParent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull("splash gone after 2.5 s", splash.getParent());

        // Back is expected to reach the page as hdJsConn.backButton() rather than to close the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("hdJsConn.backButton()", GameTestSupport.lastJs(activity));

        // Menu is sent as a full down-and-up pair and reaches the page as hdJsConn.menuButton();
        // openOptionsMenu separately must show a popup with the refresh and notification items.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals("hdJsConn.menuButton()", GameTestSupport.lastJs(activity));
        activity.openOptionsMenu();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        assertNotNull(content.findViewById(R.id.menu_item_refresh));
        TextView label = content.findViewById(R.id.menu_item_close_noti_title);
        assertEquals("关闭消息通知", label.getText().toString());
    }

    @Test
    public void openGameViewWithTheDefaultFlagLoadsThePage() {
        GameActivity activity = GameTestSupport.startGame();
        GameSDKAndroid.openGameView(activity, "http://127.0.0.1:9/plain.html");

        // openGameView starts a new activity instead of loading in the current one; Robolectric
        // only records that start, so the test takes the intent from the shadow and starts the
        // activity itself.
        GameActivity opened = GameTestSupport.start(shadowOf(activity).getNextStartedActivity()).get();
        assertEquals("http://127.0.0.1:9/plain.html", shadowOf(webView(opened)).getLastLoadedUrl());
    }
}
