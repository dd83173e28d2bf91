/*
 * Static text helpers: a blank test that SystemConfigStore uses to choose between property and
 * file, and a reader that turns a UTF-8 text file into one string.
 */
package com.alipay.security.mobile.module.config.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class TextFileUtils {

  /**
   * Null, empty and all-whitespace strings count as blank, judged by Character.isWhitespace; for
   * example " \t" gives true, while " a" returns false on reaching index 1.
   */
  public static boolean isBlank(String str) {
    if (str != null) {
      int l = str.length();
      if (l == 0) {
        return true;
      }
      for (int i = 0; i < l; i++) {
        if (!Character.isWhitespace(str.charAt(i))) {
          return false;
        }
      }
    }
    return true;
  }

  // Returns null if the file does not exist; lines are joined without separators,
  // and on a read error whatever was read so far is returned.
  public static String readTextFile(String fileToBeRead) {
    StringBuilder builder = new StringBuilder();
    String result = null;
    BufferedReader bufferedReader=null;
    try {
      File targetFile = new File(fileToBeRead);
      if (!targetFile.exists()) {
        return result;
      }
       // The charset is named explicitly, so the result does not depend on the platform's default
       // encoding.
       bufferedReader = new BufferedReader(new InputStreamReader(
              new FileInputStream(fileToBeRead), "UTF-8"));
      String line;
      do{
        line=bufferedReader.readLine();
        if (line == null) break;
        builder.append(line);
      }while(true);
      result=builder.toString();
    } catch (IOException e2) {
      result=builder.toString();
    } finally {
      try {
        if(bufferedReader!=null) bufferedReader.close();
      } catch (Throwable e) {
      }
    }
    return result;
  }
}
