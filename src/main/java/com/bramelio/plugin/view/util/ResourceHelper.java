package com.bramelio.plugin.view.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the template images from the class path and keeps them until release.
 */
public class ResourceHelper {

    private static ResourceHelper instance;

    private final Map<ImageType, Bitmap> bitmaps = new EnumMap<ImageType, Bitmap>(ImageType.class);

    private ResourceHelper() {
    }

    /**
     * synchronized covers creation only; the bitmap map is not guarded, so use this helper from
     * one thread.
     */
    public static synchronized ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * The image scaled to width x height dp; 0 for either keeps the image's own size.
     */
    public Drawable getDrawable(ImageType type, int width, int height) {
        // Each type is decoded once and cached; later calls reuse that bitmap.
        Bitmap bitmap = bitmaps.get(type);
        if (bitmap == null) {
            try (InputStream in = ResourceHelper.class.getResourceAsStream(type.fileName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
            bitmaps.put(type, bitmap);
        }
        // Both sizes must be positive to scale; the cached bitmap stays at its original size.
        if (width > 0 && height > 0) {
            ScreenHelper screen = ScreenHelper.getInstance();
            bitmap = Bitmap.createScaledBitmap(bitmap, screen.getDp(width), screen.getDp(height), true);
        }
        // System resources give the drawable the device's display density for its intrinsic size.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Frees the loaded images; the next getDrawable loads them again.
     */
    public void release() {
        // Call only when no drawable from getDrawable is still shown, since an unscaled one draws
        // the cached bitmap that recycle frees.
        for (Bitmap bitmap : bitmaps.values()) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }
}
