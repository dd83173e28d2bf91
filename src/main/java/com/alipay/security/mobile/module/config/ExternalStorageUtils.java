package com.alipay.security.mobile.module.config;

import android.os.Environment;

import com.alipay.security.mobile.module.config.util.TextFileUtils;

import java.io.File;

public final class ExternalStorageUtils {

  /**
   * True when external storage is mounted for reading and writing.
   */
  public static boolean isAvailable() {
    // Any other state, such as mounted read-only or removed, counts as unavailable, so reads then
    // return null.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * Reads a text file under external storage; null when storage is missing or the file is absent.
   */
  public static String readFile(String relativePath) {
    if (!isAvailable()) {
      return null;
    }
    // relativePath is joined to the external storage root; the reading itself is left to
    // TextFileUtils.
    return TextFileUtils.readTextFile(new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath());
  }
}
