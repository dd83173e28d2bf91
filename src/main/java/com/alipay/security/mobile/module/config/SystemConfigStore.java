/*
 * Reads a string setting by key from a JVM system property first and, if that is blank, from a
 * file at ".SystemConfig/<key>" through ExternalStorageUtils, and writes a setting to both places.
 * The key doubles as the file name, so reads and writes meet at the same path. Errors from
 * property access and file writing are caught and dropped, so callers get no failure signal.
 */
package com.alipay.security.mobile.module.config;

import android.os.Environment;

import com.alipay.security.mobile.module.config.util.TextFileUtils;

import java.io.File;
import java.io.FileWriter;

public final class SystemConfigStore {

  /**
   * 从系统属性或者全局文件中获取配置信息，优先系统属性
   */
  public static String getConfig(String key) {
    String config ="";
    try {
      // If the lookup throws, config keeps its initial empty string, which isBlank treats as
      // blank, so the file is tried next.
      config = System.getProperty(key);
    } catch (Throwable e) {
    }
    if (TextFileUtils.isBlank(config)) {
      String relativePath=".SystemConfig"+File.separator+key;
      config=ExternalStorageUtils.readFile(relativePath);
    }
    return config;
  }

  /**
   * 将配置信息设置到系统属性和全局文件
   */
  public static void setConfig(String key, String value) {
    // A blank value clears the system property, and the file write below still runs for it.
    try {
      if (!TextFileUtils.isBlank(value)) {
        System.setProperty(key, value);
      } else {
        System.clearProperty(key);
      }
    } catch (Throwable e) {
    }
    if (!ExternalStorageUtils.isAvailable()) {
      return;
    }
    String relativePath=".SystemConfig"+File.separator+key;
    try {
      if(ExternalStorageUtils.isAvailable()){
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Only the parent folders are created here, because FileWriter creates a missing file
        // itself.
        if (!file.exists()) {
          //noinspection ResultOfMethodCallIgnored
          file.getParentFile().mkdirs();
        }
        String absolutePath=file.getAbsolutePath();
        File targetFile = new File(absolutePath);
        FileWriter writer = null;
        try {
          try {
            // Passing false overwrites instead of appending, so the file holds only the latest
            // value.
            writer = new FileWriter(targetFile, false);
            writer.write(value);
          } finally {
            if (writer != null) {
              writer.close();
            }
          }
        } catch (Exception e) {
        }
      }
    } catch (Exception e2) {
    }
  }
}
