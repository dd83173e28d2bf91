package com.bramelio.plugin.view.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, from the system's display metrics.
 */
public class ScreenHelper {

    private static ScreenHelper instance;

    private ScreenHelper() {
    }

    public static synchronized ScreenHelper getInstance() {
        if (instance == null) {
            instance = new ScreenHelper();
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        // Read fresh on every call, so the values follow a rotation.
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWith() {
        return metrics().widthPixels;
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public int getDp(int dp) {
        // Adding 0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return (int) (dp * metrics().density + 0.5f);
    }
}
