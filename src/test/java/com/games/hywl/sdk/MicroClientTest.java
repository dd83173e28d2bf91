/*
 * Exercises the micro-client side of the game page against a local GameServer that serves files
 * from a temporary folder and records the reports the page sends. Each test starts the game
 * activity through GameTestSupport and calls page methods. It then checks the JSON answers, the
 * WebView shadow, the intents the activity starts, or the reports the server got. Setup points the
 * static Config.BASE_URL at the running server and teardown resets it, so requests made during a
 * test go to this server. Device info and report payloads are AES-encrypted with the plugin's key
 * and are read back through decrypt.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.page;
import static com.games.hywl.sdk.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.belmedex.hpublic.HPublicUtil;
import com.games.hywl.Config;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.download.DownloadService;
import com.games.hywl.sdk.model.DeviceInfo;
import com.games.hywl.sdk.plugin.GameMCPlugin;
import com.games.hywl.sdk.util.ApiRequest;
import com.games.hywl.sdk.util.CommonUtils;
import com.games.hywl.stub.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MicroClientTest {

    private GameServer server;
    /**
     * Folder the server serves from; it holds mc.apk, and missing.apk is never written there, so a
     * download of that name finds nothing.
     */
    private File served;

    @Before
    public void startServer() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        // These bytes are what the download test later reads back from the saved apk.
        Files.write(new File(served, "mc.apk").toPath(), "micro client".getBytes(StandardCharsets.UTF_8));
        server = new GameServer(served);
        // Config.BASE_URL is static and read by the running code, so it must be set before
        // startGame, or requests made while the page loads would use the previous base URL.
        Config.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resetting to GameTestSupport.NO_SERVER keeps the static field from pointing at this
        // stopped server in later tests.
        Config.BASE_URL = GameTestSupport.NO_SERVER;
    }

    /**
     * Undoes the plugin's encryption: the Base64 text is decoded, then AES in ECB mode with PKCS5
     * padding runs with GameMCPlugin.AES_KEY as UTF-8 key bytes. The key's byte length must be a
     * valid AES key size, or init throws.
     */
    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(GameMCPlugin.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    @Test
    public void infoAndForceLoginComeFromConfig() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        JSONObject info = new JSONObject(page(activity).getMicroClientInfo());
        assertEquals("HGame", info.getString("mc_name"));
        assertEquals("1.0.0", info.getString("mc_version"));
        assertEquals("100000", info.getString("mc_game_id"));
        assertEquals("1000", info.getString("mc_app_id"));
        assertEquals("xwalk", info.getString("mc_core_type"));
        assertTrue(info.getString("mc_cpu").matches("arm|x86"));
        assertTrue(page(activity).isSupportForceLogin());
    }

    @Test
    public void installedAppsAndEncryptedDeviceInfo() throws Exception {
        // ANDROID_ID is written before startGame, so the known id is in place whenever the
        // activity reads it.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        GameActivity activity = GameTestSupport.startGame();
        JSONArray apps = new JSONArray(page(activity).getInstalledApp());
        // self turns true when any listed app has this package name; |= keeps it true once found.
        boolean self = false;
        for (int i = 0; i < apps.length(); i++) {
            self |= "com.games.hywl".equals(apps.getJSONObject(i).getString("pkg"));
        }
        assertTrue(self);
        // getDeviceInfo answers encrypted text, so it is decrypted before parsing; id_md5 must
        // equal HPublicUtil's hash of the same id, and pt is expected empty.
        JSONObject device = new JSONObject(decrypt(page(activity).getDeviceInfo()));
        String androidId = "a1b2c3d4";
        assertEquals("1000", device.getString("app_id"));
        assertEquals(androidId, device.getString("id"));
        assertEquals(HPublicUtil.getMD5Hex(androidId), device.getString("id_md5"));
        assertEquals("1.0.0", device.getString("ver"));
        assertEquals("", device.getString("pt"));
    }

    @Test
    public void clearCacheDropsTheDatabaseOnlyForTrue() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // false clears only the cache and leaves history alone; idle first runs the work the call
        // posted to the main looper.
        page(activity).onClearMicroClientCache(false);
        GameTestSupport.idle();
        assertTrue(shadowOf(webView(activity)).wasClearCacheCalled());
        assertFalse(shadowOf(webView(activity)).wasClearHistoryCalled());
        // true also clears history and form data.
        page(activity).onClearMicroClientCache(true);
        GameTestSupport.idle();
        assertTrue(shadowOf(webView(activity)).wasClearHistoryCalled());
        assertTrue(shadowOf(webView(activity)).wasClearFormDataCalled());
    }

    /**
     * Runs one DownloadService download for the intent and blocks until the stored last-update
     * path differs from its value before the run. A run that leaves the same path would never meet
     * the wait, so each call needs a new intent_name.
     */
    private static void runDownload(Intent intent) throws Exception {
        final String before = CommonUtils.getLastUpdateLocalFilePath(Robolectric.buildService(DownloadService.class).get());
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Robolectric's create only runs onCreate, so the command is started by hand.
        service.onStartCommand(intent, 0, 1);
        GameTestSupport.waitFor(() -> !CommonUtils.getLastUpdateLocalFilePath(service).equals(before));
    }

    @Test
    public void updateDownloadsTheClientAndInstallOpensIt() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        assertEquals(GameBaseFactory.HGameCoreType.X5_WEB_VIEW.ordinal(), GameActivity.getCurrentOpenCoreType());
        page(activity).onUpdateMicroClient(server.baseUrl() + "mc.apk");
        GameTestSupport.idle();
        // onUpdateMicroClient does not download itself; it starts DownloadService with the local
        // root folder and a name of the form mc_ followed by digits and .apk.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(Config.getLocalPathRoot(activity), start.getStringExtra("intent_path"));
        assertTrue(start.getStringExtra("intent_name").matches("mc_\\d+\\.apk"));

        // A successful run stores MC_DOWNLOAD_STATUS_SUCCESS and the saved file's path, and the
        // file holds the bytes written in startServer.
        runDownload(start);
        assertEquals(GameMCPlugin.MC_DOWNLOAD_STATUS_SUCCESS, CommonUtils.getLastUpdateStatus(activity));
        File apk = new File(CommonUtils.getLastUpdateLocalFilePath(activity));
        assertEquals("micro client", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Install opens the saved apk through an ACTION_VIEW intent with the package-archive MIME
        // type and the downloaded file as data path.
        page(activity).onInstallMicroClient();
        GameTestSupport.idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // The same start intent is reused with a URL the server has no file for and a new name so
        // runDownload sees the path change; the failed download leaves a FAIL status, after which
        // install starts no activity.
        start.putExtra("intent_url", server.baseUrl() + "missing.apk");
        start.putExtra("intent_name", "mc_missing.apk");
        runDownload(start);
        assertEquals(GameMCPlugin.MC_DOWNLOAD_STATUS_FAIL, CommonUtils.getLastUpdateStatus(activity));
        page(activity).onInstallMicroClient();
        GameTestSupport.idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each entry in server.reports is the request path, a space, then the body; this keeps the
     * bodies of entries with exactly this path, in arrival order. The space in the prefix stops a
     * path from also matching a longer path that begins with it.
     */
    private List<String> reportsTo(String path) {
        List<String> result = new ArrayList<>();
        for (String report : server.reports) {
            if (report.startsWith(path + " ")) {
                result.add(report.substring(path.length() + 1));
            }
        }
        return result;
    }

    @Test
    public void pageLoadsReportTheDeviceAndTheAppsOnceADay() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // The first page load sends two reports, device info and installed apps; the wait also
        // needs the stored apps-report time to be set, since the 24-hour check below counts from
        // it.
        GameTestSupport.waitFor(() -> server.reports.size() == 2 && CommonUtils.getLastReportInstalledApps(activity) > 0);
        // Report bodies are JSON whose info field, and for apps also list, are encrypted with the
        // key decrypt uses.
        JSONObject device = new JSONObject(decrypt(new JSONObject(reportsTo(Config.HGAME_REPORT_DEVICE_INFO).get(0)).getString("info")));
        assertEquals("1000", device.getString("app_id"));
        JSONObject apps = new JSONObject(reportsTo(Config.HGAME_REPORT_INSTALLED_APPS).get(0));
        assertTrue(decrypt(apps.getString("list")).contains("com.games.hywl"));
        assertEquals("1000", new JSONObject(decrypt(apps.getString("info"))).getString("app_id"));

        // A second load within the interval reports the device again but not the apps; the sleep
        // lets a late apps report arrive before the count.
        activity.loadUrl("http://web.gamesite.example/2", GameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
        GameTestSupport.waitFor(() -> reportsTo(Config.HGAME_REPORT_DEVICE_INFO).size() == 2);
        Thread.sleep(300);
        assertEquals("apps are reported once in 24 hours", 1, reportsTo(Config.HGAME_REPORT_INSTALLED_APPS).size());

        // Moving the stored time back by REPORT_INSTALLED_APPS_DURATION plus one second makes the
        // interval count as passed, so the third load reports apps again.
        CommonUtils.setLasrReportInstalledApps(activity, System.currentTimeMillis() - GameMCPlugin.REPORT_INSTALLED_APPS_DURATION - 1000);
        activity.loadUrl("http://web.gamesite.example/3", GameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
        GameTestSupport.waitFor(() -> reportsTo(Config.HGAME_REPORT_INSTALLED_APPS).size() == 2);
    }

    @Test
    public void apiRequestFailuresReachOnFail() throws Exception {
        final List<String> answers = new ArrayList<>();
        // No API on the server answers this path, so the call fails and onFail must get
        // ERROR_CODE_NETWORK exactly once, with no onSuccess.
        new ApiRequest<DeviceInfo>(GameTestSupport.startGame()) {
            @Override
            protected void onSuccess(DeviceInfo data) {
                answers.add("success");
            }

            @Override
            protected void onFail(int errCode, String errMsg, String data) {
                answers.add("fail " + errCode);
            }
        }.callApi("api/no_such_api", new DeviceInfo.Input(), DeviceInfo.class);
        GameTestSupport.waitFor(() -> answers.size() == 1);
        assertEquals("fail " + ApiRequest.ERROR_CODE_NETWORK, answers.get(0));
    }
}
