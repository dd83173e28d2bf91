/*
 * Writes app log lines to a file on a background HandlerThread and, depending on level, to logcat
 * as well. prepare starts the thread and points a LogHandler at a cache file in the app cache
 * directory, so lines logged before init are kept there. init then opens a time-named file in a
 * chosen directory and copies the cached lines into it. Each log call is packed into a Message and
 * handled in queue order on the write thread, which formats and flushes it. prepare must run
 * before any log call and before init, and close ends the thread.
 */
package com.alnovio.cooperation.container.util.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * Message what codes that tell handleMessage whether obj is a LogHolder line or a Throwable to
     * dump.
     */
    private static final int MSG_WRITE_LOG = 273;
    private static final int MSG_WRITE_ERROR = 274;

    /**
     * Null until prepare succeeds, and null again after close; every log call sends its message
     * through it.
     */
    private static LogHandler handler;
    /**
     * A call is written to file only if its level's ordinal is at least writeLevel's, and printed
     * to logcat only if it is at least printLevel's. With these defaults, v() is printed but not
     * written, since VERBOSE (0) is below DEBUG (1).
     */
    private static LogLevel writeLevel = LogLevel.DEBUG;
    private static LogLevel printLevel = LogLevel.VERBOSE;

    /**
     * Declaration order sets the ordinals the filters compare, from VERBOSE at 0 to ERROR at 4.
     */
    enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }


    private Logger(){}

    /**
     * 在调用init之前调用
     * @param context
     */
    public static void prepare(Context context) {
        // A second call does nothing while a handler exists, so the first thread and cache file
        // stay in use.
        if (handler == null) {
            // A daemon thread at background priority, so it does not keep the process alive;
            // getLooper below waits until the thread's Looper is ready.
            final HandlerThread writeLogThread = new HandlerThread("write_log_thread", Process.THREAD_PRIORITY_BACKGROUND);
            writeLogThread.setDaemon(true);
            writeLogThread.start();
            try {
                File cacheDir = context.getCacheDir();
                File cacheFile = new File(cacheDir, "log_cache");
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
                // The LogHandler's PrintWriter truncates the cache file, so the cache starts empty
                // each time a handler is built here. If creating the file or the writer throws,
                // the exception is dropped and handler stays null.
                handler = new LogHandler(context, writeLogThread.getLooper(), cacheFile);
            } catch (IOException e) {
            }
        }
    }

    /*
     * 自定义应用生成记录文件日志的目录
     * @param file 如果不存在则生成目录,如果存在新生成一个按时间命名的文件用于记录当前应用日志
     */
    public static void init(File file) {
        // A 24-hour clock, so a run at 01:05 and one at 13:05 on the same day get their own files.
        SimpleDateFormat format = new SimpleDateFormat("yy_MM_dd_HH_mm");
        // The name has two digits each for year, month, day, hour and minute, so two init calls in
        // the same minute pick the same file, which the new writer then truncates.
        String fileName = format.format(new Date());

        try {
            // The result of mkdirs is not checked; a directory that cannot be made shows up as an
            // IOException from createNewFile.
            if (!file.exists())
                file.mkdirs();
            File log = new File(file, fileName);
            log.createNewFile();
            // Needs prepare to have set handler. If any step here throws, pw is not replaced and
            // lines keep going to the cache file.
            handler.updateLogFile(log);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置log记录日志的等级
     * @param level
     */
    public static void setWriteLevel(LogLevel level) {
        // Takes effect for the next call; messages already queued are still written.
        writeLevel = level;
    }

    /**
     * 设置log打印的日志等级
     * @param level
     */
    public static void setPrintLevel(LogLevel level) {
        printLevel = level;
    }

    /**
     * 当前程序运行结束时关闭
     */
    public static void close() {
        // The writer is closed and the thread ends once the lines queued before are written. After
        // close, any further log call throws, because handler and both levels are null.
        if (handler != null) {
            final LogHandler last = handler;
            last.post(new Runnable() {
                @Override
                public void run() {
                    last.pw.close();
                }
            });
            last.getLooper().quitSafely();
        }
        handler = null;
        writeLevel = null;
        printLevel = null;
    }

    /**
     * 记录指定tag的日志
     * @param TAG
     * @param msg
     */
    public static void writeLog(String TAG, String msg) {
        // Written at INFO level, subject to writeLevel, but never printed to logcat.
        writeLog(LogLevel.INFO, TAG, msg);
    }

    public static void v(String TAG, String msg) {
        writeLog(LogLevel.VERBOSE, TAG, msg);
        printLog(LogLevel.VERBOSE, TAG, msg);
    }

    public static void d(String TAG, String msg) {
        writeLog(LogLevel.DEBUG, TAG, msg);
        printLog(LogLevel.DEBUG, TAG, msg);
    }

    public static void i(String TAG, String msg) {
        writeLog(LogLevel.INFO, TAG, msg);
        printLog(LogLevel.INFO, TAG, msg);
    }

    public static void w(String TAG, String msg) {
        writeLog(LogLevel.WARN, TAG, msg);
        printLog(LogLevel.WARN, TAG, msg);
    }

    public static void e(String TAG, String msg) {
        writeLog(LogLevel.ERROR, TAG, msg);
        printLog(LogLevel.ERROR, TAG, msg);
    }


    /**
     * Dumps the stack trace to the log file regardless of either level, and prints nothing to
     * logcat.
     */
    public static void e(Throwable e) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ERROR;
        message.obj = e;
        handler.sendMessage(message);
    }

    private static void printLog(LogLevel level, String TAG, String msg) {
        // Example: with printLevel WARN, i() (INFO, 2) is skipped, while w() and e() are printed.
        if (level.ordinal() >= printLevel.ordinal()) {
            switch (level) {
                case ERROR:
                    Log.e(TAG, msg);
                    break;
                case WARN:
                    Log.w(TAG, msg);
                    break;
                case INFO:
                    Log.i(TAG, msg);
                    break;
                case DEBUG:
                    Log.d(TAG, msg);
                    break;
                case VERBOSE:
                    Log.v(TAG, msg);
                    break;
            }
        }
    }

    private static void writeLog(LogLevel level, String TAG, String msg) {
        // Only the filter runs on the caller's thread; formatting and file I/O happen later on the
        // write thread, so the call returns without waiting for the write.
        if (level.ordinal() >= writeLevel.ordinal()) {
            Message message = Message.obtain();
            message.what = MSG_WRITE_LOG;
            message.obj = new LogHolder(level, TAG, msg);
            handler.sendMessage(message);
        }
    }

    /**
     * handleMessage and the posted tasks use pw on the write thread, while updateLogFile swaps pw
     * from the caller's thread.
     */
    private static class LogHandler extends Handler {

        private PrintWriter pw;
        private Context appContext;

        public LogHandler(Context context, Looper looper, File logFile) throws FileNotFoundException {
            super(looper);
            pw = new PrintWriter(logFile);
            // The application context is kept; updateLogFile uses it to find the cache file again.
            appContext = context.getApplicationContext();
        }

        public void updateLogFile(File file) throws FileNotFoundException {
            // The writer is switched at once, but copying the cache runs as a queued task, so
            // messages already queued reach the new file ahead of the cached lines. That task
            // closes the cache file's writer first.
            final PrintWriter cacheWriter = pw;
            pw = new PrintWriter(file);
            post(new Runnable() {
                @Override
                public void run() {
                    cacheWriter.close();
                    try {
                        File cacheFile = new File(appContext.getCacheDir(), "log_cache");
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // pw is the field as read when the task runs, which is the new file's
                            // writer; each cached line is copied unchanged.
                            pw.println(line);
                        }
                        reader.close();
                        pw.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            Object o = msg.obj;
            // Messages with no obj are ignored, and so are those whose obj is not the type their
            // what code expects.
            if (o == null) return;
            switch (msg.what) {
                case MSG_WRITE_LOG:
                    if (o instanceof LogHolder) {
                        LogHolder holder = (LogHolder) o;
                        // Produces one line such as [WARN]: Net: timeout, flushed at once so
                        // nothing waits in the writer's buffer.
                        pw.write("[");
                        pw.write(holder.level.toString());
                        pw.write("]");
                        pw.write(": ");
                        pw.write(holder.TAG);
                        pw.write(": ");
                        pw.write(holder.msg);
                        pw.println();
                        pw.flush();
                    }
                    break;
                case MSG_WRITE_ERROR:
                    if (o instanceof Throwable) {
                        Throwable e = (Throwable) o;
                        // The whole trace, cause chain included, is written as several lines with
                        // no level prefix.
                        e.printStackTrace(pw);
                        pw.flush();
                    }
                    break;
            }
        }
    }

    /**
     * Carries one call's level, tag and text from the caller's thread to handleMessage.
     */
    private static class LogHolder {
        LogLevel level;
        String TAG;
        String msg;

        public LogHolder(LogLevel level, String TAG, String msg) {
            this.level = level;
            this.TAG = TAG;
            this.msg = msg;
        }
    }
}
