package com.bramelio.plugin.view.template.layout;

/**
 * HEADER_DEFAULT: back button on the left, small logo on the right; HEADER_BACK: back button and a
 * wide logo in the middle.
 */
public enum HeaderType {
    HEADER_DEFAULT, HEADER_BACK
}
