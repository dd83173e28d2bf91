package com.alnovio.cooperation.container.util.log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnovio.cooperation.internal.SDKExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Joins the text of every file in the folder; a missing folder reads as an empty string.
     */
    private static String read(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return text.toString();
    }

    /**
     * Polls every 20 ms for up to 5 s, since the text may reach the file after the log call
     * returns.
     */
    private static void waitForText(File dir, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!read(dir).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not logged: " + text + " in " + read(dir));
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void linesAndUncaughtExceptionsAreWrittenToTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Closed first so state left by an earlier test cannot leak into this one.
        Logger.close();
        Logger.setWriteLevel(Logger.LogLevel.INFO);
        Logger.setPrintLevel(Logger.LogLevel.VERBOSE);
        Logger.prepare(app);
        // Lines logged before init are held and written once init names the folder, but only at or
        // above the write level, so this DEBUG line never reaches the file.
        Logger.d("Cached", "below the write level");
        Logger.i("Cached", "before init");
        File dir = new File(app.getFilesDir(), "logs");
        Logger.init(dir);
        Logger.w("Test", "after init");
        waitForText(dir, "[WARN]: Test: after init");
        waitForText(dir, "[INFO]: Cached: before init");
        assertTrue(!read(dir).contains("below the write level"));

        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A catching default handler stands in for the real one, and SDKExceptionHandler is
        // created after it, so the handler must log the crash and then hand it on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            new SDKExceptionHandler();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom in a worker");
            });
            thread.start();
            thread.join();
        } finally {
            // Restored in finally so later tests keep the runner's own handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertSame(IllegalStateException.class, handedOn.get().getClass());
        waitForText(dir, "java.lang.IllegalStateException: boom in a worker");
    }
}
