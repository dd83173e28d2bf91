/*
 * Gets or sets one key of a java.util.Properties file. setProperties reads the whole file, changes
 * one key and writes everything back, so the other keys survive.
 */
package com.alnovio.cooperation.container.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads and writes single keys of a properties file.
 */
public class PropertiesUtil {

    /**
     * @return the value, or null when the file or the key is missing
     */
    public static String getProperties(File file, String key) {
        return load(file).getProperty(key);
    }

    public static boolean setProperties(File file, String key, String value) {
        Properties properties = load(file);
        // Properties extends Hashtable, so a null key or value throws NullPointerException here.
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null, missing or unreadable file yields an empty Properties, so getProperties then answers
     * null and setProperties starts a new file.
     */
    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file != null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
