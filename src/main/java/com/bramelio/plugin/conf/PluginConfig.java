package com.bramelio.plugin.conf;

/**
 * Colours of the plugin's views.
 */
public class PluginConfig {

    public static class color {
        /**
         * ARGB with full alpha: 0xFF333333 is an opaque dark grey.
         */
        public static final int thin_black = 0xFF333333;
        public static final int white = 0xFFFFFFFF;
    }
}
