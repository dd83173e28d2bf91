/*
 * Fetches one file in the background when the service is started with intent_url, intent_path and
 * intent_name extras. onStartCommand builds the target file and hands the URL and file to a new
 * thread. download streams the HTTP body into a sibling ".part" file and renames it onto the
 * target only after the whole body is written, so the target path only ever receives a complete
 * body. The thread then stores success or fail, with the target's absolute path, through
 * CommonUtils.setLastUpdate and stops the service for its own startId.
 */
package com.games.hywl.sdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.games.hywl.sdk.plugin.GameMCPlugin;
import com.games.hywl.sdk.util.CommonUtils;
import com.games.hywl.sdk.util.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads intent_url to intent_path + intent_name on a worker thread and records the outcome
 * (GameMCPlugin.MC_DOWNLOAD_STATUS_*) and the file's path for onInstallMicroClient.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is nothing to download, so this start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("intent_url");
        // Path and name are joined into the final file; the worker writes a ".part" file next to
        // it.
        final File file = new File(intent.getStringExtra("intent_path"), intent.getStringExtra("intent_name"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = download(url, file) ? GameMCPlugin.MC_DOWNLOAD_STATUS_SUCCESS : GameMCPlugin.MC_DOWNLOAD_STATUS_FAIL;
                CommonUtils.setLastUpdate(DownloadService.this, status, file.getAbsolutePath());
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping downloads each finish before the service ends.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file) {
        // The ".part" file sits in the target's own folder, so the final rename stays within one
        // directory.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(10 * 1000);
            http.setReadTimeout(30 * 1000);
            // Any status other than 200 counts as a failure, and no file is created.
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                http.disconnect();
                return false;
            }
            // The folder must exist before the ".part" stream opens; mkdirs returning false for an
            // existing folder does no harm.
            file.getParentFile().mkdirs();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                http.disconnect();
            }
            // renameTo reports failure by returning false instead of throwing, so a failed rename
            // becomes a fail status without reaching the catch.
            return part.renameTo(file);
        } catch (Exception e) {
            LOG.d(TAG, "download " + url + " failed: " + e);
            // Removes a partial body left by a broken transfer; this does nothing when the ".part"
            // file was never created.
            part.delete();
            return false;
        }
    }
}
