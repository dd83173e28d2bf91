package com.alnovio.cooperation.content;

import com.alnovio.cooperation.container.PluginBaseActivity;

/**
 * A plugin's activity, as a plugin would ship it.
 */
public class PluginScreenActivity extends PluginBaseActivity {

    /**
     * The id equals this class's own package name.
     */
    @Override
    protected String getPackageId() {
        return "com.alnovio.cooperation.content";
    }
}
