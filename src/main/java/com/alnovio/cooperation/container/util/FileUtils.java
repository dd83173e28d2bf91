/*
 * Small file helpers for the plugin container: writing a string to a file, copying an asset or any
 * stream into a file, and deleting a file tree. Each helper turns an IOException into a logged
 * false return instead of throwing, so callers only check the boolean. copyFile4Assets hands the
 * stream it opens to copytoFile, which then owns and closes it.
 */
package com.alnovio.cooperation.container.util;

import android.content.Context;

import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the plugin container; each answers whether it succeeded.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean writeString2File(File file, String content) {
        // FileOutputStream truncates an existing file, so old content is replaced, not appended
        // to. A null content throws NullPointerException, which is not caught here.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    public static boolean copyFile4Assets(Context context, String assetPath, File target) {
        try {
            return copytoFile(context.getAssets().open(assetPath), target);
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * Copies the stream into target, replacing it, and closes the stream.
     */
    public static boolean copytoFile(InputStream in, File target) {
        File parent = target.getParentFile();
        // If the folders can't be made, opening the output below fails with an IOException and the
        // copy returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete removes only empty folders. A
                // child left behind keeps dir non-empty, so dir's own delete then returns false.
                deleteDir(child);
            }
        }
        boolean deleted = dir.delete();
        Logger.d(TAG, "delete " + dir + " " + deleted);
        return deleted;
    }
}
