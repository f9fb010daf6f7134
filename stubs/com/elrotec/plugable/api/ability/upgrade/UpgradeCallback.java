package com.elrotec.plugable.api.ability.upgrade;

/**
 * Stand-in for the plug-in framework's upgrade callback (host program, not served by a registry).
 */
public interface UpgradeCallback {
    void onPluginDownloadError(PluginInfo pluginInfo);

    void onPluginDownloadSuccess(PluginInfo pluginInfo);

    void onPluginDownloadStart(PluginInfo pluginInfo);

    void onUpgradeForce(UpgradeInfo upgradeInfo);

    void onUpgradeRemind(UpgradeInfo upgradeInfo, ServiceBlockCallback blockCallback);
}
