package com.alnovio.cooperation.container;

import android.app.Activity;

/**
 * Placeholder declared in the manifest; PluginInstrumentation replaces it with the plugin activity
 * named by the realClassName extra.
 */
public class DefaultActivity extends Activity {
}
