package com.elrotec.framework.foundation;

/**
 * Stand-in for the plug-in framework's record of a loaded plug-in (host program, not served by a
 * registry).
 */
public class PluginInfo {
    public String name;
    public String version;

    public PluginInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
