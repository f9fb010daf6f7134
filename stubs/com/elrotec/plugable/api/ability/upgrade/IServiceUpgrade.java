package com.elrotec.plugable.api.ability.upgrade;

/**
 * Stand-in for the plug-in framework's upgrade service interface (host program, not served by a
 * registry).
 */
public interface IServiceUpgrade {
    void addHttpHeader(String name, String value);

    void upgrade(UpgradeInfo upgradeInfo, UpgradeCallback callback);
}
