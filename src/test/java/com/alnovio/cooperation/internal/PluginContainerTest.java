package com.alnovio.cooperation.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.ApkInfoUtil;
import com.alnovio.cooperation.container.util.ReflectUtils;
import com.alnovio.cooperation.container.util.SoLibUtil;
import com.alnovio.cooperation.content.DefaultSDKApi;
import com.alnovio.cooperation.content.PluginScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginContainerTest {

    private static final String CONTENT = "com.alnovio.cooperation.content";

    @Test
    public void applicationStartInstallsAndLoadsThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Application start is expected to have installed the base plugin under
        // tt_plugins/content/001.
        File version = new File(app.getApplicationInfo().dataDir, "tt_plugins/content/001");
        File apk = new File(version, "content.apk");
        assertTrue(apk.length() > 0);
        JSONObject desc = new JSONObject(new String(Files.readAllBytes(new File(version, "plugin_desc.config").toPath()), "UTF-8"));
        assertEquals("com.alnovio.cooperation.content.DefaultSDKApi", desc.getString("enter"));
        // A PluginDir built from the APK name maps to the same folder.
        PluginDir dir = new PluginDir(app, "content.apk");
        assertEquals("001", VersionManager.getInstance().getCurVersion(dir));
        assertTrue(dir.isBasePlugin());
        for (PluginDir listed : PluginRepositories.prepare(app).getPluginDirs(app)) {
            assertEquals("listed by its folder, the APK keeps its stored name", apk, listed.listVesion().get(0).getApk());
        }

        Plugin plugin = PluginManager.getInstance().getPlugin(CONTENT);
        assertTrue(plugin.getClassLoader() instanceof PluginClassLoader);
        assertSame(plugin.getmLoader().getClassLoader(), plugin.getClassLoader());
        // This plugin ships no resources, so the lookup gives null.
        assertNull("no resources: callers fall back", PluginManager.getInstance().getResource(CONTENT));
        // Application start swaps the class loader inside the application's package info for the
        // dispatch loader.
        assertTrue(ReflectUtils.getFieldValues(app, "mBase.mPackageInfo.mClassLoader") instanceof DispatchClassLoader);
        assertTrue(ReflectUtils.getFieldValues(TTSDKV2.getInstance(), "sdkImpl") instanceof DefaultSDKApi);

        // Overwriting the APK and preparing again with the same version must leave the file alone.
        Files.write(apk.toPath(), "kept".getBytes("UTF-8"));
        PluginManager.getInstance().prepare(app, false);
        assertEquals("same version: nothing installed again", "kept", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        try {
            // A plain Activity passed to prepare is refused with SDKException.
            TTSDKV2.getInstance().prepare(Robolectric.buildActivity(Activity.class).get());
            fail();
        } catch (SDKException expected) {
        }
    }

    @Test
    public void versionManagerKeepsTheVersionBeforeAndRollsBack() {
        PluginDir dir = new PluginDir(RuntimeEnvironment.getApplication(), "other.apk");
        VersionManager versions = VersionManager.getInstance();
        // Rolling back first clears any current version, so the checks start from null.
        versions.rollback(dir);
        assertNull(versions.getCurVersion(dir));
        dir.writeCurVersion("001");
        // Updating keeps the version before, so rollback returns from 002 to 001.
        dir.updateCurrentVersion("002");
        assertEquals("002", versions.getCurVersion(dir));
        dir.rollback();
        assertEquals("001", versions.getCurVersion(dir));
        assertFalse(dir.isBasePlugin());
        dir.setBasePlugin(true);
        assertTrue(dir.isBasePlugin());
    }

    @Test
    public void dispatchLoaderFindsShortViewNamesAndPluginClasses() throws Exception {
        DispatchClassLoader loader = PluginManager.getInstance().getDispatchClassLoader();
        // A short name under android.view also resolves to the widget class, while unknown names
        // still raise ClassNotFoundException.
        assertSame(TextView.class, loader.loadClass("android.view.TextView"));
        assertSame(DefaultSDKApi.class, loader.loadClass("com.alnovio.cooperation.content.DefaultSDKApi"));
        for (String missing : new String[]{"android.view.NoSuchView", "com.alnovio.cooperation.content.NoSuch"}) {
            try {
                loader.loadClass(missing);
                fail(missing);
            } catch (ClassNotFoundException expected) {
            }
        }
    }

    @Test
    public void pluginActivitiesStartThroughThePlaceholder() throws Exception {
        PluginScreenActivity activity = Robolectric.buildActivity(PluginScreenActivity.class).get();
        assertTrue(activity.getClassLoader() instanceof PluginClassLoader);
        // An explicit intent for a plugin activity is rewritten to the placeholder action, with
        // the real class name kept in an extra.
        activity.startActivity(new Intent(activity, PluginScreenActivity.class));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alnovio.cooperation.action.startactivity", started.getAction());
        assertEquals(PluginScreenActivity.class.getName(), started.getStringExtra(PluginInstrumentation.REAL_CLASSNAME));

        PluginInstrumentation instrumentation = new PluginInstrumentation(new Instrumentation());
        // Given that intent, newActivity builds the real plugin class even though the placeholder
        // name is passed.
        Activity created = instrumentation.newActivity(getClass().getClassLoader(),
                "com.alnovio.cooperation.container.DefaultActivity", started);
        assertTrue(created instanceof PluginScreenActivity);

        // Extras, data and flags must survive the rewrite.
        activity.startActivity(new Intent(activity, PluginScreenActivity.class).putExtra("level", 3)
                .setData(Uri.parse("hgame://level/3")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("level", 0));
        assertEquals("hgame://level/3", started.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(PluginScreenActivity.class.getName(), started.getStringExtra(PluginInstrumentation.REAL_CLASSNAME));
        // An implicit intent is passed on as the same object, untouched.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/"));
        activity.startActivity(view);
        assertSame("an implicit intent starts as it is", view, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pluginIsInstalledOnlyWithItsFileInPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // Only version 000 exists while the config asks for 001, so the plugin is not yet
        // installed; install writes the file.
        new PluginDir(app, "fresh.apk").getPluginVersion("000");
        Plugin plugin = Plugin.prepare(app, PluginConfig.parseConfig("[{\"name\":\"fresh.apk\",\"version\":\"001\"}]").get(0));
        assertFalse("only an older version is there", plugin.isInstall());
        plugin.install(new ByteArrayInputStream(new byte[]{1, 2}));
        assertTrue(plugin.isInstall());
    }

    @Test
    public void soLibrariesOfTheDeviceAbiAreReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only entries directly under lib/<abi>/ are released; the -old folder, another ABI and
        // assets are skipped.
        String abi = ApkInfoUtil.chooseByX86andArm(app);
        File apk = new File(app.getCacheDir(), "with_so.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : new String[]{"lib/" + abi + "/libgame.so", "lib/" + abi + "-old/libold.so",
                    "lib/mips/libmips.so", "assets/" + abi + ".so"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        File libDir = new File(app.getCacheDir(), "lib");
        libDir.mkdirs();
        assertTrue(SoLibUtil.releaseSoFile(app, apk, libDir.getPath()));
        assertEquals(Arrays.asList("libgame.so"), Arrays.asList(libDir.list()));

        File two = new File(app.getCacheDir(), "two_so.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(two))) {
            for (String entry : new String[]{"lib/" + abi + "/liblocked.so", "lib/" + abi + "/libnext.so"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        // A folder in the way makes liblocked.so fail; the result stays false even though
        // libnext.so after it copies.
        new File(libDir, "liblocked.so").mkdirs();
        assertFalse("a later copy hides no failed one", SoLibUtil.releaseSoFile(app, two, libDir.getPath()));
        File text = new File(app.getCacheDir(), "text.apk");
        // A file that is not a zip gives false rather than throwing.
        Files.write(text.toPath(), "not a zip".getBytes("UTF-8"));
        assertFalse("not an archive", SoLibUtil.releaseSoFile(app, text, libDir.getPath()));
    }

    @Test
    public void sampleConfigIsPrintedAsJson() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured and restored in finally so later tests print normally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            PluginConfig.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8").trim();
        assertTrue(text.startsWith("jsonFromConfig = "));
        // The text after the prefix must parse back as a config.
        PluginConfig.AllPluginConfig all = PluginConfig.parseConfig(new StringReader(text.substring("jsonFromConfig = ".length())));
        assertEquals("com.alnovio.cooperation.content.DefaultSDKApi", all.getBase().get("content").getEnter());
        assertTrue(all.getBase().get("content").isBase());
        assertTrue("other is merged into base", all.getBase().containsKey("replace"));
    }

    @Test
    public void configComparisonAndParsing() {
        List<PluginConfig> list = PluginConfig.parseConfig(
                "[{\"name\":\"a.apk\",\"version\":\"1\"},{\"name\":\"a.apk\",\"version\":\"2\"},{\"name\":\"b.apk\",\"version\":\"1\"}]");
        assertEquals(PluginConfig.VERSON_SAME, PluginConfig.compareConfig(list.get(0), list.get(0)));
        assertEquals(PluginConfig.VERSION_NOT_EQUALS, PluginConfig.compareConfig(list.get(0), list.get(1)));
        assertEquals(PluginConfig.NAME_NOT_EQUALS, PluginConfig.compareConfig(list.get(0), list.get(2)));
        // An empty string parses to null, not an empty list.
        assertNull(PluginConfig.parseConfig(""));
    }

    @Test
    public void pluginDirSplitsNamesAndListsVersionDirectories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The name is cut at the first dot: "game.1.2.3.apk" gives "game".
        PluginDir dir = new PluginDir(app, "game.1.2.3.apk");
        assertEquals("game", dir.getName());
        dir.getPluginVersion("9");
        dir.getPluginVersion("10");
        dir.configFile();
        StringBuilder names = new StringBuilder();
        for (PluginVersion version : dir.listVesion()) {
            names.append(version.getName()).append(' ');
            assertEquals("game.1.2.3.apk", version.getApk().getName());
        }
        // Versions are listed newest first in numeric order, so "10" comes before "9" although as
        // strings "10" sorts first the other way.
        assertEquals("10 9 ", names.toString());
        assertTrue(dir.deleteVersion("9"));
        assertEquals(1, dir.listVesion().size());
    }

    static class Inner {
        String value = "v";
    }

    static class Outer {
        static final String NAME = "outer";
        Inner inner = new Inner();
    }

    @Test(timeout = 20000)
    public void reflectUtilsWalksDottedPaths() {
        Outer outer = new Outer();
        assertEquals("v", ReflectUtils.getFieldValues(outer, "inner.value"));
        ReflectUtils.setFieldValues(outer, "inner.value", "w");
        assertEquals("w", outer.inner.value);
        try {
            // A missing field fails with a message starting "No field missing".
            ReflectUtils.getFieldValues(outer, "inner.missing");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("No field missing"));
        }
        try {
            // Setting a static final field fails, with IllegalAccessException as the cause.
            ReflectUtils.setFieldValues(outer, "NAME", "changed");
            fail();
        } catch (RuntimeException expected) {
            assertSame(IllegalAccessException.class, expected.getCause().getClass());
        }
    }
}
