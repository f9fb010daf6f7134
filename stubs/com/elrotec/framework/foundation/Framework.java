package com.elrotec.framework.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plug-in framework (host program, not served by a registry): it knows the
 * plug-ins the host loaded and opens their files.
 */
public final class Framework {
    private static final Framework INSTANCE = new Framework();

    private final Map<PluginInfo, File> loaded = new LinkedHashMap<PluginInfo, File>();

    public static Framework getInstance() {
        return INSTANCE;
    }

    /** The host's part: records a plug-in it has loaded from the given file. */
    public synchronized void addLoadedPlugin(PluginInfo info, File file) {
        loaded.put(info, file);
    }

    public synchronized List<PluginInfo> getLoadedPluginInfo() {
        return new ArrayList<PluginInfo>(loaded.keySet());
    }

    public synchronized InputStream getLoadedPluginStream(PluginInfo info) throws IOException {
        File file = loaded.get(info);
        if (file == null) {
            throw new IOException("plug-in not loaded: " + info.name);
        }
        return new FileInputStream(file);
    }
}
