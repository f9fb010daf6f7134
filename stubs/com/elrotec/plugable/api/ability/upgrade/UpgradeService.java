package com.elrotec.plugable.api.ability.upgrade;

import com.elrotec.framework.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's upgrade service (host program, not served by a registry).
 * On its own thread it downloads each plug-in's URL with the added headers into the temp folder,
 * checks the file's SHA-256 against fileHash, and reports start, then success or error. A forced
 * upgrade is announced through onUpgradeForce and goes on; a reminder waits for onContinue.
 */
public class UpgradeService implements IServiceUpgrade {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    @Override
    public synchronized void addHttpHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    @Override
    public void upgrade(final UpgradeInfo upgradeInfo, final UpgradeCallback callback) {
        ServiceBlockCallback download = new ServiceBlockCallback() {
            @Override
            public void onContinue() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (PluginInfo plugin : upgradeInfo.getPluginInfoLst()) {
                            callback.onPluginDownloadStart(plugin);
                            if (download(plugin)) {
                                callback.onPluginDownloadSuccess(plugin);
                            } else {
                                callback.onPluginDownloadError(plugin);
                            }
                        }
                    }
                }, "plugin-upgrade").start();
            }
        };
        if (upgradeInfo.getUpgradeType() == UpgradeInfo.UpgradeType.force) {
            callback.onUpgradeForce(upgradeInfo);
            download.onContinue();
        } else {
            callback.onUpgradeRemind(upgradeInfo, download);
        }
    }

    private boolean download(PluginInfo plugin) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(plugin.getDownloadUrl()).openConnection();
            synchronized (this) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            File file = new File(System.getProperty("java.io.tmpdir"), plugin.getName() + "-" + plugin.getVersion());
            try (InputStream in = con.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                con.disconnect();
            }
            InputStream saved = new FileInputStream(file);
            String hash = FileUtil.getFileSha256(saved);
            FileUtil.safeCloseStream(saved);
            return hash != null && hash.equalsIgnoreCase(plugin.getFileHash());
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
