/*
 * Robolectric tests of the page call that adds a game shortcut to the home screen. Before each
 * test a solid red PNG is written to a fresh temp folder that a GameServer serves, and the server
 * is stopped after the test. createShortCut makes the page call and waits for the install-shortcut
 * broadcast. The tests then check the broadcast's extras, the toast and the last JavaScript the
 * activity ran. The final test goes the other way: it resolves the shortcut's intent to
 * GameActivity and checks the URL that activity loads.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static com.games.hywl.sdk.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.games.hywl.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShortCutTest {

    private static final String GAME_URL = "http://web.gamesite.example/g?id=1";
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        File root = Files.createTempDirectory("icons").toFile();
        // A uniform red fill means the centre pixel stays red after any scaling, so the first test
        // can check both the icon's size and its origin.
        Bitmap icon = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(root, "icon.png"))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = new GameServer(root);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent shortcutBroadcast() {
        // The shadow application keeps every broadcast sent so far; the first install-shortcut one
        // is returned, or null when none was sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static Intent createShortCut(GameActivity activity, String iconUrl) throws Exception {
        page(activity).createShortCut("My Game", GAME_URL, iconUrl);
        // Waited for rather than read at once, since the call may return before the icon is
        // fetched and the shortcut sent.
        GameTestSupport.waitFor(() -> shortcutBroadcast() != null);
        return shortcutBroadcast();
    }

    @Test
    public void shortcutCarriesTheDownloadedIconAndTheGameIntent() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        Intent broadcast = createShortCut(activity, server.baseUrl() + "icon.png");
        assertEquals("My Game", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The default of true makes this fail when the extra is missing, so the shortcut must
        // carry duplicate=false explicitly.
        assertFalse(broadcast.getBooleanExtra("duplicate", true));
        Bitmap icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        int size = (int) activity.getResources().getDimension(android.R.dimen.app_icon_size);
        assertEquals(size, icon.getWidth());
        // A red centre pixel shows the icon came from the served PNG rather than from a default
        // image.
        assertEquals(Color.RED, icon.getPixel(size / 2, size / 2));
        Intent game = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameConst.INTENT_ACTION_START_GAME, game.getAction());
        assertEquals("hgame://" + GAME_URL + "&from=shortcut", game.getDataString());
        assertEquals("已添加游戏至桌面", ShadowToast.getTextOfLatestToast());
        String js = lastJs(activity);
        assertTrue(js, js.startsWith("hdJsConn.createShortCutCallback("));
        // Cuts the JSON argument out of the callback: everything after the first '(' up to the
        // last character, e.g. "f({\"code\":\"success\"})" gives "{\"code\":\"success\"}".
        assertEquals("success", new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getString("code"));
    }

    @Test
    public void anIconThatCanNotBeDownloadedStillGivesTheShortcut() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        Intent broadcast = createShortCut(activity, server.baseUrl() + "missing.png");
        // The icon request gets a 404, yet the broadcast is still expected, with its name and
        // without an icon extra.
        assertNull(broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        assertEquals("My Game", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void aMissingUrlFails() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // An empty game URL; no wait follows, because the fail callback is expected before the
        // call returns and no broadcast is expected at all.
        page(activity).createShortCut("My Game", "", server.baseUrl() + "icon.png");
        String js = lastJs(activity);
        assertTrue(js, js.startsWith("hdJsConn.createShortCutCallback("));
        assertEquals("fail", new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getString("code"));
        assertNull(shortcutBroadcast());
    }

    @Test
    public void theShortcutOpensTheGameAtItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent game = new Intent(GameConst.INTENT_ACTION_START_GAME);
        game.addCategory(Intent.CATEGORY_DEFAULT);
        // Built by hand like the shortcut's intent, so the manifest's filter and the activity's
        // URL handling are checked apart from the broadcast.
        game.setData(android.net.Uri.parse("hgame://" + GAME_URL + "&from=shortcut"));
        ResolveInfo resolved = app.getPackageManager().resolveActivity(game, 0);
        assertEquals(GameActivity.class.getName(), resolved.activityInfo.name);
        GameActivity activity = GameTestSupport.start(game).get();
        assertEquals(GAME_URL + "&from=shortcut", shadowOf(webView(activity)).getLastLoadedUrl());
    }
}
