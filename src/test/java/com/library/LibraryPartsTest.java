/*
 * Robolectric tests for helper libraries bundled with the app. They cover storage-backed config
 * and files, UI templates, list height measuring, listener ordering, exceptions without frames,
 * hashing, JSON parsing and the device id. Each test stands alone. The download and report checks
 * run against a local GameServer serving a temp folder.
 */
package com.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.security.mobile.module.config.SystemConfigStore;
import com.alipay.security.mobile.module.config.util.TextFileUtils;
import com.alnovio.cooperation.container.util.ReflectUtils;
import com.belmedex.hpublic.FileUtils;
import com.belmedex.hpublic.HPublicUtil;
import com.bramelio.plugin.view.template.layout.BaseUiTemplate;
import com.bramelio.plugin.view.template.layout.HeaderType;
import com.bramelio.plugin.view.template.layout.TemplateAdapter;
import com.bramelio.plugin.view.util.ViewIds;
import com.games.hywl.Config;
import com.games.hywl.stub.GameServer;
import com.obteren.rsdk.events.EventListenerHolder;
import com.obteren.rsdk.outer.event.IEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import rx.exceptions.AssemblyStackTraceException;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Before
    public void mountExternalStorage() {
        // The storage helpers are tested with storage reported as mounted; it is set before every
        // test because Robolectric resets shadow state between tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void systemConfigPrefersThePropertyThenTheFile() throws Exception {
        // setConfig is expected to write both a system property and a file named after the key
        // under .SystemConfig on external storage.
        SystemConfigStore.setConfig("lib.test.key", "v1");
        assertEquals("v1", System.getProperty("lib.test.key"));
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/lib.test.key");
        assertEquals("v1", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // The file now differs from the property, so reading v1 shows the property wins; after
        // clearProperty the file is read with its lines joined with no separator, "from\nfile"
        // giving "fromfile".
        Files.write(file.toPath(), "from\nfile".getBytes(StandardCharsets.UTF_8));
        assertEquals("v1", SystemConfigStore.getConfig("lib.test.key"));
        System.clearProperty("lib.test.key");
        assertEquals("lines are joined", "fromfile", SystemConfigStore.getConfig("lib.test.key"));
        assertNull(SystemConfigStore.getConfig("lib.test.absent"));

        assertTrue(TextFileUtils.isBlank(null));
        assertTrue(TextFileUtils.isBlank(" \t"));
        assertFalse(TextFileUtils.isBlank(" x"));
    }

    /** A caller's template, as in the README. */
    static class TestPage extends BaseUiTemplate {
        /**
         * Counts addBody calls of either overload.
         */
        int bodies;
        /**
         * Holds the hasFooter of the last two-argument addBody call, and stays false if that
         * overload is never called.
         */
        boolean footer;

        TestPage(Activity activity) {
            super(activity);
        }

        @Override
        protected void addBody(LinearLayout bodyLayout) {
            bodies++;
            bodyLayout.addView(new TextView(activity));
        }

        @Override
        protected void addBody(LinearLayout bodyLayout, boolean hasFooter) {
            bodies++;
            footer = hasFooter;
            if (hasFooter) {
                // The footer built by addFoot is expected as child 1 of the root body, holding the
                // hotline text.
                bodyLayout.addView(addFoot());
            }
        }
    }

    @Test
    public void templatesBuildHeaderBodyAndFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        final View.OnClickListener back = v -> clicks.add("back");
        // Each header type is built with a footer and its back button clicked once, so the final
        // count of 2 expects exactly two HeaderType values.
        for (HeaderType type : HeaderType.values()) {
            TestPage page = new TestPage(activity);
            // Only the back listener is overridden; the rest of TemplateAdapter keeps its own
            // behaviour.
            page.setAdaper(new TemplateAdapter() {
                @Override
                public View.OnClickListener getOnBackClickListener() {
                    return back;
                }
            });
            LinearLayout root = page.generateUiTemplate(type, true);
            LinearLayout header = root.findViewById(ViewIds.header_title_id);
            // The header's first child is a bar whose children 0 and 1 are ImageViews with
            // drawables, child 0 being back.
            RelativeLayout bar = (RelativeLayout) header.getChildAt(0);
            ImageView backButton = (ImageView) bar.getChildAt(0);
            assertTrue(backButton.getDrawable() != null && ((ImageView) bar.getChildAt(1)).getDrawable() != null);
            backButton.performClick();
            assertSame(page.getRootBody(), root.findViewById(ViewIds.root_body_linear_id));
            // Two addBody calls are expected per page, and at least the last two-argument one must
            // pass hasFooter true.
            assertEquals(2, page.bodies);
            assertTrue(page.footer);
            TextView hotLine = (TextView) ((LinearLayout) page.getRootBody().getChildAt(1)).getChildAt(0);
            assertEquals("有任何疑问请拨打\n4000000000", hotLine.getText().toString());
            // Each page's views are released before the next header type is built.
            page.releaseViewResource();
        }
        assertEquals(2, clicks.size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void listHeightIsTheRowsInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(activity);
                row.setMinimumHeight(30);
                return row;
            }
        });
        new TestPage(activity) {
            {
                // The method is protected, so it is called from the instance initializer of a
                // throwaway subclass; only its effect on list is checked.
                setListViewHeightBasedOnChildren(list, 1000);
            }
        };
        assertEquals(3 * 30 + 2 * 2, list.getLayoutParams().height);
    }

    @Test
    public void holdersSortByPriorityThenSeq() {
        IEventListener listener = new IEventListener() {
        };
        EventListenerHolder low = new EventListenerHolder(1, listener);
        EventListenerHolder highLate = new EventListenerHolder(5, listener);
        EventListenerHolder highEarly = new EventListenerHolder(5, listener);
        low.setSeq(0);
        highLate.setSeq(2);
        // Both 5s rank above 1 even though low has the smallest seq, so priority is compared first
        // and seq only breaks ties: highEarly (seq 1), then highLate (seq 2), then low.
        highEarly.setSeq(1);
        List<EventListenerHolder> holders = new ArrayList<>();
        Collections.addAll(holders, low, highLate, highEarly);
        Collections.sort(holders);
        assertArrayEquals(new Object[]{highEarly, highLate, low}, holders.toArray());
    }

    @Test
    public void assemblyTraceCarriesMessageAndCauseButNoFrames() {
        Throwable cause = new IllegalStateException("cause");
        AssemblyStackTraceException e = new AssemblyStackTraceException("assembled at", cause);
        assertEquals("assembled at", e.getMessage());
        assertSame(cause, e.getCause());
        // The exception must hold no stack frames, so only its message and cause tell where it was
        // assembled.
        assertEquals(0, e.getStackTrace().length);
    }

    @Test
    public void hpublicUtilHashesParsesAndMakesTheDeviceId() throws Exception {
        // The standard MD5 of the ASCII bytes of "hello", as lowercase hex.
        assertEquals("5d41402abc4b2a76b9719d911017c592", HPublicUtil.getMD5Hex("hello"));
        File hashed = File.createTempFile("hashed", ".txt");
        Files.write(hashed.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // Counts this JVM's open file descriptors via /proc/self/fd, which exists only on Linux.
        // Thirty hashes that each left a stream open would add 30, so staying under 10 shows the
        // streams are closed.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++) {
            assertEquals("5d41402abc4b2a76b9719d911017c592", HPublicUtil.getMD5HexOfFile(hashed.getPath()));
        }
        assertTrue("each hashed file is closed", new File("/proc/self/fd").list().length < open + 10);
        Bundle bundle = HPublicUtil.parseJsonString2Bundle("{\"a\":1,\"b\":{\"c\":true}}");
        // Numbers come back as strings and a nested object as its JSON text; invalid text gives
        // null and "{}" an empty bundle.
        assertEquals("1", bundle.getString("a"));
        assertEquals("{\"c\":true}", bundle.getString("b"));
        assertNull(HPublicUtil.parseJsonString2Bundle("not json"));
        assertTrue(HPublicUtil.parseJsonString2Bundle("{}").isEmpty());
        // Takes "{k=v,...}" text, not JSON; the result is a TreeMap, so keys print sorted, a
        // before b.
        TreeMap<String, String> map = HPublicUtil.parseJsonString2Map("{b=2,a=1}");
        assertEquals("{a=1, b=2}", map.toString());

        Context context = RuntimeEnvironment.getApplication();
        // The cached id is cleared by reflection so that getDeviceID computes and stores it again
        // instead of returning a value from an earlier test.
        ReflectUtils.setFieldValues(new HPublicUtil(), "mDeviceId", null);
        String id = HPublicUtil.getDeviceID(context);
        SharedPreferences prefs = context.getSharedPreferences(HPublicUtil.PREFS_FILE, Context.MODE_PRIVATE);
        // The id is the MD5 of "com.yasdk" followed by both stored preference strings; Java string
        // concatenation would add "null" for a missing one. A second call must return the same id.
        assertEquals(HPublicUtil.getMD5Hex("com.yasdk" + prefs.getString(HPublicUtil.PREFS_DEVICE_ID, null)
                + prefs.getString(HPublicUtil.PREFS_ANDROID_ID, null)), id);
        assertEquals(id, HPublicUtil.getDeviceID(context));
    }

    @Test
    public void fileUtilsWritesReadsAndDownloads() throws Exception {
        FileUtils files = new FileUtils();
        // Every other path passed to FileUtils is relative to this root, which ends in '/'.
        assertEquals(Environment.getExternalStorageDirectory() + "/", files.getSDPATH());
        files.creatSDDir("hp/");
        files.write2SDFromString("hp/a.txt", "abc");
        assertTrue(files.isFileExist("hp/a.txt"));
        assertEquals("abc", files.readSDFile("hp/a.txt"));
        assertNull(files.readSDFile("hp/none.txt"));
        // A missing file reads as null and its last-modified time as 0.
        assertEquals(0L, (long) files.getLastTime("hp/none.txt"));

        File served = Files.createTempDirectory("served").toFile();
        new File(served, "res").mkdirs();
        Files.write(new File(served, "res/data.bin").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(served, "res/app.js").toPath(), "a();\nb();".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(served, "res/blocked.bin").toPath(), new byte[]{4});
        // A directory at the place blocked.bin would be saved makes that write fail. Downloads
        // land under "9133/" plus the URL path with its query dropped, so "res/data.bin?v=1" is
        // saved as 9133/res/data.bin.
        new File(files.getSDPATH() + "9133/res/blocked.bin").mkdirs();
        GameServer server = new GameServer(served);
        try {
            assertEquals(0, files.downFile(server.baseUrl() + "res/data.bin?v=1"));
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(files.getSDPATH() + "9133/res/data.bin").toPath()));
            assertEquals(0, files.downFile(server.baseUrl() + "res/app.js"));
            // The .js file is saved as text: a UTF-8 BOM is put first and each line ends with
            // "\n", while data.bin keeps its bytes 1, 2, 3 unchanged.
            assertEquals("\uFEFFa();\nb();\n", new String(Files.readAllBytes(new File(files.getSDPATH() + "9133/res/app.js").toPath()),
                    StandardCharsets.UTF_8));
            // 0 means the file was saved; -1 is returned both for a 404 and for a failed write.
            assertEquals(-1, files.downFile(server.baseUrl() + "res/missing.bin"));
            assertEquals("the file can't be written", -1, files.downFile(server.baseUrl() + "res/blocked.bin"));

            // getStringFromUrl posts "posted=1" and returns the reply with a trailing newline; the
            // server records the path and the body as its first report.
            assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":{}}\n",
                    files.getStringFromUrl(server.baseUrl() + Config.HGAME_REPORT_DEVICE_INFO, "posted=1"));
            assertEquals(Config.HGAME_REPORT_DEVICE_INFO + " posted=1", server.reports.get(0));
        } finally {
            server.stop();
        }
        files.removeSDFile("hp/a.txt");
        assertFalse(files.isFileExist("hp/a.txt"));
    }
}
