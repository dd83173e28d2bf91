package com.games.hywl.sdk.plugin.core;

/**
 * One plugin: the service name the page calls, the plugin class and whether it is made at start.
 */
public class GamePluginEntry {

    /**
     * className must name a GamePlugin subclass with a public no-argument constructor.
     */
    public final String service;
    public final String className;
    public final boolean onload;

    public GamePluginEntry(String service, String className, boolean onload) {
        this.service = service;
        this.className = className;
        this.onload = onload;
    }
}
