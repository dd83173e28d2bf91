package com.bramelio.plugin.view.util;

/**
 * The images the templates show; each is a PNG beside this class.
 */
public enum ImageType {
    BACK("back.png"),
    BRAMELIO_LOGO("bramelio_logo.png");

    /**
     * Without a leading slash, Class.getResourceAsStream resolves this name inside the package of
     * the class it is called on.
     */
    final String fileName;

    ImageType(String fileName) {
        this.fileName = fileName;
    }
}
