/*
 * Extracts the native libraries that match the device's CPU architecture from an APK into a given
 * folder. The architecture string comes from ApkInfoUtil.chooseByX86andArm. Each .so entry at
 * least three segments deep whose second path segment equals that string is copied flat into the
 * folder under its file name. The overall result combines the outcome of each copy.
 */
package com.alnovio.cooperation.container.util;

import android.content.Context;

import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLibUtil {
    private static final String TAG = "SoLibUtil";

    public static boolean releaseSoFile(Context context, File apkFile, String libDir) {
        // False once any copy fails; if nothing matches, it stays true.
        boolean success = true;
        String cpu_architect = ApkInfoUtil.chooseByX86andArm(context);
        Logger.d(TAG, "cpu_architect" + cpu_architect);
        try (ZipFile zipFile = new ZipFile(apkFile)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (!zipEntry.isDirectory()) {
                    String zipEntryName = zipEntry.getName();
                    // contains is only a quick filter; the split[1] check below needs an exact
                    // match. For "armeabi", the entry "lib/armeabi-v7a/libfoo.so" passes here but
                    // is not copied, while "lib/armeabi/libfoo.so" splits into [lib, armeabi,
                    // libfoo.so] and is copied.
                    if (zipEntryName.endsWith(".so") && zipEntryName.contains(cpu_architect)) {
                        String[] split = zipEntryName.split("/");
                        if (split.length > 2) {
                            Logger.d(TAG, "zipEntryName= " + zipEntryName);
                            Logger.d(TAG, Arrays.toString(split));
                            if (split[1].equals(cpu_architect)) {
                                Logger.d(TAG, "cpu_architect= " + cpu_architect);
                                success &= releaseSoFile(libDir, zipFile, zipEntry);
                                Logger.d(TAG, "copy so " + success);
                            }
                        }
                    }
                }

            }

        } catch (IOException e) {
            // An IOException, from opening the APK or from a copy, stops the scan and makes the
            // result false.
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    private static boolean releaseSoFile(String targetDirPath, ZipFile zipFile, ZipEntry zipEntry) throws IOException {
        InputStream inputStream = zipFile.getInputStream(zipEntry);
        File newSoFile = new File(targetDirPath, parseSoFileName(zipEntry.getName()));
        boolean result = FileUtils.copytoFile(inputStream, newSoFile);
        return result;
    }


    private static String parseSoFileName(String zipEntryName) {
        // Keeps the text after the last slash: "lib/x86/libfoo.so" gives "libfoo.so", so deeper
        // entries land flat in the target folder.
        return zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
    }

}
